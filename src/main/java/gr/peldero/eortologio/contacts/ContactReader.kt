/*
 * Queries the device contacts provider, but only when the app holds READ_CONTACTS. Each contact
 * that has a non-blank name and a phone number becomes a ContactEntry, and its tokens come from
 * ContactMatcher.tokensOf. Rows arrive sorted by display name. A separate helper builds an
 * ACTION_VIEW intent that opens one contact's card from its id.
 */
package gr.peldero.eortologio.contacts

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract

/** Διαβάζει τις επαφές με αριθμό και τις μετατρέπει σε [ContactEntry]. Ανάγνωση μόνο· τίποτα outbound. */
object ContactReader {

    fun canRead(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    fun read(context: Context): List<ContactEntry> {
        if (!canRead(context)) return emptyList()
        val projection = arrayOf(
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
        )
        val out = ArrayList<ContactEntry>()
        // Σφάλματα ανάγνωσης αγνοούνται· επιστρέφονται όσες επαφές διαβάστηκαν.
        runCatching {
            context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                projection,
                null,
                null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC",
            )?.use { cur ->
                val idIdx = cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID)
                val nameIdx = cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)
                // This uses getColumnIndex rather than the throwing variant, so a missing column
                // yields -1, and every row is then skipped below.
                val phoneIdx = cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                while (cur.moveToNext()) {
                    val id = cur.getLong(idIdx)
                    // A null name becomes empty and is dropped by the next check.
                    val name = cur.getString(nameIdx)?.trim().orEmpty()
                    // A HAS_PHONE_NUMBER value of zero or less counts as no number, so the contact
                    // is skipped.
                    if (name.isEmpty() || phoneIdx < 0 || cur.getInt(phoneIdx) <= 0) continue
                    val tokens = ContactMatcher.tokensOf(name)
                    // A name with no letter-bearing part, such as digits only, yields no tokens
                    // and is skipped.
                    if (tokens.isEmpty()) continue
                    out += ContactEntry(id, name, tokens)
                }
            }
        }
        return out
    }

    // Ανοίγει την κάρτα της επαφής στη default εφαρμογή επαφών (ACTION_VIEW).
    fun openIntent(contactId: Long): Intent =
        Intent(Intent.ACTION_VIEW, ContactUris.of(contactId))

    /**
     * Appends the id to the contacts content URI, which is the form that ACTION_VIEW takes for a
     * single contact.
     */
    private object ContactUris {
        fun of(id: Long): Uri =
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
    }
}
