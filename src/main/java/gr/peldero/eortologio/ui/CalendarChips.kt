/*
 * Renders two chips that pick the calendar. Each chip's selected state is read from
 * settings.oldCalendar, and a click writes the value back through useOldCalendar, so exactly one
 * chip shows as selected.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.SettingsStore

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.CalendarChips(settings: SettingsStore) {
    ThemeChip(
        label = "Νέο (αναθεωρημένο)",
        selected = !settings.oldCalendar,
        onClick = {
            settings.useOldCalendar(false)
        }
    )
    ThemeChip(
        label = "Παλαιό (Ιουλιανό)",
        selected = settings.oldCalendar,
        onClick = {
            settings.useOldCalendar(true)
        }
    )
}
