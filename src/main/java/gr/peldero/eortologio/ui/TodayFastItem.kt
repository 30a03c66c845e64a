/*
 * Adds one lazy-list item that shows today's fasting section: a SectionCard with a no-food icon
 * and the given accent, wrapping FastsContent. The fast may be null and is passed on unchanged.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NoFood
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.DayInfo
import gr.peldero.eortologio.core.FastInfo

/** Section card with today's fasting information. */
internal fun LazyListScope.todayFastItem(
    day: DayInfo,
    fast: FastInfo?,
    accent: Color,
    onOpenFasts: () -> Unit,
) {
    item {
        Column(Modifier.padding(horizontal = 18.dp).padding(top = 14.dp)) {
            SectionCard(title = "Νηστεία σήμερα", icon = Icons.Outlined.NoFood, accent = accent) {
                // The onOpenFasts callback is only forwarded here and is never invoked.
                FastsContent(fast, accent, onOpenFasts, day)
            }
        }
    }
}
