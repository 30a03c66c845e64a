package gr.peldero.eortologio.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** A bottom tab: its label and its icon. */
internal data class TabItem(val label: String, val icon: ImageVector)
