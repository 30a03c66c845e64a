package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.FastLevel

/**
 * Weekly fast days, both marked with the xerophagy colour. The note after the 6dp gap gives the
 * exceptions: a major feast or a fast-free week.
 */
internal val lambda_3: @Composable () -> Unit = {
    BulletLine("Τετάρτη — ανάμνηση της προδοσίας του Κυρίου", fastColor(FastLevel.XEROPHAGY))
    BulletLine("Παρασκευή — ανάμνηση της Σταυρώσεως", fastColor(FastLevel.XEROPHAGY))
    Spacer(modifier = Modifier.height(6.dp))
    Text(
        "Εκτός αν συμπίπτει με μεγάλη εορτή (κατάλυση ιχθύος ή ελαίου) ή με ελεύθερη εβδομάδα.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
}
