package gr.peldero.eortologio.blog

import android.content.Context
import androidx.work.Constraints
import androidx.work.Worker
import androidx.work.WorkerParameters
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.notify.Notifications

/**
 * Downloads and caches the blog feed and posts ONE notification when the
 * newest entry differs from the last one handled. Records the newest entry
 * **unconditionally**, so toggling notifications never replays a post
 * published while they were off.
 */
class BlogWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val settings = SettingsStore(applicationContext)
        // Fetch the exact bytes we persist/parse, so the cache and "what's
        // new" can never disagree.
        val raw = runCatching { BlogFeed.download() }.getOrNull()
            ?: return Result.retry()
        val posts = runCatching { BlogFeed.parse(raw) }.getOrNull()
        // A failed or empty parse retries without storing, so the cache is never replaced by an
        // empty feed here.
        if (posts.isNullOrEmpty()) return Result.retry()
        BlogFeed.store(applicationContext, raw)
        // The first post is the newest, because parse sorts by date descending.
        val entry = posts.first()

        // Baseline separate from the blog tab's last-seen id. The toggle gates
        // the NOTIFICATION only, never the advance.
        val lastNotifiedId = BlogFeed.lastNotifiedId(applicationContext)
        if (lastNotifiedId == null) {
            // No baseline yet: record the newest post without notifying.
            BlogFeed.markNotified(applicationContext, entry)
            return Result.success()
        }

        // At most one notification per run, for the newest post only, however many posts are new
        // since the baseline.
        if (entry.id != lastNotifiedId && settings.blogNotificationsEnabled) {
            Notifications.showBlog(
                applicationContext,
                "\u039d\u03ad\u03b1 \u1f00\u03bd\u03ac\u03c1\u03c4\u03b7\u03c3\u03b7 \u03c3\u03c4\u1f78 \u1f31\u03c3\u03c4\u03bf\u03bb\u03cc\u03b3\u03b9\u03bf",
                entry.title + "\n" + entry.snippet
            )
        }
        // Advance on every successful fetch, notified or not.
        BlogFeed.markNotified(applicationContext, entry)
        return Result.success()
    }

    companion object {
        // No battery requirement.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(false)
            .build()
    }
}
