package gr.peldero.eortologio

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start (job 1) and the data it loads. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun pointAtStub() = Stub.use()

    @After fun close() = closeApp()

    @Test fun startShowsTodayWithItsTitleAndSaints() {
        startApp()
        val day = DayProvider().day(LocalDate.now())
        compose.onNodeWithText("${day.date.dayOfMonth} ${gr.peldero.eortologio.ui.greekMonth(day.date)} ${day.date.year}").assertExists()
        compose.onNodeWithText(day.weekdayGreek).assertExists()
        assertTrue(day.saints.isNotEmpty())
        day.saints.forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
        compose.onNodeWithText("Γιορτάζουν σήμερα").assertExists()
    }

    @Test fun startLoadsTheAssets() {
        startApp()
        assertTrue(SaintsRepository.saintsFor(MonthDay.of(12, 6)).any { "Νικόλαος" in it })
        assertEquals("Γεώργιος", NameBook.search("Γιώργος").map { it.name }.first { it == "Γεώργιος" })
        val gospel = BibleRef("Matt", "1:1-25")
        compose.waitUntil(10_000) { ReadingTexts.verses(gospel).isNotEmpty() }
        assertEquals(25, ReadingTexts.verses(gospel).size)
    }

    @Test fun openExtraPicksTheTabAlsoOnANewIntent() {
        val controller = startApp(Intent(appContext, MainActivity::class.java).putExtra("open", "blog"))
        compose.waitForText("Ο άγιος Νικόλαος")
        controller.deliver(Intent(appContext, MainActivity::class.java).putExtra("open", "sundays"))
        compose.waitForText("Όλες οι Κυριακές του", substring = true)
        compose.onNodeWithText("Ο άγιος Νικόλαος").assertDoesNotExist()
    }
}
