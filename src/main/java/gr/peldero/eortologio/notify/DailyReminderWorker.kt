package gr.peldero.eortologio.notify

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.contacts.ContactsCelebration
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.FastGrants
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.SaintsRepository
import java.time.LocalDate

/**
 * Runs once a day (scheduled by [ReminderScheduler]). Loads the saints,
 * fast grants and name book, then posts the daily reminder notification
 * with today's celebrating contacts and any Sunday-reading lines.
 */
class DailyReminderWorker(
    context: Context,
    params: WorkerParameters,
) : Worker(context, params) {

    override fun doWork(): Result {
        val store = SettingsStore(applicationContext)
        // A disabled reminder still reports success, so WorkManager does not retry and the
        // periodic schedule stays in place.
        if (!store.reminderEnabled) return Result.success()

        // WorkManager runs this on a background thread, so blocking reads here are safe.
        SaintsRepository.load(applicationContext)
        FastGrants.load(applicationContext)
        NameBook.load(applicationContext)

        // Read once so the title, contacts and Sunday lines all refer to the same date, even if
        // the run crosses midnight.
        val today = LocalDate.now()

        val offset = store.calendarOffset
        val day = DayProvider(offset).day(today)
        val contacts = if (!store.contactsEnabled) emptyList() else runCatching {
            ContactsCelebration.celebrating(applicationContext, today, offset)
                .map { it.displayName }
        }.getOrElse {
            // Any failure reading contacts: the reminder still fires.
            emptyList()
        }

        // A null result means there are no Sunday lines, and becomes empty.
        val sundayExtra = SundayText.linesForDate(today).orEmpty()

        Notifications.show(
            context = applicationContext,
            title = ReminderText.title(day),
            body = ReminderText.body(day, contacts, sundayExtra),
        )
        // Always success, so nothing is retried; the next attempt is the following periodic run.
        return Result.success()
    }
}
