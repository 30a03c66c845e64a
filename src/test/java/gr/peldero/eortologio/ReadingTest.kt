/*
 * Exercises ReadingScreen two ways: as reached from the Sundays tab, and set directly as the
 * activity's content for a weekday. From the tab the tests scroll to Pascha, switch to the
 * translation, and go back. ReadingTexts can return no verses at first, so the Pascha test waits
 * for them. The expected koine and modern texts are then taken from the loaded first verse instead
 * of being written out.
 */
package gr.peldero.eortologio

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import gr.peldero.eortologio.core.BibleRef
import gr.peldero.eortologio.core.ReadingTexts
import gr.peldero.eortologio.ui.ReadingScreen
import gr.peldero.eortologio.ui.theme.EortologioTheme
import java.time.LocalDate
import org.junit.Test

/** The reading screen, opened from the Sundays tab. */
class ReadingTest : AppTest() {
    @Test fun paschaReadingShowsTheKoineAndThenTheModernText() {
        startApp()
        val gospel = BibleRef("John", "1:1-17")
        // Waits up to 10,000 ms for the verses of John 1:1-17 to be available.
        compose.waitUntil(10_000) { ReadingTexts.verses(gospel).isNotEmpty() }
        val first = ReadingTexts.verses(gospel).first()
        compose.openTab("Κυριακές")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Κυριακὴ τοῦ Πάσχα"))
        compose.onNodeWithText("Κυριακὴ τοῦ Πάσχα").performClick()
        compose.onNodeWithText(first.koine, substring = true).assertExists()
        compose.onNodeWithText("Μετάφραση").performClick()
        compose.onNodeWithText(first.modern, substring = true).assertExists()
        // Μετάφραση replaces the text rather than adding to it: once the modern text shows, the
        // koine one must be gone.
        compose.onNodeWithText(first.koine, substring = true).assertDoesNotExist()
    }

    @Test fun backFromAReadingKeepsTheYearStepped() {
        val activity = startApp().get()
        val next = LocalDate.now().year + 1
        compose.openTab("Κυριακές")
        // Steps the Sundays tab one year ahead before opening the reading. After back, the list
        // must still be titled with that year, the current year + 1.
        compose.onNodeWithContentDescription("Επόμ. έτος").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Κυριακὴ τοῦ Πάσχα"))
        compose.onNodeWithText("Κυριακὴ τοῦ Πάσχα").performClick()
        compose.onNodeWithText("ΕΥΑΓΓΕΛΙΟ").assertExists()
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Όλες οι Κυριακές του $next"))
    }

    @Test fun weekdayHasNoReading() {
        val activity = startApp().get()
        // Replaces the whole activity content with ReadingScreen for 16 December 2026, a
        // Wednesday, so none of the app's navigation takes part.
        compose.runOnUiThread { activity.setContent { EortologioTheme { ReadingScreen(LocalDate.of(2026, 12, 16)) {} } } }
        compose.onNodeWithText("Δεν υπάρχει ανάγνωσμα Κυριακής για αυτή την ημέρα.").assertExists()
    }
}
