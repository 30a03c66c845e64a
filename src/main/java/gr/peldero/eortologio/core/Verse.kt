package gr.peldero.eortologio.core

/**
 * One verse of a reading in its two parallel forms — the Koine text and a
 * modern Greek translation. Either column may be blank on a given verse.
 */
data class Verse(
    val number: Int,
    val koine: String,
    val modern: String,
)
