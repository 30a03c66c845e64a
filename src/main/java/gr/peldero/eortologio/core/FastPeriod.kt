package gr.peldero.eortologio.core

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** A named fasting period; both `start` and `end` are inclusive. */
data class FastPeriod(
    val name: String,
    val start: LocalDate,
    val end: LocalDate,
    val note: String = ""
) {
    /**
     * Both ends are inclusive. If end precedes start, nothing matches.
     */
    fun contains(date: LocalDate) = !date.isBefore(start) && !date.isAfter(end)

    /** Which day of the period `date` is (1-based). */
    fun dayIndex(date: LocalDate): Int = ChronoUnit.DAYS.between(start, date).toInt() + 1

    /**
     * For example, start 1 Mar and end 3 Mar gives 3.
     */
    fun lengthDays(): Int = ChronoUnit.DAYS.between(start, end).toInt() + 1
}
