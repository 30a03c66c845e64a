package gr.peldero.eortologio.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** A bottom tab: its label and its icon. */
private data class TabItem(val label: String, val icon: ImageVector)
