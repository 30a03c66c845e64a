package gr.peldero.eortologio.ui

import gr.peldero.eortologio.contacts.ContactMatch

/** Contacts-mode UI state. */
internal data class ContactsState(
    val permitted: Boolean = false,
    val loading: Boolean = false,
    val matches: List<ContactMatch> = emptyList(),
)
