package gr.peldero.eortologio.notify

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** Enqueues (or replaces) the daily check behind the Saturday-evening Sunday-text reminder. */
object SundayScheduler {
    private const val WORK_NAME = "eortologio_sunday_reminder"

    /** Default delivery hour: 18:00. */
    const val HOUR = 18

    /**
     * The next [hour]:00 after [now] (today if not yet past, else
     * tomorrow). Pure — no Android.
     */
    fun nextRun(hour: Int = HOUR, now: LocalDateTime = LocalDateTime.now()): LocalDateTime {
        // hour must be 0..23. At 17:59 with 18 this gives today 18:00; at 18:00 or later it gives
        // tomorrow 18:00.
        val todaySlot = now.withHour(hour).withMinute(0).withSecond(0).withNano(0)
        return if (todaySlot.isAfter(now)) todaySlot else todaySlot.plusDays(1)
    }

    fun schedule(context: Context, hour: Int = HOUR) {
        // Truncated to whole minutes and never negative.
        val delayMinutes = Duration.between(LocalDateTime.now(), nextRun(hour)).toMinutes()
        val request = PeriodicWorkRequestBuilder<SundayReminderWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(delayMinutes.coerceAtLeast(0), TimeUnit.MINUTES)
            .build()
        // UPDATE applies the new request to existing work with this name, so calls do not stack.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    /** Posts the Sunday-text notification immediately. */
    fun runNow(context: Context) {
        // Posts immediately for today's date and skips both the enabled check and the Saturday
        // check. Null from forDate posts nothing.
        val (title, body) = SundayText.forDate(LocalDate.now()) ?: return
        Notifications.showSunday(context, title, body)
    }
}
