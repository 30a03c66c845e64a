/*
 * Holds what is shown for one date: saints, feast titles, season, fasting status and name days,
 * plus Greek labels derived from the date.
 */
package gr.peldero.eortologio.core

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

data class DayInfo(
    val date: LocalDate,
    val saints: List<String>,
    val greatFeast: String?,
    val movableTitle: String?,
    val season: String?,
    val fast: FastInfo,
    /** Names whose name day falls on this date. */
    val celebrating: List<String> = emptyList(),
) {
    /**
     * The weekday and month names come from the JDK's Greek locale data, not from strings in the
     * app.
     */
    val weekdayGreek: String
        get() = date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("el"))
    val monthGreek: String
        get() = date.month.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("el"))
    val isSunday: Boolean
        get() = date.dayOfWeek == DayOfWeek.SUNDAY

    /**
     * A great fixed feast wins over the movable title, which wins over the first saint. The result
     * is null only when both titles are null and saints is empty.
     */
    val mainTitle: String? get() = greatFeast ?: movableTitle ?: saints.firstOrNull()
}
