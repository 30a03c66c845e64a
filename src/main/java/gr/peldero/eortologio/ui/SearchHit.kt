package gr.peldero.eortologio.ui

import gr.peldero.eortologio.contacts.ContactMatch
import gr.peldero.eortologio.core.NameEntry
import java.time.LocalDate

/** A search hit: a name, its next occurrence (may be null), and the contacts it matches. */
internal data class SearchHit(
    val entry: NameEntry,
    val next: LocalDate?,
    val contacts: List<ContactMatch>,
)
