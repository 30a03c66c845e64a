/*
 * Builds the settings screen as one scrolling list of cards, most of which read current values
 * from the shared SettingsStore and write changes back through its methods. The notification and
 * contacts cards follow one pattern: persist the new switch value first, then on enabling call
 * Notifications.ensureChannel where relevant, request the runtime permission where Android 13+
 * needs it, and schedule the matching background job; on disabling they cancel it. Permission
 * state lives in per-card remembered flags, seeded by a check at first composition and updated
 * only by each card's permission launcher. The updates card drives the Updates object through
 * coroutines tied to the card's lifetime.
 */
package gr.peldero.eortologio.ui

import android.Manifest
import android.app.TimePickerDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.UpdateMode
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.blog.BlogScheduler
import gr.peldero.eortologio.notify.Notifications
import gr.peldero.eortologio.notify.ReminderScheduler
import gr.peldero.eortologio.notify.SundayScheduler
import gr.peldero.eortologio.update.UpdateInfo
import gr.peldero.eortologio.update.UpdateManager
import gr.peldero.eortologio.update.Updates
import kotlinx.coroutines.launch

// ===== Settings (όλες οι ρυθμίσεις) =====

@Composable
fun SettingsScreen(settings: SettingsStore) {
    // Top padding is larger than the other sides, leaving room above the header; items are spaced
    // 14dp apart, so the cards need no outer margins of their own.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 18.dp, top = 56.dp, end = 18.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            Column {
                Text(Strings.Settings.HEADER_EYEBROW, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
                Text(Strings.TAB_SETTINGS, style = MaterialTheme.typography.displaySmall)
            }
        }
        item {
            // The draft is seeded from customName once, when this item enters composition. Typing
            // changes only the draft. Because LazyColumn disposes items scrolled off screen, an
            // unapplied draft is lost and reseeded from the stored name when the item comes back.
            var draft by remember { mutableStateOf(settings.customName) }
            SectionCard(
                title = Strings.Settings.NAME_TITLE,
                icon = Icons.Outlined.Person,
                accent = MaterialTheme.colorScheme.secondary,
            ) {
                // Shows the name currently in effect, computed by OrthodoxDeabolis.displayName
                // from both the birth-name flag and the stored custom name.
                Text(
                    Strings.Settings.nameDesc(OrthodoxDeabolis.displayName(settings.useBirthName, settings.customName)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Both chips read the same flag, so exactly one is selected: useBirthName true
                    // selects the first, false the second.
                    ThemeChip(Strings.Settings.NAME_BIRTH, settings.useBirthName) { settings.chooseBirth() }
                    ThemeChip(Strings.Settings.NAME_CUSTOM, !settings.useBirthName) { settings.chooseCustom() }
                }
                Spacer(Modifier.height(14.dp))
                // Disabled in birth-name mode, but the draft keeps its text, so switching back to
                // custom shows what was typed before.
                OutlinedTextField(
                    value = draft,
                    onValueChange = { draft = it },
                    label = { Text(Strings.Settings.NAME_FIELD) },
                    singleLine = true,
                    enabled = !settings.useBirthName,
                    modifier = Modifier.widthIn(max = 280.dp),
                )
                Spacer(Modifier.height(12.dp))
                // Only this button writes the draft to the store. Its enabled state follows the
                // same flag as the field, so a draft cannot be applied while the birth name is in
                // use.
                ClickableFilledButton(label = Strings.ACTION_APPLY, onClick = { settings.applyCustomName(draft) }, enabled = !settings.useBirthName)
            }
        }
        item {
            SectionCard(
                title = Strings.Settings.THEME_TITLE,
                icon = Icons.Outlined.Palette,
                accent = MaterialTheme.colorScheme.secondary,
            ) {
                Text(Strings.Settings.THEME_DESC, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleSmall.copy(fontSize = 13.5.sp))
                Spacer(Modifier.height(14.dp))
                ThemeSectionContent(settings)
            }
        }
        item {
            SectionCard(
                title = "Ημερολόγιο",
                icon = Icons.Outlined.CalendarMonth,
                accent = MaterialTheme.colorScheme.secondary,
            ) { CalendarSectionContent(settings) }
        }
        // The remaining cards are separate composables that each take the same store and manage
        // their own permission and scheduling state.
        item { ReminderCard(settings) }
        item { SundayReminderCard(settings) }
        item { BlogNotificationsCard(settings) }
        item { ContactsCard(settings) }
        item { UpdatesCard(settings) }
        item {
            SectionCard(
                title = Strings.Settings.ATTRIBUTION_TITLE,
                icon = Icons.Outlined.Info,
                accent = MaterialTheme.colorScheme.primary,
            ) {
                Text(
                    Strings.Settings.ATTRIBUTION_BODY,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

// Selectable chip; the selected state is tinted with the primary colour.
@Composable
internal fun ThemeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Only the selected colours are overridden: the container is primary at 16% alpha, so the chip
    // stays light, while the label uses full primary.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        shape = MaterialTheme.shapes.small,
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.16f),
            selectedLabelColor = MaterialTheme.colorScheme.primary,
        ),
    )
}

