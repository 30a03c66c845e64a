/*
 * Drives the blog tab through the app started on the blog and runs BlogWorker directly, both
 * against the stub's feed. The screen is read through compose's semantics tree, and notifications
 * through the shadow NotificationManager's list. The "blog" preferences hold the last seen post id
 * that the ΝΕΟ marks count from. BlogFeed's cache and markNotified hold what the worker compares
 * against. For that reason each test's setup has to be in place before the app or the worker runs.
 */
package gr.peldero.eortologio

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.ListenableWorker
import androidx.work.testing.TestWorkerBuilder
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.blog.BlogWorker
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The blog tab and the new-post notification, against the stub's blog. */
class BlogTest : AppTest() {
    /**
     * The "open" extra with the value "blog" lands these tests on the blog tab, as their first
     * waits expect.
     */
    private fun openBlog() = startApp(Intent(appContext, MainActivity::class.java).putExtra("open", "blog"))

    @Test fun listsThePostsNewestFirstAndMarksThoseAfterTheLastSeen() {
        // Written with commit, which is synchronous, so the id is stored before the app reads it.
        // Only posts newer than this id carry ΝΕΟ, and exactly one is expected.
        appContext.getSharedPreferences("blog", Context.MODE_PRIVATE).edit()
            .putString("last_seen_id", "tag:blog.example,1999:blog-1.post-102").commit()
        openBlog()
        compose.waitForText("Η εορτή των Χριστουγέννων")
        val tops = listOf("Η εορτή των Χριστουγέννων", "Ο άγιος Νικόλαος", "Η αρχή του Σαρανταημέρου")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        compose.onAllNodesWithText("ΝΕΟ").assertCountEquals(1)
    }

    @Test fun openingAPostShowsItAndLoadsItsLink() {
        val activity = openBlog().get()
        compose.waitForText("Ο άγιος Νικόλαος")
        compose.onNodeWithText("Ο άγιος Νικόλαος").performClick()
        compose.onNodeWithText("Ο άγιος Νικόλαος").assertExists()
        compose.onNodeWithText("Η αρχή του Σαρανταημέρου").assertDoesNotExist()
        val web = findWebView(activity.window.decorView)!!
        // The WebView is found by walking the decor view, and its shadow's lastLoadedUrl shows the
        // post link resolved against the stub's base.
        assertEquals("${Stub.base}/2026/12/agios-nikolaos.html", shadowOf(web).lastLoadedUrl)
    }

    @Test fun unreachableFeedShowsTheErrorAndItsRetryLoadsIt() {
        Stub.useNowhere()
        openBlog()
        compose.waitForText("Δεν ήταν δυνατή η σύνδεση. Δοκίμασε ξανά.")
        // Switching the stub back on before the retry click lets the second load succeed, so the
        // error text must be gone afterwards.
        Stub.use()
        compose.onNodeWithText("🔄 Ξαναδοκίμασε").performClick()
        compose.waitForText("Ο άγιος Νικόλαος")
        compose.onNodeWithText("Δεν ήταν δυνατή η σύνδεση. Δοκίμασε ξανά.").assertDoesNotExist()
    }

    @Test fun workerNotifiesOnceTheNewestPostChangesButNotOnItsFirstRun() {
        val notifications = shadowOf(appContext.getSystemService(NotificationManager::class.java))
        // Each call builds a fresh worker on its own executor and runs doWork synchronously, so
        // run() returns the Result itself.
        val run = { TestWorkerBuilder<BlogWorker>(appContext, Executors.newSingleThreadExecutor()).build().doWork() }
        assertEquals(ListenableWorker.Result.success(), run())
        assertTrue(notifications.allNotifications.isEmpty())
        // Marking the second cached post as notified makes the newest one look unannounced, so the
        // second run posts exactly one notification, while the first run posted none.
        BlogFeed.markNotified(appContext, BlogFeed.cached(appContext)[1])
        assertEquals(ListenableWorker.Result.success(), run())
        val posted = notifications.allNotifications.single()
        assertEquals("Νέα ἀνάρτηση στὸ ἱστολόγιο", posted.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)!!.startsWith("Η εορτή των Χριστουγέννων\n"))
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
