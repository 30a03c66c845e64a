package gr.peldero.eortologio.core

/** A Bible reading: its reference, title and verse-numbered lines. */
data class ReadingText(val ref: BibleRef, val title: String, val verses: List<Verse>)
