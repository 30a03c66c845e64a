package gr.peldero.eortologio.core

import android.content.Context
import java.time.MonthDay
import org.json.JSONObject

/**
 * Fasting grants: optional per-day fasting levels, read from the
 * fast_grants.json asset as a JSON map of "MM-DD" → level name.
 * Entries whose value is not a known level are skipped.
 */
object FastGrants {

    /**
     * Stays empty until load or setLevels runs, and levelFor returns null meanwhile.
     */
    private var levels: Map<String, FastLevel> = emptyMap()

    fun load(context: Context) {
        // Runs once per non-empty result. An asset that yields no valid entries is re-read on the
        // next call.
        if (levels.isNotEmpty()) return
        val text = runCatching {
            context.assets.open("fast_grants.json").bufferedReader().use { it.readText() }
        }.getOrNull() ?: ""
        levels = parse(text)
    }

    fun parse(text: String): Map<String, FastLevel> {
        if (text.isBlank()) return emptyMap()
        // Invalid JSON throws here, and the exception reaches load.
        val json = JSONObject(text)
        val out = mutableMapOf<String, FastLevel>()
        for (key in json.keys()) {
            val level = runCatching { FastLevel.valueOf(json.getString(key)) }.getOrNull()
                ?: continue
            out[key] = level
        }
        return out
    }

    /**
     * Replaces the map outright. Once it is non-empty, load does nothing.
     */
    fun setLevels(map: Map<String, FastLevel>) {
        levels = map
    }

    /**
     * Keys are zero-padded, so 5 March looks up "03-05".
     */
    fun levelFor(date: MonthDay): FastLevel? =
        levels[String.format("%02d-%02d", date.monthValue, date.dayOfMonth)]
}
