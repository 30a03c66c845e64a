/*
 * Shows one calendar year's fasting periods as a scrolling list of cards, followed by fixed notes
 * on the weekly fast and on periods when fasting is lifted. FastsScreen takes today's date once
 * and asks the provider for that year's periods. It sorts them by their status relative to today
 * and hands each one to PeriodCard. PeriodCard works out the same status again to choose its
 * label, colour and either a progress bar or a countdown. Both date formats come from the shared
 * rangeFmt.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.FastPeriod
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

@Composable
fun FastsScreen(provider: DayProvider) {
    // Remembered without keys, so the status labels, the sort order and the countdown all use the
    // same date for as long as this composition lives.
    val today = remember { LocalDate.now() }
    val year = today.year
    // Keyed on provider and year, so the periods are fetched and sorted again only when one of
    // those changes. For example, two upcoming periods starting on 1 March and 15 November both
    // rank 1, and the one starting on 1 March comes first.
    val periods = remember(provider, year) {
        // Ongoing first, then upcoming, then finished; ties by start date.
        provider.periods(year).sortedWith(compareBy<FastPeriod> { p ->
            when { p.contains(today) -> 0; p.start.isAfter(today) -> 1; else -> 2 }
        }.thenBy { it.start })
    }
    LazyColumn(
        Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(start = 18.dp, end = 18.dp, top = 56.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            Column(Modifier.padding(bottom = 6.dp)) {
                Text("Νηστείες", style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(2.dp))
                // rangeFmt has no year field, so the year is added here, giving the day, the Greek
                // abbreviated month and the year.
                Text(today.format(rangeFmt) + " " + today.year, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyLarge)
            }
        }
        item {
            SectionCard("Περίοδοι νηστείας") {
                Text("Οι περίοδοι νηστείας της χρονιάς, πρώτα αυτή που βρίσκεται σε εξέλιξη.", style = MaterialTheme.typography.bodySmall)
            }
        }
        // Each sorted period becomes its own lazy item, placed between the introductory card and
        // the weekly-fast card.
        items(periods) { p -> PeriodCard(p, today) }
        item {
            SectionCard("Εβδομαδιαία νηστεία") {
                Text("Τετάρτη και Παρασκευή, εκτός από τις περιόδους κατάλυσης.", style = MaterialTheme.typography.bodySmall)
            }
        }
        item {
            SectionCard("Κατάλυση") {
                Text("Σε περιόδους κατάλυσης δεν τηρείται νηστεία.", style = MaterialTheme.typography.bodySmall)
            }
        }
        item {
            SectionCard("Σημείωση") {
                Text("Οι ημερομηνίες ρυθμίζονται ανά παράδοση ώστε να μπορούν να διαφέρουν ελαφρώς οι ημερολογιακές εκδόσεις (παλαιό/νέο ημερολόγιο, κανόνας Πάσχα).", style = MaterialTheme.typography.bodySmall)
            }
        }
        item {
            Text("Ορθόδοξος Εορτολόγος · Titlos", Modifier.fillMaxWidth().padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center)
        }
    }
}

/**
 * Renders one period as a card whose title and accent colour depend on where today falls relative
 * to the period. An ongoing period gets a "now" badge and a day-progress bar. An upcoming period
 * gets a day countdown, and a finished one gets neither.
 */
@Composable
private fun PeriodCard(period: FastPeriod, today: LocalDate) {
    // The contains check comes before the start check, as in the list's sort, so a period
    // containing today is shown as ongoing. A period that is neither ongoing nor upcoming is
    // labelled finished.
    val ongoing = period.contains(today)
    val upcoming = period.start.isAfter(today)
    val accent = if (ongoing) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary
    SectionCard(
        if (ongoing) "Σε εξέλιξη" else if (upcoming) "Προσεχώς" else "Ολοκληρώθηκε",
        accent = accent
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(period.name, style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(4.dp))
                Text(period.start.format(rangeFmt) + " – " + period.end.format(rangeFmt) +
                    " · " + period.lengthDays() + " ημέρες",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            if (ongoing) {
                Box(Modifier.background(accent.copy(alpha = 0.14f), RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 4.dp)) {
                    Text("τώρα", style = MaterialTheme.typography.labelMedium, color = accent)
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(period.note, style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (ongoing) {
            Spacer(Modifier.height(12.dp))
            // The day index is clamped into 1..lengthDays, so 0 becomes 1 and 50 on a 40-day
            // period becomes 40. lengthDays must be at least 1, because coerceIn throws on an
            // empty range.
            val idx = period.dayIndex(today).coerceIn(1, period.lengthDays())
            DaysProgress(idx, period.lengthDays(), accent)
        } else if (upcoming) {
            // Counts whole days from today to the start. Because upcoming means the start is after
            // today, the count is at least 1. For example, today on 10 March and a start on 15
            // March gives 5.
            val days = ChronoUnit.DAYS.between(today, period.start)
            Spacer(Modifier.height(10.dp))
            Text("Ξεκινά σε $days ημέρες", style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.secondary)
        }
    }
}

/**
 * Day without zero padding plus the abbreviated month name in Greek. It is shared by the screen
 * header and every period's date range.
 */
private val rangeFmt: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMM", Locale("el"))