// From Android 13 on the runtime permission decides; before that the app-level notification switch.
private fun notificationsAllowed(context: Context): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // On API 33 and above only the POST_NOTIFICATIONS grant is checked here.
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    } else {
        // Below API 33 there is no runtime notification permission, so the app-wide notification
        // switch in system settings decides.
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

@Composable
internal fun ReminderCard(settings: SettingsStore) {
    val context = LocalContext.current
    // Computed once when the card is first composed; a change made later in system settings is not
    // seen until the card is recreated, and otherwise only the launcher callback updates it.
    var allowed by remember { mutableStateOf(notificationsAllowed(context)) }
    // When the grant arrives while the reminder is already on, the job is scheduled again at the
    // stored hour and runNow is also called, without waiting for the next scheduled time.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        allowed = granted
        if (granted && settings.reminderEnabled) {
            ReminderScheduler.schedule(context, settings.reminderHour)
            ReminderScheduler.runNow(context)
        }
    }

    SectionCard(
        title = "Καθημερινή ειδοποίηση",
        icon = Icons.Outlined.NotificationsActive,
        accent = MaterialTheme.colorScheme.tertiary,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Εορτή & νηστεία κάθε πρωί", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Μία ειδοποίηση την ημέρα με την εορτή και αν ισχύει νηστεία.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.width(8.dp))
            // The store is updated before any side effect, so the switch, which reads
            // reminderEnabled, flips at once.
            Switch(
                checked = settings.reminderEnabled,
                onCheckedChange = { on ->
                    settings.enableReminder(on)
                    if (on) {
                        Notifications.ensureChannel(context)
                        // The request is made only on API 33+ and only when the grant is missing.
                        // launch returns immediately, so the scheduling below runs before the user
                        // answers, and the reminder stays scheduled even if the permission is then
                        // denied.
                        if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        // Uses the stored hour, so a stored 8 schedules for hour 8; turning the
                        // switch off cancels without needing an hour.
                        ReminderScheduler.schedule(context, settings.reminderHour)
                    } else {
                        ReminderScheduler.cancel(context)
                    }
                },
            )
        }

        // The hour row, the blocked warning and the test button appear only while the reminder is
        // on.
        if (settings.reminderEnabled) {
            Spacer(Modifier.height(14.dp))
            DividerSoft()
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Ώρα ειδοποίησης", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                // The picker opens at the stored hour, minute 0, in 24-hour mode. The chosen
                // minute is discarded, so picking 7:45 stores 7 and schedules for hour 7. The
                // store and the scheduler get the new hour in the same callback.
                TextButton(onClick = {
                    TimePickerDialog(
                        context,
                        { _, hour, _ -> settings.chooseReminderHour(hour); ReminderScheduler.schedule(context, hour) },
                        settings.reminderHour, 0, true,
                    ).show()
                }) { ReminderHourText(settings) }
            }
            // Reads the remembered flag, so the warning stays until the launcher reports a grant
            // or the card is recreated.
            if (!allowed) {
                Spacer(Modifier.height(6.dp))
                Text("Οι ειδοποιήσεις είναι απενεργοποιημένες στις ρυθμίσεις του συστήματος.", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                // Below API 33 the permission cannot be requested at runtime, so only the warning
                // is shown and the user has to change system settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TextButton(onClick = { permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }, contentPadding = PaddingValues(0.dp)) {
                        reminderCardBlockedCtaText()
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // Calls runNow directly, independent of the schedule and of the permission flag.
            TextButton(onClick = { ReminderScheduler.runNow(context) }, contentPadding = PaddingValues(0.dp)) {
                reminderCardTestNowText()
            }
        }
    }
}

