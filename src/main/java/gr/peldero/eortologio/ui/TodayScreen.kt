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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Church
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.core.DayInfo
import gr.peldero.eortologio.ui.theme.heroGradient
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** Tab 0: the day under a gradient header, its names, its fast and the next great feast. */
@Composable
fun TodayScreen(
    day: DayInfo,
    nextFeast: Pair<LocalDate, String>,
    settings: SettingsStore,
    onOpenDayDetail: (Long) -> Unit,
    onOpenLectionary: () -> Unit,
) {
    LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = 28.dp)) {
        item {
            Box(
                Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(bottomStart = 34.dp, bottomEnd = 34.dp))
                    .background(heroGradient()),
            ) {
                Column(Modifier.statusBarsPadding().padding(horizontal = 28.dp).padding(top = 24.dp, bottom = 26.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            day.weekdayGreek,
                            color = Color.White.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.labelMedium,
                            modifier = Modifier.weight(1f),
                        )
                        GreeceTimeChip()
                    }
                    Spacer(Modifier.height(6.dp))
                    Text(
                        "${day.date.dayOfMonth} ${greekMonth(day.date)} ${day.date.year}",
                        color = Color.White,
                        style = MaterialTheme.typography.headlineLarge,
                    )
                    day.mainTitle?.let {
                        Spacer(Modifier.height(8.dp))
                        Text(it, color = Color.White, style = MaterialTheme.typography.titleMedium)
                    }
                    day.season?.let {
                        Spacer(Modifier.height(12.dp))
                        HeroPill(it)
                    }
                }
            }
        }
        padded { SectionCard("Η ημέρα", Icons.Outlined.Church) { DayContent(day) } }
        padded { CelebratingTodayCard(day.date, settings.calendarOffset, settings, day.celebrating) }
        todayFastItem(day, day.fast, fastColor(day.fast.level), onOpenFasts = { onOpenDayDetail(day.date.toEpochDay()) })
        padded {
            val (feastDate, feastTitle) = nextFeast
            val daysLeft = ChronoUnit.DAYS.between(day.date, feastDate)
            SectionCard("Επόμενη μεγάλη εορτή", Icons.Outlined.Event, MaterialTheme.colorScheme.tertiary) {
                Text(feastTitle, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(
                    "${feastDate.dayOfMonth} ${greekMonth(feastDate)} · " +
                        if (daysLeft == 0L) "σήμερα" else "σε $daysLeft ημέρες",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        padded {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                FilledTonalButton(onClick = { onOpenDayDetail(day.date.toEpochDay()) }) { Text("Λεπτομέρειες ημέρας") }
                OutlinedButton(onClick = onOpenLectionary) { Text("Αναγνώσματα Κυριακών") }
            }
        }
    }
}

/** One list item with the screen's side margins and the gap above it. */
private fun LazyListScope.padded(content: @Composable () -> Unit) {
    item { Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) { content() } }
}
