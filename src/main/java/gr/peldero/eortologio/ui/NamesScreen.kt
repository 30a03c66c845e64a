/*
 * Builds the name-day screen: a search field above either the names celebrated today or tomorrow,
 * or a list of search hits. Contacts are read on the IO dispatcher by a LaunchedEffect, but only
 * while the READ_CONTACTS permission is held and the contacts setting is on; otherwise the list
 * stays empty. Both the day view and each search hit pass Greek names through matchContacts, which
 * builds family and Latin keys for ContactMatcher. The calendar offset from settings moves the
 * date that counts as today before names are looked up.
 */
package gr.peldero.eortologio.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.contacts.ContactEntry
import gr.peldero.eortologio.contacts.ContactMatch
import gr.peldero.eortologio.contacts.ContactMatcher
import gr.peldero.eortologio.contacts.ContactReader
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.NameText

import java.time.LocalDate
import java.time.MonthDay
import java.time.temporal.ChronoUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ονομαστικές γιορτές: αντιστοίχιση φίλων από τις Επαφές και αναζήτηση ονόματος.
 * Η ημερολογιακή προσαρμογή ισχύει και εδώ.
 */
@Composable
fun NamesScreen(settings: SettingsStore) {
    val context = LocalContext.current
    // Read again on every recomposition, so the remember blocks keyed on it recompute once the
    // date changes.
    val today = LocalDate.now()

    var query by remember { mutableStateOf("") }
    // True selects today's names and false selects tomorrow's; the two filter chips below are the
    // only writers.
    var todayTab by remember { mutableStateOf(true) }

    // ── Άδεια Επαφών ──────────────────────────────────────────────────
    var hasPermission by remember { mutableStateOf(ContactReader.canRead(context)) }
    // Stays empty until the effect finishes loading, and is cleared whenever loading is not
    // allowed.
    var contacts by remember { mutableStateOf<List<ContactEntry>>(emptyList()) }
    // Raised on every permission result so the effect's keys change and it runs again, even when
    // granted equals the current hasPermission value.
    var permTick by remember { mutableStateOf(0) }

    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasPermission = granted
        // Incremented after hasPermission is set, so the effect sees both new values together.
        permTick++
    }

    // Φόρτωση επαφών — μόνο όταν έχει άδεια ΚΑΙ ο χρήστης έχει ενεργοποιήσει τον τομέα.
    LaunchedEffect(hasPermission, settings.contactsEnabled, permTick) {
        // A change to any key cancels the previous run, so turning the setting off or losing
        // permission empties the list right away.
        contacts = if (!hasPermission || !settings.contactsEnabled) {
            emptyList()
        } else {
            // Reading runs on the IO dispatcher; the assignment to contacts happens back in the
            // effect's coroutine.
            withContext(Dispatchers.IO) { ContactReader.read(context) }
        }
    }

    // ── Υπολογισμοί ───────────────────────────────────────────────────
    val oldCal = settings.oldCalendar

    // Ονόματα για «σήμερα/αύριο» (λαμβάνουμε υπόψη ημερολογιακή προσαρμογή).
    val todayNames = remember(today, oldCal, todayTab) {
        // The offset is subtracted in days; with an offset of 13, a real date of 14 January looks
        // up 1 January. The offset is read only when today, oldCal or todayTab changes.
        val effectiveToday = today.minusDays(settings.calendarOffset.toLong())
        // Tomorrow is one day after the shifted date, not after the real date.
        val d = if (todayTab) effectiveToday else effectiveToday.plusDays(1)
        // MonthDay drops the year, so the lookup is the same every year.
        NameBook.namesFor(MonthDay.from(d))
    }

    // Recomputed when the contacts finish loading or the day's names change, not on every
    // recomposition.
    val todayMatches = remember(contacts, todayNames) { matchContacts(contacts, todayNames) }

    // Αποτελέσματα αναζήτησης ονόματος.
    val searchResults = remember(query, contacts, settings.calendarOffset) {
        // A blank query yields no hits; the list below uses the same isBlank test to choose
        // between the day view and the search view.
        if (query.isBlank()) emptyList() else {
            // Each hit stores its next date, shifted by the calendar offset from today, and only
            // the contacts that match this one entry's name.
            NameBook.search(query, 30).map { entry ->
                SearchHit(
                    entry = entry,
                    next = entry.nextOccurrence(today, settings.calendarOffset),
                    contacts = matchContacts(contacts, listOf(entry.name)),
                )
            }
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 18.dp, end = 18.dp, top = 56.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // ── Τίτλος ────────────────────────────────────────────────────
        item {
            Text("Ονομαστικές γιορτές", style = MaterialTheme.typography.headlineMedium)
        }

        // ── Αναζήτηση ─────────────────────────────────────────────────
        item {
            // Any non-blank text switches the column below from the day view to search results.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Αναζήτηση ονόματος (π.χ. Άννα)…") },
                leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // Clearing sets query to empty, which brings back the day view.
                        IconButton(onClick = { query = "" }) {
                            Icon(Icons.Outlined.Close, contentDescription = "Καθαρισμός")
                        }
                    }
                },
                singleLine = true,
                shape = MaterialTheme.shapes.large,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            )
        }

        // Whitespace alone counts as blank and shows the day view, even though the clear icon
        // appears for any non-empty text.
        if (query.isBlank()) {
            // ── Σήμερα / Αύριο ────────────────────────────────────────
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one chip is selected at a time, because both read and write the
                    // single todayTab flag.
                    FilterChip(
                        selected = todayTab,
                        onClick = { todayTab = true },
                        label = { Text("Σήμερα") },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.16f),
                            selectedLabelColor = MaterialTheme.colorScheme.tertiary,
                        ),
                    )
                    FilterChip(
                        selected = !todayTab,
                        onClick = { todayTab = false },
                        label = { Text("Αύριο") },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.16f),
                            selectedLabelColor = MaterialTheme.colorScheme.tertiary,
                        ),
                    )
                }
            }
            item {
                // The chips come from todayNames, so the title and the names both follow the
                // selected tab.
                SectionCard(
                    title = if (todayTab) "Γιορτάζουν σήμερα" else "Γιορτάζουν αύριο",
                    icon = Icons.Outlined.Celebration,
                    accent = MaterialTheme.colorScheme.tertiary,
                ) { NameChips(todayNames) }
            }

            // ── Από τις Επαφές σου (μόνο αν το επέτρεψε ο χρήστης) ────
            if (settings.contactsEnabled) {
                // With the setting off the whole card is left out, and the effect keeps contacts
                // empty.
                item {
                    SectionCard(
                        title = "Από τις επαφές σου",
                        accent = MaterialTheme.colorScheme.secondary,
                    ) {
                        when {
                            // Without permission a prompt is shown; the button requests
                            // READ_CONTACTS, and the launcher callback updates hasPermission and
                            // permTick.
                            !hasPermission -> {
                                Text(
                                    "Δώσε πρόσβαση στις επαφές για να διασταυρώνεις αυτόματα τα ονόματα.",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                TextButton(
                                    onClick = { permLauncher.launch(Manifest.permission.READ_CONTACTS) },
                                    contentPadding = PaddingValues(0.dp),
                                ) { Text("Επιλογή επαφών") }
                            }
                            // This note also shows while the contacts are still loading, because
                            // todayMatches is empty until they arrive.
                            todayMatches.isEmpty() -> {
                                EmptyNote("Καμία επαφή δεν γιορτάζει.")
                            }
                            else -> {
                                todayMatches.forEach { match -> ContactLine(match) }
                            }
                        }
                    }
                }
            }
        } else {
            // ── Αποτελέσματα αναζήτησης ───────────────────────────────
            if (searchResults.isEmpty()) {
                // The message quotes the raw query as the user typed it.
                item { EmptyNote("Δεν βρέθηκε όνομα «$query».") }
            } else {
                // Rows are built by index into the remembered list.
                items(searchResults.size) { i -> NameResultRow(searchResults[i], settings.calendarOffset) }
            }
        }
    }
}

