/*
 * Renders a muted small label showing a stored check time in local time.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class BlogDateLabel(private val at: OffsetDateTime) {
    @Composable
    fun LazyItemScope.BlogDateLabel() {
        // Shifts the instant to the system zone before formatting, so 10:00+00:00 reads 12:00 on a
        // +02:00 device; month names come out in Greek.
        val text = "Τελευταίος έλεγχος: " + at.atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("d MMM, HH:mm", Locale.forLanguageTag("el")))
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
    }
}
