/*
 * Renders one day's record as stacked composables: an optional moveable-feast title, an optional
 * great-feast row marked with a primary-coloured dot, and then the saints as a numbered list or,
 * when there are none, a single fixed note via EmptyNote. Each optional block emits its own
 * trailing spacer, so an absent block leaves no gap. DayContent adds no container of its own, so
 * the caller's layout arranges its children.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.DayInfo

/**
 * Inner content of the day screen: the moveable-feast header, the great feast banner
 * (if any) and the list of saints.
 */
@Composable
internal fun DayContent(day: DayInfo) {
    // Movable feast title, when the day has one.
    day.movableTitle?.let {
        Text(it, color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge)
        // The spacer sits inside the let, so the 10dp gap appears only when the title does.
        Spacer(Modifier.height(10.dp))
    }
    // Highlighted great feast, when the day has one.
    day.greatFeast?.let {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The background is clipped to CircleShape, which turns the 8dp box into a dot.
            Box(Modifier.size(8.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
            Spacer(Modifier.width(10.dp))
            Text(it, color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium)
        }
        Spacer(Modifier.height(10.dp))
    }
    // List of numbered commemorated saints.
    if (day.saints.isEmpty()) {
        EmptyNote("Δεν υπάρχουν καταγεγραμμένες εορτές για σήμερα.")
    } else {
        // The index is zero-based, so the first saint is labelled "1".
        day.saints.forEachIndexed { i, s ->
            Row(Modifier.padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
                // The fixed 22dp width keeps every name in one column whatever the number's width.
                // With the row aligned to the top, a wrapped name starts beside its number, and
                // the 2dp top padding lines the smaller label up with the body text.
                Text(
                    "${i + 1}", Modifier.width(22.dp).padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                Text(s, color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
