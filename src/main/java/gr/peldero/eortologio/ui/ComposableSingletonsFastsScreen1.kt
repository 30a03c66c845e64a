package gr.peldero.eortologio.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Body of the "Πώς νηστεύουμε" card; the muted onSurfaceVariant colour marks it as secondary text.
 */
internal val lambda_1: @Composable () -> Unit = {
    Text(
        "Η Εκκλησία όρισε τις νηστείες ως άσκηση ελευθερίας και όχι ως καταναγκασμό. Το Τυπικό προβλέπει διαβαθμίσεις: από την πλήρη αποχή έως την κατάλυση ιχθύος ή ελαίου, ανάλογα με την ημέρα και την εορτή.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium)
}
