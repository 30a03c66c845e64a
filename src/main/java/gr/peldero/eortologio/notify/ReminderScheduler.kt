package gr.peldero.eortologio.notify

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** Enqueues (or replaces) the daily reminder at the given hour via WorkManager. */
object ReminderScheduler {
    private const val WORK_NAME = "eortologio_daily_reminder"

    /**
     * The next local [hour]:00 after [now]. Today's slot if it is still
     * ahead of us, otherwise tomorrow's. Pure: no Android.
     */
    fun nextRun(hour: Int, now: LocalDateTime = LocalDateTime.now()): LocalDateTime {
        // hour must be 0..23, or withHour throws. At 07:30 with hour 8 this gives today 08:00.
        // With hour 7 it gives tomorrow 07:00. At exactly 08:00:00 it also gives tomorrow, because
        // isAfter is strict.
        val todaySlot = now.withHour(hour).withMinute(0).withSecond(0).withNano(0)
        return if (todaySlot.isAfter(now)) todaySlot else todaySlot.plusDays(1)
    }

    fun schedule(context: Context, hour: Int) {
        // toMinutes truncates, so 90 seconds becomes 1 minute. The coercion keeps a negative delay
        // at zero.
        val delayMinutes = Duration.between(LocalDateTime.now(), nextRun(hour)).toMinutes()
        val request = PeriodicWorkRequestBuilder<DailyReminderWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(delayMinutes.coerceAtLeast(0), TimeUnit.MINUTES)
            .build()
        // UPDATE applies the new request to any existing work with this name, so repeated calls do
        // not stack.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    /** Runs the reminder worker once, immediately. */
    fun runNow(context: Context) {
        // Not unique, so each call adds a run. The worker still posts nothing while the reminder
        // is disabled.
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequestBuilder<DailyReminderWorker>().build(),
        )
    }
}
