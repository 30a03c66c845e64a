package gr.peldero.eortologio.notify

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import gr.peldero.eortologio.SettingsStore
import java.time.DayOfWeek
import java.time.LocalDate

/**
 * Runs daily (scheduled by [SundayScheduler]) and, on a Saturday, previews
 * the coming Sunday's readings.
 *
 * Two cheap guards: the user may have turned the reminder off since
 * enqueue, and only Saturdays post a notification.
 */
class SundayReminderWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        val store = SettingsStore(applicationContext)
        if (!store.sundayReminderEnabled) return Result.success()
        val today = LocalDate.now()
        // Uses the device's local date at run time, so a run delayed past midnight into Sunday
        // posts nothing that week.
        if (today.dayOfWeek != DayOfWeek.SATURDAY) return Result.success()

        // Null means no Sunday text for this date; the run ends without posting.
        val (title, body) = SundayText.forDate(today) ?: return Result.success()
        Notifications.showSunday(applicationContext, title, body)
        return Result.success()
    }
}
