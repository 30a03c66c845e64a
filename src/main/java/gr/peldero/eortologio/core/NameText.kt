package gr.peldero.eortologio.core

import java.text.Normalizer

/**
 * Greek text plumbing for name matching.
 *
 * Contacts and name days disagree constantly on style — Dimitris / Δημήτρης /
 * Dimitrios meet on one name day — so matching needs a *family* key that folds
 * declension and style together, alongside a Latin rendering for contacts
 * saved in one alphabet against a calendar in the other.
 */
object NameText {

    // Ordered longest first so the most specific ending wins.
    private val GREEK_SUFFIXES =
        listOf("οσ", "ησ", "ασ", "οι", "εσ", "α", "η", "ω", "ι", "υ", "ο")
    private val LATIN_SUFFIXES = listOf("os", "is", "us", "as", "es", "a", "i", "o", "e", "s")

    // Digraphs and diphthongs collapse before single letters so "ου" does not
    // render as "oy" and "μπ" as "mp".
    private val DIGRAPHS = mapOf(
        "ου" to "ou", "αι" to "ai", "ει" to "ei", "οι" to "oi", "υι" to "yi",
        "αυ" to "av", "ευ" to "ev", "μπ" to "b", "ντ" to "nt",
        "γκ" to "gk", "γγ" to "ng", "τσ" to "ts", "τζ" to "tz",
    )

    private val LETTERS = mapOf(
        'α' to "a", 'β' to "v", 'γ' to "g", 'δ' to "d", 'ε' to "e", 'ζ' to "z",
        'η' to "i", 'θ' to "th", 'ι' to "i", 'κ' to "k", 'λ' to "l", 'μ' to "m",
        'ν' to "n", 'ξ' to "x", 'ο' to "o", 'π' to "p", 'ρ' to "r", 'σ' to "s",
        'ς' to "s", 'τ' to "t", 'υ' to "y", 'φ' to "f", 'χ' to "ch", 'ψ' to "ps",
        'ω' to "o",
    )

    /** Lowercase, fold tonos/diaeresis, unify final sigma ς to σ. */
    fun normalize(raw: String): String {
        // NFKC folds compatibility forms first. NFD then splits tonos and diaeresis off as
        // non-spacing marks, so the filter below can drop them.
        val decomposed = Normalizer.normalize(Normalizer.normalize(raw, Normalizer.Form.NFKC), Normalizer.Form.NFD)
        val stripped = decomposed.filter { Character.getType(it) != Character.NON_SPACING_MARK.toInt() }
        // Final sigma is unified after lowercasing, so Σ, σ and ς all compare equal.
        return stripped.lowercase().replace('ς', 'σ').trim()
    }

    /** A comparable token: letters and hyphens only. */
    fun token(raw: String): String =
        normalize(raw).filter { it.isLetter() || it == '-' }.trim('-')

    /**
     * The name *family* — shared by declensions and styles of a name.
     * Applied to both sides of a comparison.
     */
    fun familyKey(raw: String): String {
        // Greek and Latin suffixes are tried together, each guarded by a
        // four-letter stem floor.
        var stem = normalize(raw)
        if (stem.isEmpty()) return stem
        // E.g. Γεωργίου becomes γεωργι here, then loses the dangling ι to give γεωργ, the same key
        // as Γεώργιος.
        if (stem.endsWith("ου") || stem.endsWith("ou")) {
            // The genitive ending "ου" (Latin "ou") sits in neither suffix list; it is
            // always stripped.
            stem = stem.dropLast(2)
        } else {
            val suffix = (GREEK_SUFFIXES + LATIN_SUFFIXES).firstOrNull {
                // The floor keeps short names whole: Άννα stays αννα, because dropping α would
                // leave three letters.
                stem.endsWith(it) && stem.length - it.length >= 4
            }
            if (suffix != null) stem = stem.dropLast(suffix.length)
        }
        // Fold a dangling "ι" (Latin "i") when at least four letters remain.
        if ((stem.endsWith("ι") || stem.endsWith("i")) && stem.length >= 5) stem = stem.dropLast(1)
        return stem
    }

    /** Romanize Greek so a Latin-script contact compares against a Greek name. */
    fun toLatin(raw: String): String {
        val text = normalize(raw)
        val out = StringBuilder(text.length + 4)
        var i = 0
        while (i < text.length) {
            // Reading is greedy, left to right: Ευάγγελος reads as ευ, α, γγ, ε, λ, ο, σ and
            // renders as evangelos.
            val pair = if (i + 1 < text.length) text.substring(i, i + 2) else ""
            val digraph = DIGRAPHS[pair]
            if (digraph != null) {
                out.append(digraph)
                i += 2
                continue
            }
            // Characters outside the table, such as Latin letters and hyphens, pass through
            // unchanged.
            out.append(LETTERS[text[i]] ?: text[i])
            i++
        }
        return out.toString()
    }

    /** Family key of the Latin rendering — the cross-alphabet comparator. */
    fun latinKey(raw: String): String = familyKey(toLatin(raw))
}
