package gr.peldero.eortologio.blog

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.OffsetDateTime
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the blog's Blogger JSON feed, turns it into newest-first posts and
 * keeps the last downloaded feed plus the last-seen / last-notified post ids
 * in SharedPreferences.
 */
object BlogFeed {
    /** The blog's address: the system property eortologio.blog, so that runs can point it elsewhere. */
    val SITE: String get() = System.getProperty("eortologio.blog", "https://blog.example/")
    val FEED: String get() = SITE + "feeds/posts/default?alt=json&max-results=15"

    /** Blocking GET of the feed; returns the response body. */
    @Throws(IOException::class)
    fun download(url: String = FEED): String {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000; readTimeout = 20_000; requestMethod = "GET"
            setRequestProperty("User-Agent", "eortologio-android/1.4")
            setRequestProperty("Accept", "application/json")
        }
        return try {
            // Any non-2xx status throws IllegalStateException carrying the code, not IOException;
            // the finally still disconnects on every path.
            if (conn.responseCode !in 200..299) error("HTTP ${conn.responseCode}")
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    @Throws(JSONException::class)
    fun parse(json: String): List<BlogPost> {
        val feed = JSONObject(json).optJSONObject("feed") ?: return emptyList()
        val entries = feed.optJSONArray("entry") ?: return emptyList()
        val out = ArrayList<BlogPost>(entries.length())
        for (i in 0 until entries.length()) {
            val e = entries.optJSONObject(i) ?: continue
            val id = e.optJSONObject("id")?.optString("\$t").orEmpty()
            val title = e.optJSONObject("title")?.optString("\$t").orEmpty().trim()
            // The fallback to "updated" applies only when the "published" object is missing. If
            // the object exists without "$t", optString gives "" and the entry is dropped at the
            // parse below.
            val publishedRaw = e.optJSONObject("published")?.optString("\$t")
                ?: e.optJSONObject("updated")?.optString("\$t").orEmpty()
            // Entries whose date will not parse are dropped, since the list is ordered by this
            // date.
            val published = runCatching { OffsetDateTime.parse(publishedRaw) }.getOrNull() ?: continue
            val link = e.optJSONArray("link")?.let { links ->
                (0 until links.length()).mapNotNull { links.optJSONObject(it) }
                    .firstOrNull { it.optString("rel") == "alternate" }?.optString("href")
            }.orEmpty()
            val html = e.optJSONObject("content")?.optString("\$t")
                ?: e.optJSONObject("summary")?.optString("\$t").orEmpty()
            // The id falls back to the link; if both are missing the id is "", and such posts all
            // compare equal in [unseen].
            out += BlogPost(
                id = id.ifEmpty { link },
                title = title.ifEmpty { "(χωρίς τίτλο)" },
                published = published,
                link = link,
                snippet = snippetFromHtml(html),
            )
        }
        // The sort is stable, so posts with equal timestamps keep their feed order.
        return out.sortedByDescending { it.published }
    }

    /** Flatten the feed's HTML body to plain text of at most [max] characters (plus an ellipsis). */
    fun snippetFromHtml(html: String, max: Int = 240): String {
        var s = html
        // Script and style blocks go first, because stripping tags alone would leave their code in
        // the text. \1 makes the closing tag match the opening one.
        s = s.replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), " ")
        s = s.replace(Regex("(?i)<br\\s*/?>"), " ")
        // Tags become a space rather than nothing, so words on either side of a tag stay apart.
        s = s.replace(Regex("(?s)<[^>]+>"), " ")
        s = s.replace("&nbsp;", " ").replace("&quot;", "\"")
            .replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
        // Whitespace is collapsed after entity decoding, so decoded &nbsp; runs collapse too.
        s = s.replace(Regex("\\s+"), " ").trim()
        if (s.length <= max) return s
        // With max 240: if the last space in the first 240 chars is past index 120, cut there;
        // otherwise cut mid-word at 240. The result is at most 241 chars with the ellipsis.
        val cut = s.take(max)
        val sp = cut.lastIndexOf(' ')
        return (if (sp > max / 2) cut.take(sp) else cut).trimEnd() + "…"
    }

    // --- cache ------------------------------------------------------------

    private const val PREFS = "blog"
    private const val KEY_CACHE = "cache_json"
    private const val KEY_CACHE_AT = "cache_at"
    private const val KEY_LAST_SEEN = "last_seen_id"

    /** Id of the newest post the background check has handled; kept apart
     * from [KEY_LAST_SEEN]. */
    private const val KEY_LAST_NOTIFIED = "last_notified_id"

    fun cached(context: Context): List<BlogPost> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_CACHE, null) ?: return emptyList()
        // A cached body that no longer parses yields an empty list instead of throwing.
        return runCatching { parse(json) }.getOrElse { emptyList() }
    }

    fun cachedAt(context: Context): OffsetDateTime? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_CACHE_AT, null)
            ?.let { runCatching { OffsetDateTime.parse(it) }.getOrNull() }

    /**
     * The raw body is stored and re-parsed on each read. apply() writes asynchronously.
     */
    fun store(context: Context, json: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_CACHE, json)
            .putString(KEY_CACHE_AT, OffsetDateTime.now().toString())
            .apply()
    }

    /**
     * Fetch + refresh cache + return the fresh newest-first list; null when
     * the download or the parse fails.
     */
    fun refresh(context: Context): List<BlogPost>? {
        val json = runCatching { download() }.getOrNull() ?: return null
        val posts = runCatching { parse(json) }.getOrNull() ?: return null
        // The cache is replaced only after the body parses, so a bad response keeps the old cache.
        // A feed with no entries still replaces it.
        store(context, json)
        return posts
    }

    fun lastSeenId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_SEEN, null)

    fun markSeen(context: Context, post: BlogPost?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().run {
            // Clearing makes [unseen] report just the newest post again.
            if (post == null) remove(KEY_LAST_SEEN) else putString(KEY_LAST_SEEN, post.id)
            apply()
        }
    }

    /**
     * Posts are newest-first (see [parse]), so "unseen" is the prefix before
     * the post with [seenId]: empty when the first post is the seen one, just
     * the newest post when there is no seen id yet, and the whole list when
     * [seenId] is no longer in the feed.
     */
    fun unseen(posts: List<BlogPost>, seenId: String?): List<BlogPost> {
        if (posts.isEmpty()) return emptyList()
        if (seenId == null) return listOf(posts.first())
        val out = ArrayList<BlogPost>()
        for (p in posts) {
            if (p.id == seenId) return out
            out += p
        }
        return out
    }

    /** [unseen] against the stored last-seen id. */
    fun unseen(context: Context, posts: List<BlogPost>): List<BlogPost> =
        unseen(posts, lastSeenId(context))

    fun lastNotifiedId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_NOTIFIED, null)

    /** See [KEY_LAST_NOTIFIED]. */
    fun markNotified(context: Context, post: BlogPost) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_LAST_NOTIFIED, post.id).apply()
    }

    /** Lower-cased host of a link, or "" if it cannot be parsed. */
    fun hostOf(link: String): String = runCatching { URL(link).host.lowercase() }.getOrDefault("")
}
