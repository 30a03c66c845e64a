package gr.peldero.eortologio.core

import android.content.Context
import org.json.JSONObject
import java.time.MonthDay

/**
 * A bundled, per-calendar-day map of the saints who share each day.
 *
 * Keyed by fixed MM-DD. Saints are listed in the order they appear, trimmed,
 * with trailing dots and spaces stripped so callers render clean names.
 */
object SaintsRepository {

    private var loaded = false
    private var data: Map<String, List<String>> = emptyMap()

    /** Lazily parse the asset once. Safe to call repeatedly. */
    fun load(context: Context): Map<String, List<String>> {
        if (loaded) return data
        val json = runCatching {
            context.assets.open("saints.json").bufferedReader().use { it.readText() }
        }.getOrNull() ?: return emptyMap<String, List<String>>().also { loaded = true }

        data = runCatching { parse(json) }.getOrDefault(emptyMap())
        loaded = true
        return data
    }

    /** Pure, Android-free parse of the saints JSON asset (MM-DD -> list of names). */
    fun parse(json: String): Map<String, List<String>> {
        if (json.isBlank()) return emptyMap()
        val root = JSONObject(json)
        val map = LinkedHashMap<String, List<String>>()
        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val arr = root.optJSONArray(key) ?: continue
            val list = buildList {
                for (i in 0 until arr.length()) {
                    val name = arr.optString(i)
                        .trim()
                        .trimEnd('.', ' ')
                        .ifEmpty { null } ?: continue
                    add(name)
                }
            }
            // A day whose names were all dropped is still kept, with an empty list.
            map[key] = list
        }
        return map
    }

    /** Saints assigned to a fixed (MM-DD) date, in listed order; empty if none. */
    fun saintsFor(fixedDate: MonthDay): List<String> {
        // Zero-padded to match the asset keys, e.g. March 5 gives "03-05". Before load() this
        // finds nothing.
        val key = "%02d-%02d".format(fixedDate.monthValue, fixedDate.dayOfMonth)
        return data[key] ?: emptyList()
    }
}
