package gr.peldero.eortologio.contacts

import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.NameText

/**
 * Συσχετίζει τα ονόματα της επαφής με τα ονόματα εορτής της ημέρας.
 *
 * Το πρώτο (given) token χρησιμοποιεί το κλειδί του [NameBook]· τα επόμενα μόνο τα κλειδιά alias.
 */
object ContactMatcher {

    fun match(
        contacts: List<ContactEntry>,
        dayKeys: Set<String>,
        keyToFeastName: Map<String, String>,
    ): List<ContactMatch> {
        // With no keys for the day, no contact can match, so contacts are not scanned.
        if (dayKeys.isEmpty()) return emptyList()
        val out = ArrayList<ContactMatch>()
        for (c in contacts) {
            matchOne(c, dayKeys, keyToFeastName)?.let(out::add)
        }
        // Ordered by normalized display name. sortedBy is stable, so ties keep the contacts' input
        // order.
        return out.sortedBy { NameText.normalize(it.displayName) }
    }

    fun matchOne(
        contact: ContactEntry,
        dayKeys: Set<String>,
        keyToFeastName: Map<String, String>,
    ): ContactMatch? {
        // Tokens are tried in order and the first hit wins, so each contact yields at most one
        // match.
        for ((i, raw) in contact.tokens.withIndex()) {
            val root = NameText.token(raw)
            // Roots shorter than three characters never match.
            if (root.length < 3) continue
            if (i > 0 && root.endsWith("ου")) continue // πατρώνυμο όχι εορταστικό όνομα
            val key = if (i == 0) NameBook.keyOf(root) else NameBook.aliasKeyOf(root)
            // An empty key never matches, even if dayKeys happens to hold one.
            if (key.isEmpty() || key !in dayKeys) continue
            val feast = keyToFeastName[key] ?: continue
            return ContactMatch(contact.id, contact.displayName, raw, feast)
        }
        return null
    }

    // Διάσπαση ονόματος επαφής → tokens (έως 3).
    fun tokensOf(displayName: String): List<String> =
        displayName.split(' ', '\t', '-', '/', '|', ',').map { it.trim() }
            .filter { it.any(Char::isLetter) }.take(3)
}
