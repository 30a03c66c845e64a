package gr.peldero.eortologio.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.core.FastLevel

/**
 * The accent matches the xerophagy colour of the bullets in lambda_3, so the header and its items
 * agree.
 */
internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
    SectionCard(
        "Κάθε εβδομάδα",
        Icons.Outlined.CalendarToday,
        fastColor(FastLevel.XEROPHAGY),
        content = lambda_3)
}
