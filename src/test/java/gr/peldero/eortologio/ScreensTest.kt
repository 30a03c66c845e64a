/*
 * Drives the started app tab by tab through compose's semantics tree. What shows is compared with
 * what DayProvider, FastingRules, NameBook and OrthodoxYear give for the same dates, so the
 * expected texts follow the day of the run. The contacts test registers the nested Contacts
 * provider under ContactsContract.AUTHORITY and grants READ_CONTACTS before starting the app. Back
 * is sent through the activity's OnBackPressedDispatcher on the UI thread.
 */
package gr.peldero.eortologio

import android.Manifest
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import gr.peldero.eortologio.core.DayProvider
import gr.peldero.eortologio.core.FastingRules
import gr.peldero.eortologio.core.NameBook
import gr.peldero.eortologio.core.OrthodoxYear
import gr.peldero.eortologio.ui.greekMonth
import java.time.LocalDate
import java.time.MonthDay
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tabs and overlays as a user reaches them. */
class ScreensTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so this is read once per test, and every expected
     * text in that test derives from it.
     */
    private val today = LocalDate.now()

    @Test fun todayShowsTheDaysFasting() {
        startApp()
        val fast = DayProvider().day(today).fast
        compose.onNodeWithText("Νηστεία σήμερα").assertExists()
        // onFirst is used because onNodeWithText fails when more than one node carries the text,
        // as a level label or food name can.
        compose.onAllNodesWithText(fast.level.label).onFirst().assertExists()
        compose.onNodeWithText(fast.reason).assertExists()
        (fast.level.allowed + fast.level.forbidden).forEach { compose.onAllNodesWithText(it).onFirst().assertExists() }
    }

    @Test fun monthMovesOnAndOpensAPickedDaysDetailsUntilBack() {
        val activity = startApp().get()
        compose.openTab("Μήνας")
        compose.onNodeWithContentDescription("Επόμενος μήνας").performClick()
        val next = YearMonth.from(today).plusMonths(1)
        // The month header is the standalone full month name that java.time gives for locale el,
        // followed by the year.
        compose.onNodeWithText(next.month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.forLanguageTag("el")) + " ${next.year}").assertExists()
        compose.onAllNodesWithText("15").onFirst().performClick()
        compose.onNodeWithText("15 ${greekMonth(next.atDay(15))} ${next.year}").assertExists()
        compose.onNodeWithText("Λεπτομέρειες ημέρας").performClick()
        compose.onNodeWithText("Άγιοι της ημέρας").assertExists()
        // Back closes only the details overlay: the picked day's heading must still show.
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Άγιοι της ημέρας").assertDoesNotExist()
        compose.onNodeWithText("15 ${greekMonth(next.atDay(15))} ${next.year}").assertExists()
    }

    /** The description of the Great Lent period, on a weekday of the next Lent opened from the month grid. */
    @Test fun lentDayShowsItsPeriodWithDescription() {
        startApp()
        val pascha = OrthodoxYear.nextPaschaFor(today)
        // Pascha − 48 is the Monday that opens Lent, so Pascha − 46 is that week's Wednesday, day
        // 3 of the period as the asserted text says.
        val lentWednesday = pascha.minusDays(46)
        compose.openTab("Μήνας")
        // The number of "next month" steps from today's month to that Wednesday's month, which is
        // zero when both fall in the same month.
        repeat(ChronoUnit.MONTHS.between(YearMonth.from(today), YearMonth.from(lentWednesday)).toInt()) {
            compose.onNodeWithContentDescription("Επόμενος μήνας").performClick()
        }
        compose.onAllNodesWithText("${lentWednesday.dayOfMonth}").onFirst().performClick()
        compose.onNodeWithText("Λεπτομέρειες ημέρας").performClick()
        val period = FastingRules().evaluate(lentWednesday).period!!
        // The period length comes from lengthDays, so only the day index 3 and the description are
        // fixed text.
        compose.onNodeWithText("Ημέρα 3 από ${period.lengthDays()} · Νηστεία 48 ημερών πριν το Πάσχα").assertExists()
    }

    @Test fun namesTabFindsANameByItsShortForm() {
        startApp()
        compose.openTab("Ονόματα")
        // Typing the short form Γιώργος must bring up the full name Γεώργιος with a "Γιορτάζει"
        // line.
        compose.onNode(hasSetTextAction()).performTextInput("Γιώργος")
        compose.onNodeWithText("Γεώργιος").assertExists()
        compose.onAllNodesWithText("Γιορτάζει", substring = true).onFirst().assertExists()
    }

    @Test fun fastsTabListsThisYearsPeriods() {
        startApp()
        compose.openTab("Νηστείες")
        // Each period is scrolled into view before the check, since rows out of view may not be in
        // the semantics tree.
        for (period in DayProvider().periods(today.year)) {
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(period.name))
            compose.onAllNodesWithText(period.name).onFirst().assertExists()
        }
    }

    @Test fun aContactNamedLikeTodaysNameIsListed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registers Contacts under the real contacts authority, so the app's contact queries are
        // answered from its rows.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        NameBook.load(appContext)
        // Pairs the first name celebrated today with a surname so it should match, while Κανένας
        // Άσχετος should not.
        val name = NameBook.namesFor(MonthDay.from(today)).first()
        Contacts.rows = listOf("$name Παπαδάκη", "Κανένας Άσχετος")
        startApp()
        // The matching contact must appear on the start screen and again on the Ονόματα tab.
        compose.waitForText("$name Παπαδάκη")
        compose.onNodeWithText("Κανένας Άσχετος").assertDoesNotExist()
        compose.openTab("Ονόματα")
        compose.waitForText("$name Παπαδάκη")
    }

    /** The device's contacts provider: display names, each with a phone number. */
    class Contacts : android.content.ContentProvider() {
        /**
         * Held in the companion so a test can set the rows before the app queries.
         */
        companion object { var rows: List<String> = emptyList() }
        override fun onCreate() = true
        /**
         * Every query returns all rows whatever the projection or selection. Each _ID is its index
         * + 1 and HAS_PHONE_NUMBER is 1, so every contact counts as having a phone.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER))
                .apply { rows.forEachIndexed { i, name -> addRow(arrayOf<Any>(i + 1L, name, 1)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
