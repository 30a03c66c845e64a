package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.core.FastLevel

/**
 * Body of the "Πώς νηστεύουμε" card; the muted onSurfaceVariant colour marks it as secondary text.
 */
internal val howWeFastText: @Composable () -> Unit = {
    Text(
        "Η Εκκλησία όρισε τις νηστείες ως άσκηση ελευθερίας και όχι ως καταναγκασμό. Το Τυπικό προβλέπει διαβαθμίσεις: από την πλήρη αποχή έως την κατάλυση ιχθύος ή ελαίου, ανάλογα με την ημέρα και την εορτή.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium)
}

/**
 * content is the howWeFastText paragraph above.
 */
internal val howWeFastCard: @Composable LazyItemScope.() -> Unit = {
    SectionCard("Πώς νηστεύουμε", Icons.Outlined.Info, content = howWeFastText)
}

/**
 * Weekly fast days, both marked with the xerophagy colour. The note after the 6dp gap gives the
 * exceptions: a major feast or a fast-free week.
 */
internal val weeklyFastLines: @Composable () -> Unit = {
    BulletLine("Τετάρτη — ανάμνηση της προδοσίας του Κυρίου", fastColor(FastLevel.XEROPHAGY))
    BulletLine("Παρασκευή — ανάμνηση της Σταυρώσεως", fastColor(FastLevel.XEROPHAGY))
    Spacer(modifier = Modifier.height(6.dp))
    Text(
        "Εκτός αν συμπίπτει με μεγάλη εορτή (κατάλυση ιχθύος ή ελαίου) ή με ελεύθερη εβδομάδα.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
}

/**
 * The accent matches the xerophagy colour of the bullets in weeklyFastLines, so the header and its
 * items agree.
 */
internal val weeklyFastCard: @Composable LazyItemScope.() -> Unit = {
    SectionCard(
        "Κάθε εβδομάδα",
        Icons.Outlined.CalendarToday,
        fastColor(FastLevel.XEROPHAGY),
        content = weeklyFastLines)
}
