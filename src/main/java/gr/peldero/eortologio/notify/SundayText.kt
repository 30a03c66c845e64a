package gr.peldero.eortologio.notify

import gr.peldero.eortologio.core.BibleBooks
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.core.SundayReading
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** The texts of the Sunday readings in the reminders. */
object SundayText {

    /** Title and body for the Sunday on or after [date]; null when the Lectionary has none. */
    fun forDate(date: LocalDate): Pair<String, String>? {
        val sunday = date.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
        val reading = Lectionary.reading(sunday) ?: return null
        return reading.title to readings(reading)
    }

    /** The lines the daily reminder adds: the day's readings on a Sunday, null on other days. */
    fun linesForDate(date: LocalDate): String? =
        Lectionary.reading(date)?.let { "${it.title}\n${readings(it)}" }

    private fun readings(reading: SundayReading): String = listOfNotNull(
        BibleBooks.greek(reading.apostle)?.let { "Απόστολος: $it" },
        "Ευαγγέλιο: ${BibleBooks.greek(reading.gospel)}",
    ).joinToString("\n")
}
