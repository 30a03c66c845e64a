/*
 * Wraps the theme mode chips in a FlowRow with 8 dp horizontal gaps, so they move to another line
 * when the width is too narrow.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.SettingsStore

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ThemeSectionContent(settings: SettingsStore) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = { ThemeModeChips(settings) }
    )
}
