/*
 * Lays out the calendar chips in a wrapping row, followed by a short note. The note's wording
 * depends on the current oldCalendar setting, so it changes whenever a chip changes that setting.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.SettingsStore

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CalendarSectionContent(settings: SettingsStore) {
    // FlowRow moves chips onto a new line when they don't fit, keeping 8 dp between them.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = { CalendarChips(settings) }
    )
    Spacer(modifier = Modifier.height(10.dp))
    // Small muted text: the first branch describes the Julian mode and the second the revised one.
    Text(
        text = if (settings.oldCalendar) {
            "Οι σταθερές εορτές και οι νηστείες μετατοπίζονται 13 ημέρες (π.χ. Χριστούγεννα 7 Ιανουαρίου). Το Πάσχα υπολογίζεται πάντα με το Ιουλιανό Πασχάλιο."
        } else {
            "Οι σταθερές εορτές εμφανίζονται στις πολιτικές τους ημερομηνίες, όπως ισχύει στην Εκκλησία της Ελλάδος."
        },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
