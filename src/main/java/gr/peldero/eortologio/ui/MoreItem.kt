/*
 * Bundles the label, description, icon, accent color and tab index that describe one item, as an
 * immutable value.
 */
package gr.peldero.eortologio.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class MoreItem(
    val label: String,
    val description: String,
    val icon: ImageVector,
    val tab: Int,
    val accent: Color,
)
