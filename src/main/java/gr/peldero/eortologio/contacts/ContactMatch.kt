/*
 * One result row: the contact, the token that matched, and its feast name.
 */
package gr.peldero.eortologio.contacts

data class ContactMatch(
    val id: Long,
    val displayName: String,
    val token: String,
    val feastName: String,
)
