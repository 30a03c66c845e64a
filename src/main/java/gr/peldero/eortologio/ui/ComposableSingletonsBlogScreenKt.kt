/*
 * Keeps the fixed pieces of the blog screen as parameterless composable lambdas in one object, so
 * each is built once and handed to slots by reference. None reads state. Their receiver types show
 * where each fits: two run in LazyItemScope as list items, one in RowScope as row content, and two
 * are plain icon slots.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsBlogScreenKt {
    /**
     * A non-null contentDescription makes accessibility services announce this icon.
     */
    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = "Έλεγχος για νέα ανάρτηση",
        )
    }
    /**
     * The RowScope receiver lets it serve as the content slot of a row-based container such as a
     * Material button. It shows only a static label.
     */
    internal val retryLabel: @Composable RowScope.() -> Unit = {
        Text("Δοκιμή ξανά")
    }
    /**
     * Passes a fixed message to EmptyNote for the case where the cache holds no posts.
     */
    internal val emptyCacheNote: @Composable LazyItemScope.() -> Unit = {
        EmptyNote("Δεν υπάρχουν αναρτήσεις σε cache. Πάτησε «ανανέωση».")
    }
    /**
     * The 6-hour interval is written into this text and is not read from any schedule, so changing
     * the check period elsewhere leaves this wording unchanged.
     */
    internal val autoCheckNote: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Οι αναρτήσεις ελέγχονται αυτόματα κάθε 6 ώρες· μπορείς να λάβεις και ειδοποίηση από τις Ρυθμίσεις.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(
                top = 6.dp,
                bottom = 20.dp
            )
            ,
        )
    }
    /**
     * The auto-mirrored arrow flips direction in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = "Πίσω",
        )
    }
}
