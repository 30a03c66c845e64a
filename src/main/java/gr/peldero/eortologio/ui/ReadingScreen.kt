/*
 * Shows the Sunday readings for one date as a single scrolling list. ReadingScreen looks the
 * reading up once per date, then shows either an unavailable note or four items: picker, texts,
 * references and footer. All four read the same selectedForm index, 0 or 1, which indexes
 * READING_FORMS and switches each ReadingBlock between Koine and modern verse text. The picker
 * writes the index back through its callback, which recomposes the other three together.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import gr.peldero.eortologio.core.BibleBooks
import gr.peldero.eortologio.core.BibleRef
import gr.peldero.eortologio.core.Lectionary
import gr.peldero.eortologio.core.ReadingTexts
import gr.peldero.eortologio.core.SundayReading
import gr.peldero.eortologio.core.Verse
import gr.peldero.eortologio.ui.theme.gold
import gr.peldero.eortologio.ui.theme.heroGradient
import gr.peldero.eortologio.ui.theme.sky
import gr.peldero.eortologio.ui.theme.wine
import java.time.LocalDate

@Composable
fun ReadingScreen(date: LocalDate, onBack: () -> Unit) {
    // Keyed on date, so Lectionary.reading runs again only when the date changes; a null result
    // picks the unavailable branch below.
    val reading = remember(date) { Lectionary.reading(date) }
    // Saveable, so the selected text form survives configuration changes; it starts at 0.
    var selectedForm by rememberSaveable { mutableIntStateOf(0) }

    LazyColumn(Modifier.fillMaxWidth(), contentPadding = PaddingValues(bottom = 28.dp)) {
        // The header is built before the null check, so it appears in both branches and falls back
        // to a generic title when reading is null.
        item { ReadingScreenHeader(onBack, date, reading) }
        if (reading == null) {
            item { ReadingUnavailable() }
        } else {
            // The callback is the only writer of selectedForm; the items after it only read it.
            item { ReadingPicker(selectedForm) { selectedForm = it } }
            item { ReadingContent(reading, selectedForm) }
            item { ReadingDetails(reading, selectedForm) }
            item { ReadingFooter(selectedForm) }
        }
    }
}

@Composable
private fun ReadingBlock(label: String, ref: BibleRef?, accent: Color, modern: Boolean) {
    // Keyed on both ref and modern, so switching the text form runs ReadingTexts.verses again; a
    // null ref yields an empty list and therefore the empty note.
    val verses = remember(ref, modern) { if (ref == null) emptyList() else ReadingTexts.verses(ref) }
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(30.dp).background(accent.copy(alpha = 0.14f), RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Outlined.MenuBook, null, Modifier.size(16.dp), tint = accent) }
            Spacer(Modifier.width(10.dp))
            Column {
                Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // BibleBooks.greek returns a nullable name, shown as a dash when null.
                Text(BibleBooks.greek(ref) ?: "—", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            }
        }
        Spacer(Modifier.height(10.dp))
        // An empty list covers both a missing reference and a reference with no stored verses, so
        // no empty paragraph is drawn.
        if (verses.isEmpty()) {
            EmptyNote("Το κείμενο δεν είναι διαθέσιμο.")
        } else {
            Text(verseText(verses, modern), style = MaterialTheme.typography.bodyLarge.copy(fontStyle = FontStyle.Normal, lineHeight = 26.sp))
        }
    }
}

/**
 * Builds one paragraph in which each verse number is styled gold, 11sp and bold. For verses 1 and
 * 2 the result reads "1 first 2 second": the leading space is added only from the second verse on.
 */
private fun verseText(verses: List<Verse>, modern: Boolean) = buildAnnotatedString {
    verses.forEachIndexed { i, v ->
        if (i > 0) append(" ")
        withStyle(SpanStyle(color = gold, fontSize = 11.sp, fontWeight = FontWeight.Bold)) { append("${v.number}") }
        append(" ")
        // The modern flag picks the rendering per verse; both forms share the same numbering.
        append(if (modern) v.modern else v.koine)
    }
}

@Composable
private fun ReadingScreenHeader(onBack: () -> Unit, date: LocalDate, reading: SundayReading?) {
    // Clipping comes before the background so the gradient follows the rounded bottom corners.
    Box(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(bottomStart = 34.dp, bottomEnd = 34.dp))
            .background(heroGradient()),
    ) {
        // Status bar padding keeps the back button clear of the system bar.
        Column(Modifier.statusBarsPadding().padding(horizontal = 12.dp, vertical = 10.dp)) {
            IconButton(onClick = onBack, content = ComposableSingletonsDayDetailScreenKt.backIcon)
            Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 22.dp)) {
                Text(
                    "${date.dayOfMonth} ${greekMonth(date)} ${date.year}",
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(Modifier.height(6.dp))
                Text(reading?.title ?: "Αναγνώσματα", color = Color.White, style = MaterialTheme.typography.headlineSmall)
            }
        }
    }
}

@Composable
private fun ReadingUnavailable() {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 20.dp)) {
        EmptyNote("Δεν υπάρχει ανάγνωσμα Κυριακής για αυτή την ημέρα.")
    }
}

/** The two text forms; [selected] is 0 for the Koine original and 1 for the modern rendering. */
@Composable
private fun ReadingPicker(selected: Int, onSelect: (Int) -> Unit) {
    Row(Modifier.padding(horizontal = 16.dp, vertical = 14.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Chip i is marked selected when it equals selected, and a tap reports i, so the order of
        // READING_FORMS fixes which index means which form.
        READING_FORMS.forEachIndexed { i, label -> ThemeChip(label, selected == i) { onSelect(i) } }
    }
}

@Composable
private fun ReadingContent(reading: SundayReading, selected: Int) {
    // Apostle is optional and its block is skipped when null; the gospel block is always rendered.
    reading.apostle?.let { ReadingBlock("ΑΠΟΣΤΟΛΟΣ", it, sky, modern = selected == 1) }
    ReadingBlock("ΕΥΑΓΓΕΛΙΟ", reading.gospel, wine, modern = selected == 1)
}

@Composable
private fun ReadingDetails(reading: SundayReading, selected: Int) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        SectionCard("Παραπομπές", Icons.Outlined.MenuBook, gold) {
            // Apostle may be null here as well, in which case greek returns null and a dash is
            // shown.
            Text("Αποστολικό: ${BibleBooks.greek(reading.apostle) ?: "—"}", style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            Text("Ευαγγέλιο: ${BibleBooks.greek(reading.gospel)}", style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            // selected is used directly as a list index, so it must stay within 0..1, as the
            // picker ensures.
            Text("Κείμενο: ${READING_FORMS[selected]}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
private fun ReadingFooter(selected: Int) {
    // Any value other than 1 shows the Koine note, which matches the selected == 1 test used for
    // the modern flag.
    Text(
        if (selected == 1) "Νεοελληνική απόδοση του κειμένου." else "Το πρωτότυπο κείμενο στην Κοινή.",
        Modifier.fillMaxWidth().padding(16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Index 0 is the original and index 1 the translation; picker, details and footer all rely on this
 * order.
 */
private val READING_FORMS = listOf("Πρωτότυπο", "Μετάφραση")
