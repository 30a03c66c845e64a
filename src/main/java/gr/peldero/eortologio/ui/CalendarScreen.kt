package gr.peldero.eortologio.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.DayProvider
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/** Tab 1: a month grid with previous/next month, the picked day's summary and its details. */
@Composable
fun CalendarScreen(provider: DayProvider, onOpenDayDetail: (Long) -> Unit) {
    val today = remember { LocalDate.now() }
    var month by rememberSaveable { mutableStateOf(YearMonth.from(today)) }
    val selected = rememberSaveable { mutableStateOf(today) }
    val monthContent = remember(provider) { CalendarMonthContent(today, provider, selected) }

    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 18.dp).padding(top = 56.dp, bottom = 28.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { month = month.minusMonths(1) }, content = ComposableSingletonsCalendarScreenKt.previousMonthIcon)
            Text(
                month.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.forLanguageTag("el")) + " ${month.year}",
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = { month = month.plusMonths(1) }, content = ComposableSingletonsCalendarScreenKt.nextMonthIcon)
        }
        Spacer(Modifier.height(12.dp))
        AnimatedContent(targetState = month, label = "month") { shown ->
            with(monthContent) { invoke(shown) }
        }
        Spacer(Modifier.height(16.dp))
        val date = selected.value
        SectionCard("${date.dayOfMonth} ${greekMonth(date)} ${date.year}", Icons.Outlined.CalendarMonth) {
            DayContent(provider.day(date))
            Spacer(Modifier.height(10.dp))
            FilledTonalButton(onClick = { onOpenDayDetail(date.toEpochDay()) }, content = ComposableSingletonsCalendarScreenKt.dayDetailsLabel)
        }
    }
}

private val WEEKDAY_INITIALS = listOf("Δ", "Τ", "Τ", "Π", "Π", "Σ", "Κ")

/**
 * The weeks of [month], Monday to Sunday. Today is ringed and the selected day filled; Sundays and
 * great feasts are set in the tertiary colour, and a fasting day has a dot in its level's colour.
 */
@Composable
fun MonthGrid(
    month: YearMonth,
    selected: LocalDate,
    today: LocalDate,
    provider: DayProvider,
    onDateSelected: (LocalDate) -> Unit,
) {
    val lead = month.atDay(1).dayOfWeek.value - 1
    val cells = List(lead) { null } + (1..month.lengthOfMonth()).map { month.atDay(it) }
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row {
            WEEKDAY_INITIALS.forEach {
                Text(
                    it, Modifier.weight(1f), textAlign = TextAlign.Center,
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium,
                )
            }
        }
        cells.chunked(7).forEach { week ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                (0 until 7).forEach { i ->
                    val date = week.getOrNull(i)
                    Box(Modifier.weight(1f).aspectRatio(1f)) {
                        if (date != null) DayCell(date, date == selected, date == today, provider, onDateSelected)
                    }
                }
            }
        }
    }
}

@Composable
private fun DayCell(date: LocalDate, isSelected: Boolean, isToday: Boolean, provider: DayProvider, onDateSelected: (LocalDate) -> Unit) {
    val info = remember(provider, date) { provider.day(date) }
    val scheme = MaterialTheme.colorScheme
    val feast = date.dayOfWeek == DayOfWeek.SUNDAY || info.greatFeast != null
    val shape = RoundedCornerShape(12.dp)
    Box(
        Modifier.fillMaxWidth().aspectRatio(1f)
            .background(if (isSelected) scheme.primary else scheme.surface, shape)
            .border(if (isToday) 2.dp else 0.dp, if (isToday) scheme.primary else scheme.surface, shape)
            .clickable { onDateSelected(date) },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "${date.dayOfMonth}",
            color = when {
                isSelected -> scheme.onPrimary
                feast -> scheme.tertiary
                else -> scheme.onSurface
            },
            fontWeight = if (feast || isToday) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (info.fast.level.isFasting) {
            Box(
                Modifier.align(Alignment.BottomCenter).padding(bottom = 5.dp).size(5.dp)
                    .background(fastColor(info.fast.level), CircleShape),
            )
        }
    }
}
