/*
 * Shows the reminder hour as a zero-padded time on the hour, so 7 becomes 07:00.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.SettingsStore

@Composable
internal fun RowScope.ReminderHourText(settings: SettingsStore) {
    Text(
        text = "%02d:00".format(settings.reminderHour)
    )
}
