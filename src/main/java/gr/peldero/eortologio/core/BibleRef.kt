/*
 * Pairs a book abbreviation with free-form verse text, printed as "book verses".
 */
package gr.peldero.eortologio.core

data class BibleRef(val book: String, val verses: String) {
    override fun toString(): String = "$book $verses"
}
