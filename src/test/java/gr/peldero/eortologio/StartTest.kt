package gr.peldero.eortologio

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun pointAtStub() = Stub.use()

    @Test fun startShowsToday() {
        startApp()
        println(compose.onRoot().printToString())
        compose.onNodeWithText("Γιορτάζουν σήμερα").assertExists()
    }
}
