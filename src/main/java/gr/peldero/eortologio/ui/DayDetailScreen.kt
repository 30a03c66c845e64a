/*
 * Renders the detail view for one calendar day from a DayInfo. At the top is a rounded gradient
 * hero with a back button, the weekday, the full date and pills for the fast and the season. Below
 * it, stacked SectionCards show the feast, the Sunday readings, the names celebrating, the saints
 * and the fasting rules. Data flows one way from info into text. The only ways out are the onBack
 * callback and the optional onOpenReadings callback. HeroPill is the translucent capsule used
 * inside the hero.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.Church
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.NoFood
import androidx.compose.material.icons.outlined.Spa
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.core.BibleBooks
import gr.peldero.eortologio.core.DayInfo
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.ui.theme.gold
import gr.peldero.eortologio.ui.theme.heroGradient

/**
 * The settings parameter is accepted but never read. Passing null for onOpenReadings hides the
 * readings button and leaves the rest of the readings card unchanged.
 */
@Composable
fun DayDetailScreen(
    info: DayInfo,
    @Suppress("UNUSED_PARAMETER") settings: SettingsStore,
    onBack: () -> Unit,
    onOpenReadings: (() -> Unit)? = null,
) {
    // Computed once so that the fasting card's icon, its level label, the progress bar and the
    // allowed tags all share the same color for the current fast level.
    val fastColor = fastColor(info.fast.level)
    // The whole screen scrolls as one column, hero included. The bottom padding keeps the last
    // card clear of the screen edge.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 28.dp)) {
        // Nested so the status-bar padding sits inside the rounded hero and the gradient
        // bleeds to the top.
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(bottomStart = 34.dp, bottomEnd = 34.dp))
                .background(heroGradient()),
        ) {
            // Status-bar padding is applied here, inside the clipped and painted Box, so the back
            // button moves below the system bar while the gradient still fills the area behind it.
            Column(Modifier.statusBarsPadding().padding(horizontal = 12.dp, vertical = 10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Outlined.ArrowBack, null, tint = Color.White)
                }
                // The weighted spacer takes up the rest of the row, which keeps the back button
                // pinned to the start.
                Spacer(Modifier.weight(1f))
            }
            Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 22.dp)) {
                Text(
                    info.weekdayGreek,
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(Modifier.height(6.dp))
                // The date is assembled from dayOfMonth, greekMonth and year. For example, the 6th
                // of a month in 2024 becomes "6 <greekMonth result> 2024".
                Text(
                    "${info.date.dayOfMonth} ${greekMonth(info.date)} ${info.date.year}",
                    color = Color.White,
                    style = MaterialTheme.typography.headlineLarge,
                )
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The fast pill is always shown. The season pill is added only when season is
                    // non-null.
                    HeroPill(info.fast.level.chipLabel)
                    info.season?.let { HeroPill(it) }
                }
            }
            }
        }

        Column(Modifier.padding(horizontal = 18.dp).padding(top = 18.dp)) {
            // Feast of the day
            SectionCard("Εορτή ημέρας", Icons.Outlined.Church, MaterialTheme.colorScheme.primary) {
                // The movable title and the great feast are independent, so a day can show both,
                // one above the other.
                info.movableTitle?.let {
                    Text(it, style = MaterialTheme.typography.titleLarge); Spacer(Modifier.height(6.dp))
                }
                info.greatFeast?.let {
                    Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(6.dp))
                }
                // This fallback runs only when neither title exists. If there is a first saint,
                // that saint becomes the headline, marked as the main memory. With no saints, a
                // generic weekday sentence is shown instead.
                if (info.movableTitle == null && info.greatFeast == null) {
                    val s = info.saints.firstOrNull()
                    if (s != null) {
                        Text(s, style = MaterialTheme.typography.titleLarge); Spacer(Modifier.height(6.dp))
                        Text("Κύρια μνήμη της ημέρας", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    } else {
                        Text("Καθημερινή λειτουργική ημέρα.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }

        // Sunday ανάγνωσμα
        val reading = if (info.isSunday) Lectionary.reading(info.date) else null
        // The reading is requested only on Sundays, so Lectionary is never queried for other days.
        // A Sunday whose lookup returns null also skips the card.
        if (reading != null) {
            Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) {
                SectionCard("Αναγνώσματα", Icons.Outlined.MenuBook, gold) {
                    Text(reading.title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                    Spacer(Modifier.height(8.dp))
                    // BibleBooks.greek can return null. In that case an em dash is shown instead
                    // of an empty label.
                    Text("Αποστολικό: ${BibleBooks.greek(reading.apostle) ?: "—"}", style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(4.dp))
                    Text("Ευαγγέλιο: ${BibleBooks.greek(reading.gospel) ?: "—"}", style = MaterialTheme.typography.bodyMedium)
                    // The button exists only when the caller supplied a callback, so the card
                    // stays informational otherwise.
                    if (onOpenReadings != null) {
                        Spacer(Modifier.height(10.dp))
                        TextButton(onOpenReadings) { Text("Η Αγία Γραφή στο προσκήνιο") }
                    }
                }
            }
        }

        // Names celebrating
        Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) {
            SectionCard("Γιορτάζουν", Icons.Outlined.Cake, MaterialTheme.colorScheme.tertiary) {
                // The celebrating list is passed through unchanged. Ordering and presentation are
                // left to NameChips.
                NameChips(info.celebrating)
            }
        }

        // Saints of the day
        Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) {
            SectionCard("Άγιοι της ημέρας", Icons.Outlined.Spa, MaterialTheme.colorScheme.secondary) {
                // An empty saints list shows an explanatory note rather than leaving a blank card.
                if (info.saints.isEmpty()) {
                    EmptyNote("Δεν υπάρχουν καταγραφές για τη συγκεκριμένη ημέρα.")
                } else {
                    info.saints.forEach { BulletLine(it, MaterialTheme.colorScheme.secondary) }
                }
            }
        }

        // Fasting
        Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) {
            SectionCard("Νηστεία", Icons.Outlined.NoFood, fastColor) {
                Text(info.fast.level.label, color = fastColor, style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(8.dp))
                Text(info.fast.reason, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                // The period block appears only when the fast belongs to a named period. Without
                // one, the card goes straight to the allowed and forbidden lists.
                info.fast.period?.let { p ->
                    Spacer(Modifier.height(16.dp))
                    Text(p.name, style = MaterialTheme.typography.titleSmall)
                    Spacer(Modifier.height(4.dp))
                    // The text shows the raw dayIndex, while the progress bar below receives a
                    // clamped copy. The two can differ near the ends of the period.
                    Text("Ημέρα ${p.dayIndex(info.date)} από ${p.lengthDays()} · ${p.note}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    Spacer(Modifier.height(10.dp))
                    // coerceIn keeps the progress value within 1..lengthDays. For example, an
                    // index of 0 draws as day 1, and 45 out of 40 draws as 40. coerceIn throws
                    // when lengthDays is below 1, so a period needs at least one day.
                    DaysProgress(p.dayIndex(info.date).coerceIn(1, p.lengthDays()), p.lengthDays(), fastColor)
                }
                Spacer(Modifier.height(16.dp)); DividerSoft(); Spacer(Modifier.height(14.dp))
                Text("ΤΙ ΕΠΙΤΡΕΠΕΤΑΙ", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                Spacer(Modifier.height(8.dp))
                FlowTags(info.fast.level.allowed, fastColor)
                // Allowed foods are always listed. The abstention heading and its tags appear only
                // when the level forbids something, and they use the tertiary color to contrast
                // with the allowed tags.
                if (info.fast.level.forbidden.isNotEmpty()) {
                    Spacer(Modifier.height(12.dp))
                    Text("ΑΠΟΧΗ", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                    Spacer(Modifier.height(8.dp))
                    FlowTags(info.fast.level.forbidden, MaterialTheme.colorScheme.tertiary)
                }
            }
        }
    }
}

/**
 * The circle clip turns the padded box into a capsule. The 18% white fill lets the hero gradient
 * show through behind the white label.
 */
@Composable
internal fun HeroPill(text: String) {
    Box(Modifier.clip(CircleShape).background(Color.White.copy(alpha = 0.18f)).padding(horizontal = 12.dp, vertical = 6.dp)) {
        Text(text, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}
