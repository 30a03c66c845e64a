package gr.peldero.eortologio.notify

import gr.peldero.eortologio.core.DayInfo

/** The daily reminder's title and body. */
object ReminderText {

    /** The day's main title, or its date when it has none. */
    fun title(day: DayInfo): String =
        day.mainTitle ?: "${day.weekdayGreek} ${day.date.dayOfMonth} ${day.monthGreek}"

    /** Fasting, names, celebrating contacts and the Sunday lines, one part a line; missing parts leave no line. */
    fun body(day: DayInfo, contacts: List<String>, sundayExtra: String): String = listOfNotNull(
        "${day.fast.level.label}: ${day.fast.reason}",
        day.celebrating.takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = "Γιορτάζουν: "),
        contacts.takeIf { it.isNotEmpty() }?.joinToString(", ", prefix = "Από τις επαφές σου: "),
        sundayExtra.ifBlank { null },
    ).joinToString("\n")
}
