package gr.peldero.eortologio.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.DayInfo
import gr.peldero.eortologio.core.FastInfo
import gr.peldero.eortologio.core.FastLevel
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** The rounded card with an icon badge and a title that every screen is built from. */
@Composable
fun SectionCard(
    title: String,
    icon: ImageVector? = null,
    accent: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(Modifier.padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Box(
                        Modifier.size(34.dp).background(accent.copy(alpha = 0.14f), RoundedCornerShape(11.dp)),
                        contentAlignment = Alignment.Center,
                    ) { Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = accent) }
                    Spacer(Modifier.width(12.dp))
                }
                Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
            }
            Spacer(Modifier.height(12.dp))
            content()
        }
    }
}

/** A muted line in place of a missing list. */
@Composable
fun EmptyNote(text: String) {
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}

/** A tinted capsule with one word or name. */
@Composable
fun Tag(text: String, color: Color) {
    Box(
        Modifier.background(color.copy(alpha = 0.14f), RoundedCornerShape(50))
            .padding(horizontal = 12.dp, vertical = 5.dp),
    ) { Text(text, color = color, style = MaterialTheme.typography.labelLarge) }
}

@Composable
fun DividerSoft() {
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
}

/** A line of text after a small dot in [color]. */
@Composable
fun BulletLine(text: String, color: Color) {
    Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        Box(Modifier.padding(top = 8.dp).size(6.dp).background(color, CircleShape))
        Spacer(Modifier.width(10.dp))
        Text(text, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun FlowTags(items: List<String>, color: Color) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) { items.forEach { Tag(it, color) } }
}

/** A bar filled to [day] of [total], with "Ημέρα day από total" under it. */
@Composable
fun DaysProgress(day: Int, total: Int, color: Color) {
    LinearProgressIndicator(
        progress = { day / total.toFloat() },
        modifier = Modifier.fillMaxWidth().height(6.dp),
        color = color,
        trackColor = color.copy(alpha = 0.16f),
    )
    Spacer(Modifier.height(6.dp))
    Text("Ημέρα $day από $total", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
}

@Composable
fun ScreenHeader(title: String) {
    Text(title, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(top = 40.dp, bottom = 4.dp))
}

@Composable
fun ClickableFilledButton(label: String, onClick: () -> Unit, enabled: Boolean = true) {
    Button(onClick = onClick, enabled = enabled) { Text(label) }
}

/** One colour per fasting level, from no fast (green) to the strict fast (red). */
fun fastColor(level: FastLevel): Color = when (level) {
    FastLevel.NONE -> Color(0xFF4F8A4B)
    FastLevel.CHEESEFARE -> Color(0xFFB8860B)
    FastLevel.FISH -> Color(0xFF3E6C8C)
    FastLevel.OIL -> Color(0xFF9A7327)
    FastLevel.XEROPHAGY -> Color(0xFF8A4A5C)
    FastLevel.STRICT -> Color(0xFFB3261E)
}

/** The month's name as it reads after a day number: "5 Μαρτίου", from the "el" locale as in [DayInfo.monthGreek]. */
fun greekMonth(date: LocalDate): String = date.month.getDisplayName(TextStyle.FULL, Locale.forLanguageTag("el"))

@JvmName("greekMonthOf")
fun LocalDate.greekMonth(): String = greekMonth(this)

/** Today's fasting: level, reason, what is allowed and what is not, and the way to the fasts. */
@Composable
fun FastsContent(fast: FastInfo?, accent: Color, onOpenFasts: () -> Unit, day: DayInfo) {
    if (fast == null) {
        EmptyNote("Δεν υπάρχουν στοιχεία νηστείας για ${day.date.dayOfMonth} ${greekMonth(day.date)}.")
        return
    }
    Text(fast.level.label, color = accent, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    Text(fast.reason, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    Spacer(Modifier.height(12.dp))
    Text("ΤΙ ΕΠΙΤΡΕΠΕΤΑΙ", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    Spacer(Modifier.height(8.dp))
    FlowTags(fast.level.allowed, accent)
    if (fast.level.forbidden.isNotEmpty()) {
        Spacer(Modifier.height(12.dp))
        Text("ΑΠΟΧΗ", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        Spacer(Modifier.height(8.dp))
        FlowTags(fast.level.forbidden, MaterialTheme.colorScheme.tertiary)
    }
    Spacer(Modifier.height(8.dp))
    TextButton(onClick = onOpenFasts, contentPadding = PaddingValues(0.dp)) { Text("Λεπτομέρειες νηστείας") }
}
