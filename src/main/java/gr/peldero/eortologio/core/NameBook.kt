package gr.peldero.eortologio.core

import android.content.Context
import java.time.MonthDay
import org.json.JSONObject

/**
 * The corpus of name days, loaded from assets/names.json. Names absent from
 * it are never offered rather than guessed.
 */
object NameBook {
    private var byDate: Map<String, List<String>> = emptyMap()
    private var aliases: Map<String, String> = emptyMap()

    /** Occurrence days per roster name, derived from [byDate]. */
    private var occurrences: Map<String, List<MonthDay>> = emptyMap()

    /** Normalized forms of the roster names — the expected name universe. */
    private var normalizedNames: Set<String> = emptySet()
    /**
     * This flag only prevents repeat loads; isLoaded() checks the date table instead, so a load
     * that yields no dates still reports not loaded.
     */
    private var loaded = false

    fun load(context: Context) {
        if (loaded) return
        val text = runCatching {
            context.assets.open("names.json").bufferedReader().use { it.readText() }
        }.getOrNull()
        // apply() latches `loaded` on success; a missing or unparsable asset
        // latches it here as well, so the asset is not read again.
        if (!apply(text.orEmpty())) loaded = true
    }

    /**
     * Parse the names.json payload and, on success, swap it in. Every
     * malformed-input path returns false and leaves [byDate]/[aliases]
     * untouched.
     */
    fun apply(text: String): Boolean {
        if (text.isBlank()) return false
        val root = runCatching { JSONObject(text) }.getOrNull() ?: return false
        // A missing byDate object rejects the payload; an empty one is accepted and leaves the
        // book empty.
        val index = root.optJSONObject("byDate") ?: return false
        val table = mutableMapOf<String, List<String>>()
        for (date in index.keys()) {
            val array = index.optJSONArray(date) ?: continue
            // Names are trimmed and blanks dropped; a date left with no names is removed rather
            // than kept as an empty list.
            table[date] = List(array.length()) { array.optString(it).trim() }.filter { it.isNotEmpty() }
            if (table[date].isNullOrEmpty()) table.remove(date)
        }
        // Alias keys are stored as given but looked up by NameText.token output, so only keys
        // already in that form are ever found.
        val aliasTable = mutableMapOf<String, String>()
        root.optJSONObject("aliases")?.let { map ->
            for (alias in map.keys()) {
                val canonical = map.optString(alias)
                if (canonical.isNotEmpty()) aliasTable[alias] = canonical
            }
        }
        setData(table, aliasTable)
        loaded = true
        return true
    }

    /** Install a corpus directly, bypassing the asset. */
    fun setData(dates: Map<String, List<String>>, aliasMap: Map<String, String>) {
        byDate = dates
        aliases = aliasMap
        val occ = mutableMapOf<String, MutableList<MonthDay>>()
        for ((date, names) in dates) {
            // "MM-dd" slices straight apart; anything else is not a date.
            val monthDay = runCatching {
                // Only characters 0-1 and 3-4 are read. Short keys and impossible days such as
                // 02-30 throw and are skipped, so their names stay in byDate but are absent from
                // allNames, entry and search.
                MonthDay.of(date.substring(0, 2).toInt(), date.substring(3, 5).toInt())
            }.getOrNull() ?: continue
            for (name in names) occ.getOrPut(name) { mutableListOf() }.add(monthDay)
        }
        occurrences = occ.mapValues { it.value.sorted() }
        normalizedNames = occurrences.keys.mapTo(mutableSetOf()) { NameText.normalize(it) }
    }

    fun isLoaded(): Boolean = byDate.isNotEmpty()

    fun namesFor(monthDay: MonthDay): List<String> =
        byDate[key(monthDay)].orEmpty()

    /** Every roster name, sorted. */
    fun allNames(): List<String> = occurrences.keys.sorted()

    /** A roster name with its occurrence days; null if no corpus has it. */
    fun entry(name: String): NameEntry? =
        occurrences[name]?.let { NameEntry(name, it) }

    /**
     * The name *families* celebrated on one day — style variants folded
     * (Δημήτρης ≈ Δημήτριος ≈ Dimitris), in both Greek and Latin form.
     */
    fun keysFor(monthDay: MonthDay): Set<String> =
        namesFor(monthDay).flatMap { sequenceOf(NameText.familyKey(it), NameText.latinKey(it)) }.toSet()

    /**
     * The family key of one token, alias-aware: a known alias resolves to
     * its canonical name's family key. Unknown tokens fall back to familyKey.
     */
    fun keyOf(token: String): String {
        val normalized = NameText.token(token)
        if (normalized.isEmpty()) return ""
        aliases[normalized]?.let { return NameText.familyKey(it) }
        return NameText.familyKey(normalized)
    }

    /**
     * Alias-aware canonical key — but only for aliases and names actually in
     * the calendar universe; anything else yields an empty key.
     */
    fun aliasKeyOf(token: String): String {
        val normalized = NameText.token(token)
        if (normalized.isEmpty()) return ""
        aliases[normalized]?.let { return NameText.familyKey(it) }
        // Unlike keyOf, a token that is neither an alias nor a roster name yields an empty key.
        return if (normalized in normalizedNames) NameText.familyKey(normalized) else ""
    }

    fun aliasesCount(): Int = aliases.size

    /**
     * Does this contact token fall in any celebrated family that day? Returns
     * the matched key, or null.
     */
    fun matches(token: String, dayKeys: Set<String>): String? {
        if (dayKeys.isEmpty()) return null
        val key = keyOf(token)
        if (key.isEmpty()) return null
        // keyOf never romanizes, so a Latin token meets a Greek name only through the latinKey
        // entries that keysFor puts in dayKeys.
        return key.takeIf { it in dayKeys }
    }

    /**
     * Search over the roster for the Names screen. Family-key hits rank above
     * substring hits on the normalized name; each group is sorted by name.
     */
    fun search(query: String, limit: Int = 40): List<NameEntry> {
        val needle = NameText.token(query)
        if (needle.isEmpty()) return emptyList()
        val familyNeedle = keyOf(needle)
        val familyHits = mutableListOf<NameEntry>()
        val containsHits = mutableListOf<NameEntry>()
        for ((name, days) in occurrences) {
            val normalized = NameText.normalize(name)
            when {
                // Names are compared by familyKey against the alias-aware needle, never by
                // latinKey. A name that passes both tests lands only in the family group.
                NameText.familyKey(name) == familyNeedle -> familyHits += NameEntry(name, days)
                normalized.contains(needle) -> containsHits += NameEntry(name, days)
            }
        }
        // take throws on a negative limit.
        return (familyHits.sortedBy { it.name } + containsHits.sortedBy { it.name }).take(limit)
    }

    /**
     * Yields the zero-padded key form, e.g. March 5 gives "03-05".
     */
    private fun key(monthDay: MonthDay): String =
        "%02d-%02d".format(monthDay.monthValue, monthDay.dayOfMonth)
}
