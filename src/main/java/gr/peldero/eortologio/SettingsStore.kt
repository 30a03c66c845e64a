/*
 * Keeps the app's user settings in one private SharedPreferences file and mirrors each value in
 * Compose state, so screens that read a value recompose when it changes. Every property is read
 * once at construction, with a default for a missing key. Setters are private, so only the methods
 * below change a value. Each method updates the state first and then saves with apply(), which
 * writes in the background. calendarOffset and autoUpdateEnabled are computed from other settings
 * on each read and are never stored.
 */
package gr.peldero.eortologio

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Οι ρυθμίσεις που αλλάζουν κάτι στον τρόπο που λειτουργεί η εφαρμογή. */
class SettingsStore(context: Context) {

    /**
     * All keys used below live in this single file.
     */
    private val prefs = context.getSharedPreferences("eortologio", Context.MODE_PRIVATE)

    /**
     * If the stored name matches no ThemeMode value, valueOf throws and runCatching falls back to
     * SYSTEM.
     */
    var themeMode by mutableStateOf(
        runCatching { ThemeMode.valueOf(prefs.getString("theme", ThemeMode.SYSTEM.name)!!) }
            .getOrDefault(ThemeMode.SYSTEM),
    )
        private set

    /** Παλιό (ιουλιανό) εορτολόγιο. */
    var oldCalendar by mutableStateOf(
        prefs.getBoolean("old_calendar", false),
    )
        private set

    /** Ημέρες μετατόπισης: 13 με το παλιό εορτολόγιο, αλλιώς 0. */
    val calendarOffset: Int get() = if (oldCalendar) 13 else 0

    var reminderEnabled by mutableStateOf(
        prefs.getBoolean("reminder_enabled", false),
    )
        private set

    /** Ώρα της ημέρας (0–23) για την καθημερινή υπενθύμιση. */
    var reminderHour by mutableStateOf(
        prefs.getInt("reminder_hour", 8),
    )
        private set

    // Αν δεν υπάρχει έγκυρο `update_mode`, το παλιό κλειδί `auto_update`
    // δίνει SILENT ή OFF.
    var updateMode by mutableStateOf(
        runCatching { UpdateMode.valueOf(prefs.getString("update_mode", null).orEmpty()) }.getOrNull() ?: if (prefs.getBoolean("auto_update", true)) {
            // A missing auto_update key also counts as true, so a fresh install starts at SILENT;
            // the fallback never yields CONFIRM.
            UpdateMode.SILENT
        } else {
            UpdateMode.OFF
        },
    )
        private set

    var blogNotificationsEnabled by mutableStateOf(
        prefs.getBoolean("blog_notifications", true),
    )
        private set

    var sundayReminderEnabled by mutableStateOf(
        prefs.getBoolean("sunday_reminder", true),
    )
        private set

    var contactsEnabled by mutableStateOf(
        prefs.getBoolean("contacts_enabled", true),
    )
        private set

    /** Με αυτό ισχύει το αρχικό όνομα της εφαρμογής αντί για το δικό σου. */
    var useBirthName by mutableStateOf(
        prefs.getBoolean("use_birth_name", true),
    )
        private set

    /** Το όνομα που εφαρμόστηκε τελευταίο· μένει και όταν επιλεγεί το αρχικό. */
    var customName by mutableStateOf(
        prefs.getString("custom_name", "").orEmpty(),
    )
        private set

    /**
     * True for both SILENT and CONFIRM.
     */
    val autoUpdateEnabled: Boolean
        get() = updateMode != UpdateMode.OFF

    fun setTheme(mode: ThemeMode) {
        themeMode = mode
        // The state changes at once, so the UI updates even before the background write finishes.
        prefs.edit().putString("theme", mode.name).apply()
    }

    fun useOldCalendar(value: Boolean) {
        oldCalendar = value
        prefs.edit().putBoolean("old_calendar", value).apply()
    }

    fun enableReminder(value: Boolean) {
        reminderEnabled = value
        prefs.edit().putBoolean("reminder_enabled", value).apply()
    }

    fun chooseUpdateMode(mode: UpdateMode) {
        updateMode = mode
        // The old auto_update key is written too, so it agrees with the new mode; for example,
        // CONFIRM stores auto_update as true.
        prefs.edit().putString("update_mode", mode.name).putBoolean("auto_update", mode != UpdateMode.OFF).apply()
    }

    fun enableBlogNotifications(value: Boolean) {
        blogNotificationsEnabled = value
        prefs.edit().putBoolean("blog_notifications", value).apply()
    }

    fun enableSundayReminder(value: Boolean) {
        sundayReminderEnabled = value
        prefs.edit().putBoolean("sunday_reminder", value).apply()
    }

    fun enableContacts(value: Boolean) {
        contactsEnabled = value
        prefs.edit().putBoolean("contacts_enabled", value).apply()
    }

    /**
     * Only the flag changes; customName is kept, so calling chooseCustom later brings the same
     * name back.
     */
    fun chooseBirth() {
        useBirthName = true
        prefs.edit().putBoolean("use_birth_name", true).apply()
    }

    fun chooseCustom() {
        useBirthName = false
        prefs.edit().putBoolean("use_birth_name", false).apply()
    }

    fun applyCustomName(name: String) {
        // The trimmed text is what gets stored; for example, "  Name " becomes "Name".
        customName = name.trim()
        prefs.edit().putString("custom_name", customName).apply()
    }

    fun chooseReminderHour(hour: Int) {
        // Out-of-range input is clamped before storing; for example, 25 is stored as 23 and -3 as
        // 0.
        reminderHour = hour.coerceIn(0, 23)
        prefs.edit().putInt("reminder_hour", reminderHour).apply()
    }
}
