/*
 * Stores the calendar screen's constant icons and label as composable lambdas, so month navigation
 * and the day-details action reuse the same instances across recompositions. None of them reads
 * state. Two are icon slots with spoken descriptions. One is row content that pairs text with an
 * arrow.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCalendarScreenKt {
    internal val previousMonthIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ChevronLeft,
            contentDescription = "Προηγούμενος μήνας",
        )
    }
    /**
     * Pairs with previousMonthIcon. Both chevrons are fixed-direction icons, unlike the
     * auto-mirrored arrow below.
     */
    internal val nextMonthIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "Επόμενος μήνας",
        )
    }
    /**
     * RowScope places children from start to end, so the text comes before the arrow. The arrow's
     * contentDescription is null because the text beside it already labels the action. Its size is
     * fixed at 16dp instead of the default 24dp, to sit in line with the text.
     */
    internal val dayDetailsLabel: @Composable RowScope.() -> Unit = {
        Text("Λεπτομέρειες ημέρας")
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}
