/*
 * Places the theme choice in a lazy list as a titled SectionCard with a dark mode icon, whose body
 * is ThemeSectionContent.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.SettingsStore

@Composable
internal fun LazyItemScope.ThemeSectionItem(settings: SettingsStore) {
    SectionCard(
        title = "Θέμα",
        icon = Icons.Outlined.DarkMode,
        content = { ThemeSectionContent(settings) }
    )
}
