/*
 * Offers one chip for each theme mode: system, light and dark. A chip is marked selected when
 * settings.themeMode equals its value, and a click calls setTheme with that value.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.SettingsStore
import gr.peldero.eortologio.ThemeMode

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ThemeModeChips(settings: SettingsStore) {
    // Each chip compares against a different value, so at most one appears selected at a time.
    ThemeChip(
        label = "Σύστημα",
        selected = settings.themeMode == ThemeMode.SYSTEM,
        onClick = {
            settings.setTheme(ThemeMode.SYSTEM)
        }
    )
    ThemeChip(
        label = "Φωτεινό",
        selected = settings.themeMode == ThemeMode.LIGHT,
        onClick = {
            settings.setTheme(ThemeMode.LIGHT)
        }
    )
    ThemeChip(
        label = "Σκούρο",
        selected = settings.themeMode == ThemeMode.DARK,
        onClick = {
            settings.setTheme(ThemeMode.DARK)
        }
    )
}