@Composable
internal fun ContactsCard(settings: SettingsStore) {
    val context = LocalContext.current
    // Seeded like the notification flag: the READ_CONTACTS grant is checked at first composition
    // and then changed only by the launcher result.
    val hasContactsPermission = remember { mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> hasContactsPermission.value = granted }

    SectionCard(
        title = "Επαφές που γιορτάζουν",
        icon = Icons.Outlined.People,
        accent = MaterialTheme.colorScheme.secondary,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Διασταύρωση με τη λίστα τηλεφώνων", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Βλέπει ποιοι από τις επαφές σου γιορτάζουν σήμερα. Τα ονόματα διαβάζονται μόνο στη συσκευή — καμία αποστολή, κανένα δίκτυο.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Turning on persists the choice first and asks for the permission only if it is
            // missing. A denial leaves contactsEnabled true, which is what makes the warning below
            // appear. Turning off revokes nothing.
            Switch(
                checked = settings.contactsEnabled,
                onCheckedChange = { on ->
                    settings.enableContacts(on)
                    if (on && !hasContactsPermission.value) launcher.launch(Manifest.permission.READ_CONTACTS)
                },
            )
        }
        // Shown exactly when the feature is on but the permission is missing, together with a
        // button that asks again.
        if (settings.contactsEnabled && !hasContactsPermission.value) {
            Spacer(Modifier.height(6.dp))
            Text("Χρειάζεται άδεια πρόσβασης στις επαφές.", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = { launcher.launch(Manifest.permission.READ_CONTACTS) }, contentPadding = PaddingValues(0.dp)) {
                ComposableSingletonsCelebrationKt.connectContactsLabel(this)
            }
        }
    }
}

@Composable
private fun SundayReminderCard(settings: SettingsStore) {
    val context = LocalContext.current
    // Used only to decide whether to request the permission; unlike ReminderCard, this card shows
    // no blocked warning.
    var allowed by remember { mutableStateOf(notificationsAllowed(context)) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> allowed = granted }

    SectionCard(
        title = "Αναγνώσματα Κυριακής",
        icon = Icons.Outlined.MenuBook,
        accent = MaterialTheme.colorScheme.primary,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Ειδοποίηση το Σάββατο το βράδυ", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Το αποστολικό και το ευαγγελικό ανάγνωσμα της επόμενης Κυριακής, στις 18:00.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Same order as the daily reminder: persist, ensure the channel, request
            // POST_NOTIFICATIONS on API 33+ if missing, then schedule. SundayScheduler.schedule
            // takes no hour, so this screen does not set the time.
            Switch(
                checked = settings.sundayReminderEnabled,
                onCheckedChange = { on ->
                    settings.enableSundayReminder(on)
                    if (on) {
                        Notifications.ensureChannel(context)
                        if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        SundayScheduler.schedule(context)
                    } else {
                        SundayScheduler.cancel(context)
                    }
                },
            )
        }
        Spacer(Modifier.height(6.dp))
        // Visible whether or not the Sunday reminder is enabled, so runNow can be triggered while
        // the feature is off.
        TextButton(onClick = { SundayScheduler.runNow(context) }) {
            sundayCardTestNowText()
        }
    }
}

@Composable
private fun BlogNotificationsCard(settings: SettingsStore) {
    val context = LocalContext.current
    var allowed by remember { mutableStateOf(notificationsAllowed(context)) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> allowed = granted }

    SectionCard(
        title = "Νέα ανάρτηση στο ιστολόγιο",
        icon = Icons.Outlined.OpenInNew,
        accent = MaterialTheme.colorScheme.secondary,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Ειδοποίηση για κάθε νέα ανάρτηση", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Έλεγχος του blog.example κάθε 6 ώρες όταν υπάρχει δίκτυο.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.width(8.dp))
            // Same order as the other notification cards (persist, channel, permission request,
            // schedule), here with BlogScheduler.
            Switch(
                checked = settings.blogNotificationsEnabled,
                onCheckedChange = { on ->
                    settings.enableBlogNotifications(on)
                    if (on) {
                        Notifications.ensureChannel(context)
                        if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        BlogScheduler.schedule(context)
                    } else {
                        BlogScheduler.cancel(context)
                    }
                },
            )
        }
        Spacer(Modifier.height(6.dp))
        Row {
            // checkNow is called directly, separate from the periodic schedule and regardless of
            // the switch.
            TextButton(onClick = { BlogScheduler.checkNow(context) }) {
                blogCardCheckNowText()
            }
            Spacer(Modifier.width(4.dp))
            // Builds the notification from the first cached post without fetching anything. With
            // an empty cache, both title and snippet fall back to fixed text. A post titled A with
            // snippet B gives the body "A\nB".
            TextButton(onClick = {
                val post = BlogFeed.cached(context).firstOrNull()
                Notifications.showBlog(
                    context,
                    "Νέα ἀνάρτηση στὸ ἱστολόγιο",
                    (post?.title ?: "Δοκιμαστικὴ εἰδοποίηση") + "\n" + (post?.snippet ?: "Έλεγχος ειδοποίησης."),
                )
            }) { blogCardTestNowText() }
        }
    }
}

