/*
 * Turns a BibleRef into Greek display text by looking up its book abbreviation and appending the
 * verse string. The lookup is exact and case-sensitive, and an abbreviation not in the map is
 * shown as it stands.
 */
package gr.peldero.eortologio.core

/** Greek book names keyed by their abbreviation. */
object BibleBooks {
    /**
     * Keys must match BibleRef.book exactly as stored, so a differently spelled abbreviation
     * silently falls back to the raw text.
     */
    private val names = mapOf(
        "Acts" to "Πράξεις τῶν Ἀποστόλων",
        "Rom" to "Πρὸς Ῥωμαίους",
        "1Cor" to "Πρὸς Κορινθίους Α\u0384",
        "2Cor" to "Πρὸς Κορινθίους Β\u0384",
        "Gal" to "Πρὸς Γαλάτας",
        "Eph" to "Πρὸς Ἐφεσίους",
        "Phil" to "Πρὸς Φιλιππησίους",
        "Col" to "Πρὸς Κολοσσαεῖς",
        "1Thess" to "Πρὸς Θεσσαλονικεῖς Α\u0384",
        "2Thess" to "Πρὸς Θεσσαλονικεῖς Β\u0384",
        "1Tim" to "Πρὸς Τιμόθεον Α\u0384",
        "2Tim" to "Πρὸς Τιμόθεον Β\u0384",
        "Titus" to "Πρὸς Τίτον",
        "Phlm" to "Πρὸς Φιλήμονα",
        "Heb" to "Πρὸς Ἑβραίους",
        "Jas" to "Ἰακώβου",
        "1Pet" to "Πέτρου Α\u0384",
        "2Pet" to "Πέτρου Β\u0384",
        "1John" to "Ἰωάννου Α\u0384",
        "2John" to "Ἰωάννου Β\u0384",
        "3John" to "Ἰωάννου Γ\u0384",
        "Jude" to "Ἰούδα",
        "Matt" to "Κατὰ Ματθαῖον",
        "Mark" to "Κατὰ Μᾶρκον",
        "Luke" to "Κατὰ Λουκᾶν",
        "John" to "Κατὰ Ἰωάννην",
    )

    /**
     * BibleRef("Rom", "8:28") gives "Πρὸς Ῥωμαίους 8:28", BibleRef("Ps", "22") gives "Ps 22", and
     * a null ref gives null.
     */
    fun greek(ref: BibleRef?): String? = ref?.let { "${names[it.book] ?: it.book} ${it.verses}" }
}
