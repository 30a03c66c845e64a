/*
 * Runs DailyReminderWorker through TestWorkerBuilder and the Sunday job through
 * SundayScheduler.runNow. The posted notification is read from the shadow NotificationManager and
 * checked against what DayProvider, Lectionary and BibleBooks give for the same date. The daily
 * reminder is enabled through SettingsStore before it is expected to post. SundayText is checked
 * as plain functions of a date.
 */
package gr.peldero.eortologio

import android.app.Notification
import android.app.NotificationManager
import androidx.work.testing.TestWorkerBuilder
import gr.peldero.eortologio.core.BibleBooks
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.notify.DailyReminderWorker
import gr.peldero.eortologio.notify.Notifications
import gr.peldero.eortologio.notify.SundayScheduler
import gr.peldero.eortologio.notify.SundayText
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The daily reminder and the Sunday reminder. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    /**
     * A getter, so each read returns the notifications posted so far rather than a snapshot taken
     * when the test object was built.
     */
    private val notifications get() = shadowOf(appContext.getSystemService(NotificationManager::class.java)).allNotifications

    private fun runDailyReminder() =
        TestWorkerBuilder<DailyReminderWorker>(appContext, Executors.newSingleThreadExecutor()).build().doWork()

    @Test fun dailyReminderPostsTheDaysTitleAndFast() {
        SettingsStore(appContext).enableReminder(true)
        runDailyReminder()
        val posted = notifications.single()
        val day = DayProvider().day(LocalDate.now())
        assertEquals(Notifications.CHANNEL_DAILY, posted.channelId)
        assertEquals(day.mainTitle, posted.extras.getString(Notification.EXTRA_TITLE))
        val body = posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        // The body opens with the fast line in the form "label: reason", and must also include the
        // first name celebrated that day.
        assertTrue(body, body.startsWith("${day.fast.level.label}: ${day.fast.reason}"))
        assertTrue(body, body.contains(day.celebrating.first()))
    }

    @Test fun dailyReminderThatIsOffPostsNothing() {
        runDailyReminder()
        assertTrue(notifications.isEmpty())
    }

    @Test fun sundayRunNowPostsTheComingSundaysGospel() {
        SundayScheduler.runNow(appContext)
        // nextOrSame: on a Sunday the coming Sunday is today itself, otherwise it is the next one.
        val sunday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
        val posted = notifications.single()
        assertEquals(Notifications.CHANNEL_SUNDAY, posted.channelId)
        // Lectionary gives that Sunday's reading, and BibleBooks turns its gospel reference into
        // the Greek form that the notification text must contain.
        val gospel = BibleBooks.greek(Lectionary.reading(sunday)!!.gospel)!!
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)!!.contains(gospel))
    }

    @Test fun sundayTextOnASaturdayGivesTheNextDaysReadings() {
        assertEquals(
            "Κυριακὴ πρὸ τῆς Χριστοῦ Γεννήσεως" to "Απόστολος: Πρὸς Ἑβραίους 11:9-10, 32-40\nΕυαγγέλιο: Κατὰ Ματθαῖον 1:1-25",
            SundayText.forDate(LocalDate.of(2026, 12, 19)),
        )
        // For Saturday 19 December 2026, forDate gives the next day's title with its apostle and
        // gospel lines, while linesForDate gives null for the same date.
        assertEquals(null, SundayText.linesForDate(LocalDate.of(2026, 12, 19)))
    }
}
