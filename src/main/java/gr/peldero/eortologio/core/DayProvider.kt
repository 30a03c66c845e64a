/*
 * Builds a DayInfo for one date from fixed-date tables, Pascha-relative titles and fasting rules.
 * The saints, great-feast and name-day lookups use the date moved back by calendarOffset days. The
 * movable titles, season and fasting use the date as given, and FastingRules receives the same
 * offset.
 */
package gr.peldero.eortologio.core

import java.time.LocalDate
import java.time.MonthDay

/** Builds the day information for a Gregorian date. */
class DayProvider(private val calendarOffset: Int = 0) {
    private val fasting = FastingRules(calendarOffset)

    fun day(date: LocalDate): DayInfo {
        // With an offset of 13, the Gregorian 14 January looks up the fixed entries for 1 January.
        val md = MonthDay.from(date.minusDays(calendarOffset.toLong()))
        val fixedGreat = FixedFeasts.greatFeastName(md)
        val movable = OrthodoxYear.movableTitle(date)
        // These are fallback titles for Pascha and for the 39th and 49th days after it, used only
        // when movableTitle returns null.
        val paschaLabel = when (OrthodoxYear.daysFromPascha(date)) {
            0 -> "Ανάσταση του Κυρίου"
            39 -> "Ανάληψη του Κυρίου"
            49 -> "Πεντηκοστή"
            else -> null
        }
        return DayInfo(
            date = date,
            saints = SaintsRepository.saintsFor(md),
            greatFeast = fixedGreat,
            movableTitle = movable ?: paschaLabel,
            season = OrthodoxYear.seasonLabel(date),
            fast = fasting.evaluate(date),
            celebrating = NameBook.namesFor(md),
        )
    }

    fun fastInfo(date: LocalDate): FastInfo = fasting.evaluate(date)
    fun periods(year: Int): List<FastPeriod> = fasting.periodsFor(year)
}