@Composable
private fun UpdatesCard(settings: SettingsStore) {
    val context = LocalContext.current
    // The scope is tied to this card, so a check or download launched here is cancelled when the
    // card leaves composition, for example when it is scrolled out of the LazyColumn.
    val scope = rememberCoroutineScope()
    // Read into a local so the null check and the division use the same value; the division takes
    // it as 0 to 100, so 50 becomes 0.5f in the indicator.
    val progress = Updates.downloadProgress

    SectionCard(
        title = "Ενημερώσεις",
        icon = Icons.Outlined.SystemUpdate,
        accent = MaterialTheme.colorScheme.primary,
    ) {
        Text("Τρόπος ενημέρωσης", style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // One chip per UpdateMode entry, in declaration order. Selection is plain equality
            // with the stored mode, so exactly one chip is selected.
            for (mode in UpdateMode.entries) {
                val selected = settings.updateMode == mode
                FilterChip(
                    selected = selected,
                    onClick = { settings.chooseUpdateMode(mode) },
                    label = { Text(mode.label) },
                    shape = MaterialTheme.shapes.small,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(
            when (settings.updateMode) {
                UpdateMode.SILENT -> "Σιωπηλή: η εφαρμογή ελέγχει την έκδοση σε κάθε εκκίνηση και ο server (μέσω adb) εγκαθιστά τη νέα έκδοση μέσα σε λίγα λεπτά — χωρίς κανένα παράθυρο."
                UpdateMode.CONFIRM -> "Με επιβεβαίωση: γίνεται λήψη και ανοίγει ο εγκαταστάτης του Android (μία επιβεβαίωση «Εγκατάσταση»)."
                UpdateMode.OFF -> "Κλειστή: κανένας αυτόματος έλεγχος."
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // Shows both the version name and the numeric version code, the code in parentheses.
        Text(
            "Εγκατεστημένη έκδοση: ${UpdateManager.currentVersionName()} (${UpdateManager.currentVersionCode()})",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        // The bar appears only while the progress value is non-null.
        if (progress != null) {
            Spacer(Modifier.height(10.dp))
            LinearProgressIndicator(progress = { progress / 100f }, modifier = Modifier.fillMaxWidth())
        }
        // Whatever text Updates.lastResult holds is shown unchanged, and nothing is shown while it
        // is null.
        Updates.lastResult?.let {
            Spacer(Modifier.height(6.dp))
            Text(it, style = MaterialTheme.typography.bodySmall)
        }

        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Disabled while Updates.checking is true; updateCardCheckText reads the same flag and
            // changes its label. Together they keep this button from starting a second check while
            // one is running.
            TextButton(onClick = {
                scope.launch { Updates.check(context) }
            }, enabled = !Updates.checking) {
                updateCardCheckText()
            }
            // The install button exists only in CONFIRM mode, and only while Updates.available is
            // non-null; in the other modes this screen offers no install.
            if (settings.updateMode == UpdateMode.CONFIRM) {
                Updates.available?.let { available ->
                    Spacer(Modifier.width(4.dp))
                    // downloadAndInstall runs in the card's scope with the UpdateInfo captured
                    // when the button was composed.
                    TextButton(onClick = {
                        scope.launch { Updates.downloadAndInstall(context, available) }
                    }) {
                        updateInstallLabel(available)
                    }
                }
            }
        }
    }
}

/**
 * Short label composables for the buttons above, each rendering fixed text.
 */
@Composable
private fun reminderCardBlockedCtaText() = Text("Να επιτρέπονται οι ειδοποιήσεις")

@Composable
private fun reminderCardTestNowText() = Text("Δοκιμαστική ειδοποίηση τώρα")

@Composable
private fun sundayCardTestNowText() = Text("Δοκιμή: τα αναγνώσματα τώρα")

@Composable
private fun blogCardCheckNowText() = Text("Έλεγχος τώρα")

@Composable
private fun blogCardTestNowText() = Text("Δοκιμαστική ειδοποίηση")

/**
 * Reads Updates.checking itself, so the label follows the same flag as the check button's enabled
 * state.
 */
@Composable
private fun updateCardCheckText() = Text(if (Updates.checking) "Έλεγχος…" else "Έλεγχος για ενημέρωση")

/**
 * Names the offered version using the versionName of the UpdateInfo passed in.
 */
@Composable
private fun updateInstallLabel(available: UpdateInfo) = Text("Εγκατάσταση ${available.versionName}")
