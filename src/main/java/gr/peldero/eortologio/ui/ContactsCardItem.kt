/*
 * Lets ContactsCard be placed as a lazy list item, passing the shared settings through unchanged.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import gr.peldero.eortologio.SettingsStore

@Composable
internal fun LazyItemScope.ContactsCardItem(settings: SettingsStore) {
    ContactsCard(
        settings = settings
    )
}
