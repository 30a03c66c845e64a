/*
 * Defines six graded fasting levels, each bundling Greek display texts with the food names allowed
 * and forbidden and a numeric strictness rank, while isFasting separates the single non-fasting
 * level from the rest.
 */
package gr.peldero.eortologio.core

/**
 * The strictness values run from 0 to 5 in declaration order, so NONE is 0 and STRICT is 5; the
 * allowed lists do not grow or shrink in a chain, since XEROPHAGY and STRICT name staples such as
 * bread instead of the categories the milder levels use.
 */
enum class FastLevel(
    val label: String,
    val chipLabel: String,
    val description: String,
    val allowed: List<String>,
    val forbidden: List<String>,
    val strictness: Int,   // higher = stricter
) {
    /**
     * NONE has an empty forbidden list and is the only constant for which isFasting is false.
     */
    NONE(
        label = "Κατάλυση εις πάντα",
        chipLabel = "Χωρίς νηστεία",
        description = "Δεν ισχύει νηστεία σήμερα — επιτρέπονται όλες οι τροφές.",
        allowed = listOf("Κρέας", "Γαλακτοκομικά", "Αυγά", "Ιχθύς", "Έλαιο", "Οίνος"),
        forbidden = emptyList(),
        strictness = 0,
    ),

    CHEESEFARE(
        label = "Τυρινή — χωρίς κρέας",
        chipLabel = "Τυρινή",
        description = "Αποχή από κρέας· επιτρέπονται γαλακτοκομικά, αυγά και ιχθύς.",
        allowed = listOf("Γαλακτοκομικά", "Αυγά", "Ιχθύς", "Έλαιο", "Οίνος"),
        forbidden = listOf("Κρέας"),
        strictness = 1,
    ),

    FISH(
        label = "Νηστεία με ιχθύ",
        chipLabel = "Ιχθύς",
        description = "Νηστεία με κατάλυση ιχθύος, ελαίου και οίνου.",
        allowed = listOf("Ιχθύς", "Έλαιο", "Οίνος"),
        forbidden = listOf("Κρέας", "Γαλακτοκομικά", "Αυγά"),
        strictness = 2,
    ),

    OIL(
        label = "Νηστεία με έλαιο & οίνο",
        chipLabel = "Έλαιο & οίνος",
        description = "Ξηροφαγία με κατάλυση ελαίου και οίνου.",
        allowed = listOf("Έλαιο", "Οίνος"),
        forbidden = listOf("Κρέας", "Γαλακτοκομικά", "Αυγά", "Ιχθύς"),
        strictness = 3,
    ),

    XEROPHAGY(
        label = "Ξηροφαγία",
        chipLabel = "Ξηροφαγία",
        description = "Νηστεία χωρίς έλαιο και οίνο: άρτος, όσπρια, λαχανικά, φρούτα, ξηροί καρποί.",
        allowed = listOf("Άρτος", "Όσπρια", "Λαχανικά", "Φρούτα", "Ξηροί καρποί"),
        forbidden = listOf("Κρέας", "Γαλακτοκομικά", "Αυγά", "Ιχθύς", "Έλαιο", "Οίνος"),
        strictness = 4,
    ),

    /**
     * STRICT forbids the same six categories as XEROPHAGY, so only strictness and the allowed
     * staples tell them apart.
     */
    STRICT(
        label = "Αυστηρή νηστεία",
        chipLabel = "Αυστηρή",
        description = "Αυστηρή νηστεία (άλας, άρτος, νερό) — η αυστηρότερη βαθμίδα του Τυπικού.",
        allowed = listOf("Άρτος", "Νερό", "Άλας"),
        forbidden = listOf("Κρέας", "Γαλακτοκομικά", "Αυγά", "Ιχθύς", "Έλαιο", "Οίνος"),
        strictness = 5,
    );

    val isFasting: Boolean get() = this != NONE
}
