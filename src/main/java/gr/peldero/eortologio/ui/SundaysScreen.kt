/*
 * Shows one year's Sundays as a scrolling list. Each row gives the date, the title and the Apostle
 * and Gospel readings, and a highlighted card above the list shows the next Sunday on or after
 * today. SundaysScreen keeps the selected year in saveable state and asks Lectionary for that
 * year's Sundays. It renders each one through SundayCard, which wraps SundayBody. SundayBody draws
 * the date badge and title, then uses ReadingLine once per reading. Tapping a card hands that
 * Sunday's date to the caller's onOpenReading callback, the screen's only outward signal.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.BibleBooks
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.core.SundayReading
import gr.peldero.eortologio.ui.theme.gold
import gr.peldero.eortologio.ui.theme.sky
import gr.peldero.eortologio.ui.theme.wine
import java.time.LocalDate
import java.util.Locale

// ── Κυριακές ────────────────────────────────────────────────────────────────

@Composable
fun SundaysScreen(onOpenReading: (LocalDate) -> Unit) {
    // Taken once when the screen enters composition, so every card and the next-Sunday lookup
    // compare against the same date on later recompositions.
    val today = remember { LocalDate.now() }
    // rememberSaveable keeps the chosen year across configuration changes. The arrows below move
    // it by one in either direction with no bounds, starting from the current year.
    var year by rememberSaveable { mutableIntStateOf(today.year) }
    // Keyed on year, so the lectionary is queried again only when the year changes, not on every
    // recomposition.
    val sundays = remember(year) { Lectionary.sundays(year) }
    // Picks the first entry, in list order, whose date is not before today, so a Sunday falling on
    // today counts. With a date-ordered list and today a Wednesday the 10th, Sundays on the 7th
    // and 14th give the 14th. A past year yields null, which hides the card. A future year yields
    // its first listed Sunday.
    val nextSunday = remember(year, today) {
        sundays.firstOrNull { !it.date.isBefore(today) }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            ScreenHeader(title = "Κυριακές")
        }

        // Year navigator
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { year -= 1 }) {
                    Icon(Icons.Filled.ChevronLeft, contentDescription = "Προηγ. έτος")
                }
                Text(
                    "$year",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(horizontal = 18.dp)
                )
                IconButton(onClick = { year += 1 }) {
                    Icon(Icons.Filled.ChevronRight, contentDescription = "Επόμ. έτος")
                }
            }
        }

        // Upcoming Sunday highlight card
        if (nextSunday != null) {
            // nextSunday is a local val, so it smart-casts to non-null inside this lambda and
            // inside the click handler.
            item {
                SectionCard(
                    title = "Επόμενη Κυριακή",
                    icon = Icons.Outlined.MenuBook,
                    accent = gold,
                    modifier = Modifier.clickable { onOpenReading(nextSunday.date) }
                ) {
                    SundayBody(nextSunday, today, onOpenReading)
                }
            }
        }

        // List header
        item {
            Text(
                "Όλες οι Κυριακές του $year",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 6.dp, bottom = 2.dp)
            )
        }

        // One SundayCard per entry, in the order Lectionary returns them.
        items(sundays) { sunday ->
            SundayCard(sunday, today, onOpenReading)
        }

        item {
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun SundayCard(
    sunday: SundayReading,
    today: LocalDate,
    onOpenReading: (LocalDate) -> Unit
) {
    // LocalDate equality compares year, month and day only.
    val isToday = sunday.date == today

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenReading(sunday.date) },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Today's card gets a faint gold fill and a stronger gold border; every other card
                // uses the plain surface and outline colours.
                isToday -> gold.copy(alpha = 0.14f)
                else -> MaterialTheme.colorScheme.surface
            }
        ),
        elevation = CardDefaults.cardElevation(0.dp),
        border = BorderStroke(
            1.dp,
            if (isToday) gold.copy(alpha = 0.55f) else MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        Column(modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)) {
            // The Card itself carries the click, so the body is given null for the callback.
            SundayBody(sunday, today, null)
        }
    }
}

@Composable
private fun SundayBody(
    sunday: SundayReading,
    today: LocalDate,
    onOpenReading: ((LocalDate) -> Unit)?
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Date badge
        Column(
            modifier = Modifier
                .width(52.dp)
                .background(gold.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .padding(vertical = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "${sunday.date.dayOfMonth}",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Short month name in Greek. Any trailing period, as an abbreviation may end with, is
            // stripped so the badge shows only the letters.
            Text(
                sunday.date.month.getDisplayName(
                    java.time.format.TextStyle.SHORT,
                    Locale.forLanguageTag("el")
                ).trimEnd('.'),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(Modifier.width(12.dp))
        // Weight 1 gives this column all the width left after the 52 dp badge and the 12 dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // fill = false lets a long title shrink and wrap so the "σήμερα" chip still fits.
                // A short title takes no extra space, so the chip sits right after it.
                Text(
                    sunday.title,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f, fill = false)
                )
                // The chip appears only when the Sunday is exactly today, matching the tinted card
                // in SundayCard.
                if (sunday.date == today) {
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .background(gold, RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(
                            "σήμερα",
                            color = MaterialTheme.colorScheme.surface,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // The reading reference passes through BibleBooks.greek before display. ReadingLine
            // accepts a nullable value for this.
            ReadingLine("Αποστολικό", BibleBooks.greek(sunday.apostle), sky)
            ReadingLine("Ευαγγέλιο", BibleBooks.greek(sunday.gospel), wine)
        }
    }
}

@Composable
private fun ReadingLine(label: String, value: String?, color: Color) {
    Row(
        modifier = Modifier.padding(vertical = 1.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A 6 dp coloured dot with a 5 dp top offset. Because the row aligns to the top, the
        // offset lines the dot up with the first text line when the value wraps.
        Box(
            modifier = Modifier
                .padding(top = 5.dp)
                .size(6.dp)
                .background(color, RoundedCornerShape(3.dp))
        )
        Spacer(Modifier.width(8.dp))
        Text(
            "$label: ",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // A null value shows an em dash instead of an empty gap.
        Text(
            value ?: "—",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Start
        )
    }
}
