/*
 * Pairs a contact's id and display name with its name tokens for matching.
 */
package gr.peldero.eortologio.contacts

data class ContactEntry(val id: Long, val displayName: String, val tokens: List<String>)
