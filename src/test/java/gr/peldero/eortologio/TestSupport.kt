package gr.peldero.eortologio

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ComponentController
import org.robolectric.annotation.Config

/** The stubs/ server, started once for the whole run on a free port. */
object Stub {
    /** The stub offering versionCode 10 (1.8), started on first use. */
    val base: String by lazy { start("10", "1.8") }

    /** Starts one more stub server with these arguments after the port; gives its address. */
    fun start(vararg args: String): String {
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder(listOf("java", File("stubs/StubServer.java").absolutePath, "$port") + args)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 60_000
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) {
            check(System.currentTimeMillis() < deadline && process.isAlive) { "stub server did not start" }
            Thread.sleep(100)
        }
        return "http://127.0.0.1:$port"
    }

    /** Points the blog, time and update addresses at the stub. */
    fun use() = pointAt(base)

    /** Points every address at a port where nothing listens. */
    fun useNowhere() = pointAt("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")

    private fun pointAt(server: String) {
        System.setProperty("eortologio.blog", "$server/")
        System.setProperty("eortologio.time", "$server/time")
        System.setProperty("eortologio.update", "$server/update.json")
    }
}

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** A test of the running app: a tall screen, the addresses at the stub, the activity ended after. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun pointAtStub() = Stub.use()

    @After fun close() = closeApp()
}

/**
 * Starts MainActivity as the start command does: first the device's part, creating the manifest's
 * start-up provider, which initialises WorkManager. What an earlier test in this JVM left of
 * androidx.startup and WorkManager is dropped first, as a new process would start without it.
 */
fun startApp(intent: Intent? = null): ActivityController<MainActivity> {
    val statics = mapOf(
        WorkManagerImpl::class.java to listOf("sDefaultInstance", "sDelegatedInstance"),
        AppInitializer::class.java to listOf("sInstance"),
    )
    for ((type, names) in statics) {
        names.forEach { type.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
    }
    Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.peldero.eortologio.androidx-startup")
    return Robolectric.buildActivity(MainActivity::class.java, intent ?: Intent(appContext, MainActivity::class.java)).setup()
        .also { running = it }
}

private var running: ActivityController<MainActivity>? = null

/** Ends the activity of [startApp], so that its screens stop before the next test. */
fun closeApp() {
    running?.pause()?.stop()?.destroy()
    running = null
}

/**
 * Delivers a new intent as Android does: MainActivity sets it and recreates itself, and Android
 * recreates an activity with the intent it last set. Robolectric recreates with the controller's
 * intent, which is therefore set to the new one first.
 */
fun ActivityController<MainActivity>.deliver(intent: Intent) {
    ComponentController::class.java.getDeclaredField("intent").apply { isAccessible = true }.set(this, intent)
    newIntent(intent)
}

/** Waits, idling the main looper, until [text] is shown; prints what is shown when it is not. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
    waitUntil(20_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    println(onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
    throw e
}

/** Opens a tab as a user does: from the bottom bar, or from the "Περισσότερα" sheet. */
fun ComposeTestRule.openTab(label: String) {
    if (label !in listOf("Σήμερα", "Μήνας", "Κυριακές")) onNodeWithText("Περισσότερα").performClick()
    onNodeWithText(label).performClick()
    waitForIdle()
}
