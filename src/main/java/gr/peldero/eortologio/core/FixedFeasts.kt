/*
 * Holds fixed calendar dates keyed by MonthDay so they match in any year: nine named great feasts,
 * six dates granting fish and sixteen granting oil, with greatFeastName mapping a date to its
 * feast name.
 */
package gr.peldero.eortologio.core

import java.time.MonthDay

/**
 * Fixed-date feasts by (month, day), plus the fixed dates on which fish or oil is allowed.
 */
object FixedFeasts {

    val GREAT_FEASTS: List<Pair<MonthDay, String>> = listOf(
        MonthDay.of(9, 8)  to "Γέννηση της Υπεραγίας Θεοτόκου",
        MonthDay.of(9, 14) to "Ύψωση του Τιμίου Σταυρού",
        MonthDay.of(11, 21) to "Είσοδος της Υπεραγίας Θεοτόκου στο Ναό",
        MonthDay.of(12, 25) to "Γέννηση του Ιησού Χριστού (Χριστούγεννα)",
        MonthDay.of(1, 6)  to "Θεοφάνεια — Βάπτιση του Κυρίου",
        MonthDay.of(2, 2)  to "Υπαπαντή του Κυρίου",
        MonthDay.of(3, 25) to "Ευαγγελισμός της Θεοτόκου",
        MonthDay.of(8, 6)  to "Μεταμόρφωση του Σωτήρος",
        MonthDay.of(8, 15) to "Κοίμηση της Υπεραγίας Θεοτόκου",
    )

    /**
     * Five of these dates are also great feasts; January 7 is not, so greatFeastName returns null
     * for it.
     */
    val FISH_GRANTS: Set<MonthDay> = setOf(
        MonthDay.of(3, 25), MonthDay.of(8, 6), MonthDay.of(9, 8),
        MonthDay.of(11, 21), MonthDay.of(2, 2), MonthDay.of(1, 7),
    )

    val OIL_GRANTS: Set<MonthDay> = setOf(
        MonthDay.of(4, 23), MonthDay.of(5, 8), MonthDay.of(5, 21),
        MonthDay.of(6, 24), MonthDay.of(7, 20), MonthDay.of(7, 26), MonthDay.of(7, 27),
        MonthDay.of(10, 26), MonthDay.of(11, 8), MonthDay.of(11, 14),
        MonthDay.of(12, 6), MonthDay.of(12, 12),
        MonthDay.of(1, 17), MonthDay.of(5, 5), MonthDay.of(10, 18), MonthDay.of(11, 25),
    )

    /**
     * Scans the list in order and returns the first matching name, or null when the date is not a
     * great feast.
     */
    fun greatFeastName(fixedDate: MonthDay): String? =
        GREAT_FEASTS.firstOrNull { it.first == fixedDate }?.second
}
