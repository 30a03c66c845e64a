/*
 * Starts the app through startApp and checks it against the same data the app reads. The first
 * test checks that today's date, weekday and saints are shown. The second checks the loaded data:
 * saints for 6 December, a name search, and the verses of a Bible range. The third sends an "open"
 * extra, first at start and then in a new intent, and checks that the screen changes tab.
 */
package gr.peldero.eortologio

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.ReadingTexts
import gr.peldero.eortologio.core.SaintsRepository
import gr.peldero.eortologio.core.BibleRef
import java.time.LocalDate
import java.time.MonthDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start and the data it loads. */
class StartTest : AppTest() {
    @Test fun startShowsTodayWithItsTitleAndSaints() {
        startApp()
        val day = DayProvider().day(LocalDate.now())
        // The expected text comes from the same DayProvider result for LocalDate.now(), so it
        // follows the clock the test runs on.
        compose.onNodeWithText("${day.date.dayOfMonth} ${gr.peldero.eortologio.ui.greekMonth(day.date)} ${day.date.year}").assertExists()
        compose.onNodeWithText(day.weekdayGreek).assertExists()
        assertTrue(day.saints.isNotEmpty())
        // onFirst is used because one name may appear in several nodes, and onNodeWithText would
        // fail on more than one match.
        day.saints.forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
        compose.onNodeWithText("Γιορτάζουν σήμερα").assertExists()
    }

    @Test fun startLoadsTheAssets() {
        startApp()
        assertTrue(SaintsRepository.saintsFor(MonthDay.of(12, 6)).any { "Νικόλαος" in it })
        assertEquals("Γεώργιος", NameBook.search("Γιώργος").map { it.name }.first { it == "Γεώργιος" })
        val gospel = BibleRef("Matt", "1:1-25")
        // The verses are polled for up to 10 seconds until some are present, because they may not
        // be loaded as soon as startApp returns.
        compose.waitUntil(10_000) { ReadingTexts.verses(gospel).isNotEmpty() }
        // The range 1:1-25 includes both ends, so it holds 25 verses.
        assertEquals(25, ReadingTexts.verses(gospel).size)
    }

    @Test fun openExtraPicksTheTabAlsoOnANewIntent() {
        val controller = startApp(Intent(appContext, MainActivity::class.java).putExtra("open", "blog"))
        // This text is the title of a post the stub blog serves, so seeing it shows that "blog"
        // opened the blog tab.
        compose.waitForText("Ο άγιος Νικόλαος")
        controller.deliver(Intent(appContext, MainActivity::class.java).putExtra("open", "sundays"))
        compose.waitForText("Όλες οι Κυριακές του", substring = true)
        // This checks that the blog tab was replaced, not only that the Sundays text appeared next
        // to it.
        compose.onNodeWithText("Ο άγιος Νικόλαος").assertDoesNotExist()
    }
}
