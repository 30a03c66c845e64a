/*
 * Uses the Ρυθμίσεις tab of the started app to change theme, calendar, app name, reminder and
 * update mode. Each change is checked through SettingsStore, the window's insets controller,
 * WorkManager, the shadow application's started activities, or the screen. Every test begins with
 * updates OFF and notification permission granted. The update checks read the stub's update.json:
 * once as served, and once from a stub started with code 9 and version 1.7.
 */
package gr.peldero.eortologio

import android.Manifest
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.core.view.WindowCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import gr.peldero.eortologio.core.SaintsRepository
import gr.peldero.eortologio.update.UpdateManager
import gr.peldero.eortologio.update.Updates
import java.time.LocalDate
import java.time.MonthDay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Settings tab, the old calendar and updates. */
class SettingsTest : AppTest() {
    @Before fun setUp() {
        // Stores updates OFF before any test starts the app. A test that needs another mode picks
        // it on screen.
        SettingsStore(appContext).chooseUpdateMode(UpdateMode.OFF)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Scrolls the settings list until a node with the text exists, then returns the first such
     * node, since a label may appear more than once.
     */
    private fun show(text: String): SemanticsNodeInteraction {
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        return compose.onAllNodesWithText(text).onFirst()
    }

    @Test fun themeChoiceAppliesToTheWholeApp() {
        val window = startApp().get().window
        compose.openTab("Ρυθμίσεις")
        show("Σκούρο").performClick()
        compose.waitForIdle()
        assertEquals(ThemeMode.DARK, SettingsStore(appContext).themeMode)
        // A dark theme turns off the light status-bar appearance, and Φωτεινό turns it back on.
        // Each check follows waitForIdle so the window change has been applied.
        assertFalse(WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars)
        show("Φωτεινό").performClick()
        compose.waitForIdle()
        assertTrue(WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars)
    }

    @Test fun oldCalendarShiftsTodaysSaints() {
        startApp()
        val today = LocalDate.now()
        // The saints of the date 13 days back are what the old calendar shows today. own is one of
        // today's new-calendar saints that is not among them, so it must vanish.
        val shifted = SaintsRepository.saintsFor(MonthDay.from(today.minusDays(13)))
        val own = SaintsRepository.saintsFor(MonthDay.from(today)).first { it !in shifted }
        compose.openTab("Ρυθμίσεις")
        show("Παλαιό (Ιουλιανό)").performClick()
        compose.openTab("Σήμερα")
        compose.onAllNodesWithText(shifted.first()).onFirst().assertExists()
        compose.onNodeWithText(own).assertDoesNotExist()
    }

    @Test fun customNameStaysAfterRecreation() {
        val controller = startApp()
        compose.openTab("Ρυθμίσεις")
        compose.onNodeWithText("Δικό μου").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Ημερολόγιο μου")
        compose.onNodeWithText("Εφαρμογή").performClick()
        // recreate rebuilds the activity, and the custom name message must come back from stored
        // settings.
        controller.recreate()
        compose.onNodeWithText("Η εφαρμογή εμφανίζεται ως «Ημερολόγιο μου».").assertExists()
    }

    @Test fun dailyReminderSwitchEnqueuesItsWork() {
        startApp()
        compose.openTab("Ρυθμίσεις")
        show("Εορτή & νηστεία κάθε πρωί")
        // The switch is matched as a toggleable node that has the label as a sibling, because the
        // switch carries no text of its own.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Εορτή & νηστεία κάθε πρωί"))).performClick()
        // The unique work eortologio_daily_reminder must hold a single ENQUEUED request right
        // after the click.
        val work = WorkManager.getInstance(appContext).getWorkInfosForUniqueWork("eortologio_daily_reminder").get()
        assertEquals(WorkInfo.State.ENQUEUED, work.single().state)
        // The hour row must show once the reminder is on.
        show("Ώρα ειδοποίησης").assertExists()
    }

    @Test fun checkFindsTheNewerBuildAndInstallsItInConfirmMode() {
        startApp()
        compose.openTab("Ρυθμίσεις")
        show("Με επιβεβαίωση").performClick()
        show("Έλεγχος για ενημέρωση").performClick()
        // The stub's update.json offers version 1.8, which the check must report as available.
        compose.waitForText("Διαθέσιμη έκδοση 1.8")
        show("Εγκατάσταση 1.8").performClick()
        compose.waitForText("Άνοιξε ο εγκαταστάτης για την 1.8")
        // In confirm mode the install is handed on as a started activity. Its intent has the APK
        // MIME type and a content URI under the app's FileProvider authority.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("gr.peldero.eortologio.fileprovider", intent.data!!.authority)
    }

    @Test fun checkAgainstTheSameBuildSaysItIsTheLatest() {
        // The eortologio.update property points the check at a stub started with code 9 and
        // version 1.7, and is set before the app starts.
        System.setProperty("eortologio.update", Stub.start("9", "1.7") + "/update.json")
        startApp()
        compose.openTab("Ρυθμίσεις")
        show("Έλεγχος για ενημέρωση").performClick()
        compose.waitForText("Είσαι στην τελευταία έκδοση")
    }

    @Test fun fileWithAnotherChecksumIsRefused() {
        val info = UpdateManager.fetch()!!
        // Only sha256 differs from the fetched info, so the false result and the lastResult
        // message come from the checksum check.
        assertFalse(runBlocking { Updates.downloadAndInstall(appContext, info.copy(sha256 = "0".repeat(64))) })
        assertEquals("Η λήψη απέτυχε ή το αρχείο δεν επαληθεύτηκε", Updates.lastResult)
    }
}
