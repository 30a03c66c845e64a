package gr.peldero.eortologio.core

import android.content.Context
import org.json.JSONObject

/**
 * Reading texts in two parallel forms: the Koine text and a modern Greek
 * translation, loaded from a bundled asset.
 *
 * Per-passage shape:
 *   { "<Book Ch.verses>": { "v": [[n, koine, modern], ...] } }
 * We read the `v` array into an index-aligned list of [Verse] (columns
 * trimmed). A missing passage or any read/parse error yields an empty list.
 */
object ReadingTexts {

    private var loaded = false
    private var data: Map<String, List<Verse>> = emptyMap()

    /** Lazily parse the asset once. Safe to call repeatedly. Never throws. */
    fun load(context: Context) {
        if (loaded) return
        // Set before reading, so a missing asset or bad JSON is never retried and data stays
        // empty.
        loaded = true
        val json = runCatching {
            context.assets.open("reading_texts.json").bufferedReader().use { it.readText() }
        }.getOrNull() ?: return
        // JSONObject throws on malformed text; that is caught here and leaves data empty.
        data = runCatching { parse(json) }.getOrDefault(emptyMap())
    }

    /** key = "<Book> <verses>" → ordered verses. */
    fun parse(text: String): Map<String, List<Verse>> {
        if (text.isBlank()) return emptyMap()
        val root = JSONObject(text)
        val out = HashMap<String, List<Verse>>(root.length())
        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val obj = root.optJSONObject(key) ?: continue
            val rows = obj.optJSONArray("v") ?: continue
            val verses = ArrayList<Verse>(rows.length())
            for (i in 0 until rows.length()) {
                // Non-array rows are skipped; a missing number reads as 0 and a missing text
                // column as an empty string.
                val row = rows.optJSONArray(i) ?: continue
                verses.add(
                    Verse(
                        number = row.optInt(0),
                        koine = row.optString(1).trim(), // may be blank
                        modern = row.optString(2).trim(), // may be blank
                    ),
                )
            }
            // A passage whose rows were all skipped is left out, so verses() returns an empty list
            // for it.
            if (verses.isNotEmpty()) out[key] = verses
        }
        return out
    }

    /** Ordered verses for a pericope, or empty if we don't have them. */
    fun verses(ref: BibleRef): List<Verse> =
        data["${ref.book} ${ref.verses}"] ?: emptyList()
}
