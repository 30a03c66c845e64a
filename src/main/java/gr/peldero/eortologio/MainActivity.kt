package gr.peldero.eortologio

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import gr.peldero.eortologio.blog.BlogScheduler
import gr.peldero.eortologio.core.FastGrants
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.ReadingTexts
import gr.peldero.eortologio.core.SaintsRepository
import gr.peldero.eortologio.notify.Notifications
import gr.peldero.eortologio.notify.ReminderScheduler
import gr.peldero.eortologio.notify.SundayScheduler
import gr.peldero.eortologio.ui.EortologioApp
import gr.peldero.eortologio.ui.Tabs

class MainActivity : ComponentActivity() {

    /**
     * Lazy, because applicationContext is only usable once the activity is attached; it is first
     * read in onCreate.
     */
    private val settings by lazy { SettingsStore(applicationContext) }

    /** Σε ποια καρτέλα πρέπει να ανοίξει, αν το άνοιγμα ήρθε από ειδοποίηση. */
    private var pendingTab: Int? = null

    // Το extra «open» δείχνει την καρτέλα εκκίνησης (blog → 5, sundays → 2).
    private fun startTabOf(intent: Intent?): Int? =
        when (intent?.getStringExtra(Notifications.EXTRA_OPEN)) {
            "blog" -> Tabs.BLOG
            "sundays" -> Tabs.SUNDAYS
            else -> null
        }

    // Αν το νέο intent ζητά συγκεκριμένη καρτέλα, η Activity ξαναστήνεται
    // ώστε να ανοίξει σε αυτήν.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so that onCreate, run again by recreate, reads the requested tab from this
        // intent.
        setIntent(intent)
        pendingTab = startTabOf(intent)
        // Without a requested tab the running screen is left as it is.
        if (pendingTab != null) recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        SaintsRepository.load(applicationContext)
        NameBook.load(applicationContext)
        FastGrants.load(applicationContext)
        // Only the reading texts load on a background thread, so the UI may appear before they
        // finish.
        Thread { ReadingTexts.load(applicationContext) }.start()
        // Το κανάλι ειδοποιήσεων πρέπει να υπάρχει πριν από κάθε ειδοποίηση.
        Notifications.ensureChannel(applicationContext)
        // Scheduling repeats on every launch, and only for enabled features.
        if (settings.blogNotificationsEnabled) {
            BlogScheduler.schedule(applicationContext)
        }
        if (settings.sundayReminderEnabled) {
            SundayScheduler.schedule(applicationContext)
        }
        if (settings.reminderEnabled) {
            ReminderScheduler.schedule(applicationContext, settings.reminderHour)
        }
        pendingTab = startTabOf(intent)
        // Consumed, so that a later recreation (e.g. rotation) keeps the tab the user is on.
        intent.removeExtra(Notifications.EXTRA_OPEN)
        setContent { EortologioApp(settings, pendingTab) }
    }
}
