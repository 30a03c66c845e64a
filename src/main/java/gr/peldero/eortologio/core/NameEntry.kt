package gr.peldero.eortologio.core

import java.time.LocalDate
import java.time.MonthDay

/** One name with its occurrence days in the name book, for browsing. */
data class NameEntry(val name: String, val days: List<MonthDay>) {
    /**
     * The next celebration on or after [today], with each "MM-dd" day shifted
     * by [calendarOffset] days. Null when the entry has no days.
     */
    fun nextOccurrence(today: LocalDate, calendarOffset: Int = 0): LocalDate? =
        days.map { md ->
            val date = md.atYear(today.year).plusDays(calendarOffset.toLong())
            // A day already past this year moves to next year with the offset reapplied. A 02-29
            // day becomes 02-28 in non-leap years.
            if (date.isBefore(today)) md.atYear(today.year + 1).plusDays(calendarOffset.toLong())
            else date
        }.minOrNull()
}