@Composable
private fun NameResultRow(hit: SearchHit, calendarOffset: Int) {
    // The card is titled with the entry's name, followed by up to three blocks: the next date, the
    // list of dates, and the matching contacts.
    SectionCard(title = hit.entry.name, accent = MaterialTheme.colorScheme.primary) {
        val next = hit.next
        if (next != null) {
            // Counts days from the real current date to the stored next date; a next date three
            // days away reads "in 3 days", and 0 and 1 get their own wording.
            val daysUntil = ChronoUnit.DAYS.between(LocalDate.now(), next)
            val whenText = when {
                daysUntil == 0L -> "Γιορτάζει σήμερα"
                daysUntil == 1L -> "Γιορτάζει αύριο"
                else -> "Γιορτάζει σε $daysUntil ημέρες"
            }
            Text(
                "$whenText · ${next.dayOfMonth} ${next.greekMonth()}",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
            )
        }
        // Entries with no dates skip this block entirely.
        if (hit.entry.days.isNotEmpty()) {
            // The dates are the feast calendar's, so today is taken back by the calendar offset.
            val now = LocalDate.now().minusDays(calendarOffset.toLong())
            // Ταξινόμηση ώστε πρώτη να εμφανίζεται η πλησιέστερη επόμενη ημερομηνία.
            val sorted = hit.entry.days.sortedBy { md ->
                val thisYear = md.atYear(now.year)
                // Dates already past this year sort by next year's epoch day. On 10 March, 5
                // February moves behind 20 March, so 20 March is listed first. Today's own date is
                // not before now, so it stays in this year and sorts first.
                if (thisYear.isBefore(now)) md.atYear(now.year + 1).toEpochDay()
                else thisYear.toEpochDay()
            }
            // Only the first six dates are shown, written as day/month.
            val list = sorted.take(6).joinToString(", ") { "${it.dayOfMonth}/${it.monthValue}" }
            // With nine dates, the text ends in "+3 ακόμη".
            val extra = if (sorted.size > 6) " +${sorted.size - 6} ακόμη" else ""
            Spacer(Modifier.height(6.dp))
            Text(
                "Ημερομηνίες: $list$extra",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The divider and header appear only when at least one contact matched this name.
        if (hit.contacts.isNotEmpty()) {
            Spacer(Modifier.height(10.dp))
            DividerSoft()
            Spacer(Modifier.height(10.dp))
            Text("ΑΠΟ ΤΙΣ ΕΠΑΦΕΣ ΣΟΥ", style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(6.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One tag per matching contact, showing its display name.
                hit.contacts.forEach { Tag(it.displayName, MaterialTheme.colorScheme.secondary) }
            }
        }
    }
}

@Composable
private fun ContactLine(match: ContactMatch) {
    val context = LocalContext.current
    // Builds the intent from the contact id and starts it. runCatching swallows any exception, so
    // a failed launch leaves the tap with no effect.
    fun open() {
        runCatching { context.startActivity(ContactReader.openIntent(match.id)) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { open() }
            .padding(vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(match.displayName, MaterialTheme.colorScheme.secondary)
        Spacer(Modifier.width(10.dp))
        // The weight makes the name fill the free space, so the feast name sits at the end of the
        // row.
        Text(match.displayName, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Text(
            match.feastName,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/** Διασταύρωση: οι επαφές που ταιριάζουν με τα δοσμένα ονόματα (κλειδιά οικογένειας και λατινικά). */
private fun matchContacts(contacts: List<ContactEntry>, greekNames: List<String>): List<ContactMatch> {
    // Returns early when either list is empty, so no keys are built and the matcher is never
    // called.
    if (contacts.isEmpty() || greekNames.isEmpty()) return emptyList()
    val keys = HashSet<String>()
    val nameMap = HashMap<String, String>()
    for (name in greekNames) {
        // Each name gives two keys, a family key and a Latin key. Both go into the lookup set and
        // both map back to the original Greek name.
        val fam = NameText.familyKey(name)
        val lat = NameText.latinKey(name)
        keys.add(fam); keys.add(lat)
        // When two names yield the same key, the later name overwrites the earlier one in nameMap.
        // The HashSet ignores the duplicate key.
        nameMap[fam] = name
        nameMap[lat] = name
    }
    // The comparison itself happens in ContactMatcher, which receives the key set and the map back
    // to the Greek names.
    return ContactMatcher.match(contacts, keys, nameMap)
}
