/*
 * Posts the app's three kinds of notifications: the daily reminder, the Sunday readings preview
 * and the blog post note. Each kind has its own channel, fixed id and tap target. Every public
 * show function goes through notify. notify first makes sure the channels exist, then builds a
 * notification that shows the body's first line when collapsed and the whole body when expanded. A
 * tap opens MainActivity with the target in EXTRA_OPEN. Because each kind reuses one fixed id, a
 * new post of a kind replaces the previous one instead of stacking.
 */
package gr.peldero.eortologio.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import gr.peldero.eortologio.MainActivity
import gr.peldero.eortologio.R

/** Posts the app's notifications and owns their channels. */
object Notifications {
    const val CHANNEL_DAILY = "daily_reminder"
    /**
     * Carries "sundays" for the Sunday preview and "blog" for the blog note, and is left out
     * entirely for the daily reminder.
     */
    const val EXTRA_OPEN = "open"

    /**
     * These ids also serve as PendingIntent request codes, so they must stay distinct. Two kinds
     * sharing a code would match the same PendingIntent, and FLAG_UPDATE_CURRENT would overwrite
     * its extras.
     */
    private const val DAILY_ID = 1106

    /** Channel for the pre-Sunday gospel/epistle preview. */
    const val CHANNEL_SUNDAY = "sunday_reminder"
    private const val SUNDAY_ID = 1107

    /** Channel for the new-blog-post note. */
    const val CHANNEL_BLOG = "blog_posts"
    private const val BLOG_ID = 1108

    /**
     * Creates the channels that do not exist yet. Idempotent — safe to call
     * on every launch; existing channels are left untouched.
     */
    fun ensureChannel(context: Context) {
        // If the service is unavailable, no channels are created, but notify still goes on to
        // build and post.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return

        // A channel is created only when absent, so an existing channel's name and description are
        // not rewritten here.
        if (manager.getNotificationChannel(CHANNEL_DAILY) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_DAILY,
                    "Καθημερινή εορτή & νηστεία",
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    description = "Κάθε πρωί: η εορτή της ημέρας και αν ισχύει νηστεία."
                    enableLights(false)
                    enableVibration(false)
                },
            )
        }

        if (manager.getNotificationChannel(CHANNEL_SUNDAY) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_SUNDAY,
                    "Αναγνώσματα Κυριακής",
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    description = "Το Σάββατο το βράδυ: το αποστολικό και το ευαγγελικό ανάγνωσμα της επόμενης Κυριακής."
                    enableLights(false)
                    enableVibration(false)
                },
            )
        }

        if (manager.getNotificationChannel(CHANNEL_BLOG) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_BLOG,
                    "Νέα ανάρτηση στο ιστολόγιο",
                    NotificationManager.IMPORTANCE_DEFAULT,
                ).apply {
                    description = "Ειδοποίηση όταν δημοσιεύεται νέα ανάρτηση στο «Παρὰ τὰς διεξόδους τῶν ὑδάτων»."
                    enableLights(false)
                    enableVibration(false)
                },
            )
        }
    }

    /**
     * [open] is a deep-link target ("sundays" | "blog" | null) passed to
     * [MainActivity] as [EXTRA_OPEN]. FLAG_ACTIVITY_SINGLE_TOP means a tap on
     * an already-open app delivers onNewIntent instead of re-creating.
     */
    private fun pendingIntent(context: Context, open: String?, requestCode: Int): PendingIntent =
        PendingIntent.getActivity(
            context,
            requestCode,
            Intent(context, MainActivity::class.java).apply {
                // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity has the activities
                // above it cleared and gets the new intent instead of a second instance.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                if (open != null) putExtra(EXTRA_OPEN, open)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    /**
     * Posts the notification. Silently no-ops if notifications are disabled
     * for the app.
     */
    fun show(context: Context, title: String, body: String) =
        notify(context, CHANNEL_DAILY, DAILY_ID, title, body, open = null)

    fun showSunday(context: Context, title: String, body: String) =
        notify(context, CHANNEL_SUNDAY, SUNDAY_ID, title, body, open = "sundays")

    fun showBlog(context: Context, title: String, body: String) =
        notify(context, CHANNEL_BLOG, BLOG_ID, title, body, open = "blog")

    /**
     * The id is both the notification id and the PendingIntent request code.
     */
    private fun notify(context: Context, channel: String, id: Int, title: String, body: String, open: String?) {
        ensureChannel(context)
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body.lineSequence().first())
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent(context, open, id))
            .setCategory(if (channel == CHANNEL_BLOG) NotificationCompat.CATEGORY_SOCIAL else NotificationCompat.CATEGORY_REMINDER)
            .build()

        val manager = NotificationManagerCompat.from(context)
        // The check runs after building, so a disabled app simply returns with nothing posted and
        // no error.
        if (!manager.areNotificationsEnabled()) return
        // Any exception from posting, such as a missing notification permission, is swallowed, and
        // the caller gets no signal.
        runCatching { manager.notify(id, notification) }
    }
}
