/*
 * Shows a card with the names celebrated on a feast day and, when the contacts feature is enabled
 * and contacts may be read, the device contacts whose names match those feasts. The feast day
 * comes from the given date minus an offset. The lookup keys and the key-to-name map are rebuilt
 * only when that day changes. A LaunchedEffect runs the contact scan off the main thread, and the
 * ContactsState it writes picks which contacts message or list is drawn. ContactRow, Avatar and
 * NameChips are the smaller pieces drawn inside the card or reused elsewhere.
 */
package gr.peldero.eortologio.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.People
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.contacts.ContactMatch
import gr.peldero.eortologio.contacts.ContactMatcher
import gr.peldero.eortologio.contacts.ContactReader
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.NameText
import java.time.LocalDate
import java.time.MonthDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reverse lookup for the contacts overlay: family key and latin key of each
 * name celebrated on [fixedDate] → the readable feast name.
 */
private fun keyToFeastName(fixedDate: MonthDay): Map<String, String> {
    val map = HashMap<String, String>()
    // Each name is stored under two keys so a contact token can match by either form. If two names
    // share a key, the later one overwrites the earlier.
    for (name in NameBook.namesFor(fixedDate)) {
        map[NameText.familyKey(name)] = name
        map[NameText.latinKey(name)] = name
    }
    return map
}

/**
 * Card: names celebrated on the day + (opt-in) the user's
 * on-device contacts matched against those names.
 */
@Composable
fun CelebratingTodayCard(
    date: LocalDate,
    dayOffset: Int,
    settings: SettingsStore,
    names: List<String>,
    onSearchNames: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // Feast day: [date] shifted back by [dayOffset] days.
    val day = remember(date, dayOffset) { MonthDay.from(date.minusDays(dayOffset.toLong())) }
    // Keyed on the derived day, not on date, so different date/offset pairs that land on the same
    // feast day reuse these values.
    val dayKeys = remember(day) { NameBook.keysFor(day) }
    val feastNames = remember(day) { keyToFeastName(day) }
    // Remembered with no key, so permission and matches survive a change of day. The effect below
    // still reruns because day is one of its keys. The starting value comes from whether contacts
    // can be read right now.
    var state by remember { mutableStateOf(ContactsState(ContactReader.canRead(context))) }
    // Bumped after each permission answer so the scan runs again.
    var requestCount by remember { mutableStateOf(0) }

    // The system permission dialog reports back here. Bumping requestCount restarts the effect
    // even when the answer leaves permitted unchanged, for example a second denial keeps it false.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        state = state.copy(permitted = granted)
        requestCount++
    }

    // A change to any key cancels a running scan and starts a new one, so an older day's results
    // cannot overwrite a newer day's.
    LaunchedEffect(day, settings.contactsEnabled, state.permitted, requestCount) {
        // With no permission, the feature off, or no keys for the day, nothing is read. Stale
        // matches are cleared and loading is reset so the card does not stay on the checking
        // message.
        if (!state.permitted || !settings.contactsEnabled || dayKeys.isEmpty()) {
            state = state.copy(loading = false, matches = emptyList()); return@LaunchedEffect
        }
        // Set before the read so the checking text shows while the scan runs.
        state = state.copy(loading = true)
        // Reading and matching contacts run on the IO dispatcher. The result is written to state
        // after withContext returns to the effect's dispatcher.
        val matches = withContext(Dispatchers.IO) {
            ContactMatcher.match(ContactReader.read(context), dayKeys, feastNames)
        }
        state = state.copy(loading = false, matches = matches)
    }

    SectionCard(
        title = "Γιορτάζουν σήμερα",
        icon = Icons.Outlined.Celebration,
        accent = MaterialTheme.colorScheme.tertiary,
    ) {
        // The chips come from the caller's names list, while contact matching uses NameBook's keys
        // for the day. The two come from separate sources.
        if (names.isEmpty()) {
            EmptyNote("Δεν υπάρχουν καταγεγραμμένα ονόματα για σήμερα.")
        } else {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) { names.forEach { Tag(it, MaterialTheme.colorScheme.tertiary) } }
        }
        // The search button appears only when a callback is supplied.
        onSearchNames?.let {
            Spacer(Modifier.height(4.dp))
            TextButton(onClick = it, contentPadding = PaddingValues(0.dp)) {
                Text("Αναζήτηση ονομάτων")
            }
        }

        // ── Contacts tie-in (opt-in, on-device) ──
        if (!settings.contactsEnabled) return@SectionCard

        // Reached only when contacts are enabled, because the early return above ends the card
        // content before this point.
        Spacer(Modifier.height(14.dp)); DividerSoft(); Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.People, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.width(8.dp))
            Text("ΑΠΟ ΤΙΣ ΕΠΑΦΕΣ ΣΟΥ", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(Modifier.height(8.dp))

        // The branches are checked in order: missing permission, then an ongoing scan, then no
        // matches, then the match list.
        if (!state.permitted) {
            Text("Δώσε πρόσβαση στις επαφές για να βλέπεις ποιοι από τους δικούς σου γιορτάζουν. Η ανάγνωση γίνεται μόνο στη συσκευή.",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            TextButton(onClick = { launcher.launch(Manifest.permission.READ_CONTACTS) }, contentPadding = PaddingValues(0.dp)) {
                Text("Να επιτρέπεται η πρόσβαση")
            }
        } else if (state.loading) {
            Text("Έλεγχος επαφών…", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else if (state.matches.isEmpty()) {
            Text("Καμία από τις επαφές σου δεν γιορτάζει σήμερα.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        } else {
            state.matches.forEach { match -> ContactRow(match) }
        }
    }
}

@Composable
private fun ContactRow(match: ContactMatch) {
    val ctx = LocalContext.current
    val tertiary = MaterialTheme.colorScheme.tertiary
    // runCatching swallows any failure to start the contact's activity, so a tap that cannot open
    // anything does nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { runCatching { ctx.startActivity(ContactReader.openIntent(match.id)) } }
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(match.displayName, tertiary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(match.displayName, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            // Show which feast they celebrate when it differs from the matched token.
            if (NameText.familyKey(match.token) != NameText.familyKey(match.feastName)) {
                Text("γιορτάζει ως ${match.feastName}",
                    style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Text("προβολή", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
    }
}

@Composable
fun Avatar(name: String, color: Color) {
    // The initial is the first non-space character, uppercased: "  maria" gives "M". A blank name
    // gives "?".
    val initial = name.trim().firstOrNull()?.uppercase() ?: "?"
    Box(
        Modifier.size(36.dp).background(color.copy(alpha = 0.16f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(initial, color = color, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
    }
}

/** Just the chips, no data fetching. */
@Composable
fun NameChips(names: List<String>, color: Color = MaterialTheme.colorScheme.tertiary) {
    // An empty list draws the note and returns before building the FlowRow.
    if (names.isEmpty()) {
        EmptyNote("Δεν υπάρχουν καταγεγραμμένα ονόματα για αυτή την ημέρα.")
        return
    }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        names.forEach { Tag(it, color) }
    }
}
