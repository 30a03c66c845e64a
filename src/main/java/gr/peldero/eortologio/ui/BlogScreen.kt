/*
 * Shows the blog feed as a scrolling list of cards and opens a single post in a WebView.
 * BlogScreen seeds its state from BlogFeed's cache. The top-level refresh downloads the feed off
 * the main thread and writes the posts, the error, the seen watermark and the timestamp back into
 * the same MutableState holders the screen reads. A stored last-seen post id acts as a watermark:
 * posts listed before it are highlighted as new by PostCard, and opening one moves the watermark
 * to it. BlogPostScreen is independent and needs only a title and URL.
 */
package gr.peldero.eortologio.ui

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.blog.BlogPost
import gr.peldero.eortologio.ui.theme.gold
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun BlogScreen(onOpenPost: (BlogPost) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The holders are handed to [refresh], which ErrorCard calls too.
    val postsState = remember { mutableStateOf(BlogFeed.cached(context)) }
    // These remember calls have no keys, so BlogFeed's cache is read only when the screen enters
    // composition; later changes reach the screen only through refresh or the click handler
    // writing these holders.
    val seenIdState = remember { mutableStateOf(BlogFeed.lastSeenId(context)) }
    val loadingState = remember { mutableStateOf(false) }
    val errState = remember { mutableStateOf<String?>(null) }
    val updatedState = remember { mutableStateOf(BlogFeed.cachedAt(context)) }
    val posts by postsState
    var seenId by seenIdState
    val loading by loadingState
    val err by errState
    val updated by updatedState

    // IDs of posts newer than the one the user last saw.
    val newIds = remember(posts, seenId) {
        // Posts are scanned in list order up to the watermark. With posts [c, b, a] and seenId b
        // the set is {c}. If b is absent from the list, every post counts as new. A null watermark
        // gives no new posts.
        val sid = seenId
        if (sid == null) emptySet() else posts.takeWhile { it.id != sid }.map { it.id }.toSet()
    }

    // Local wrapper so the button and the launch effect can call refresh without passing the six
    // arguments; it resolves to the top-level refresh because its parameter list differs.
    suspend fun refresh() = refresh(context, loadingState, errState, seenIdState, postsState, updatedState)

    // Keyed on Unit, so this runs once per entry into composition, not on every recomposition. An
    // empty cache triggers a download; otherwise only a missing watermark is set, and
    // posts.first() is safe because the list is non-empty here.
    LaunchedEffect(Unit) {
        if (posts.isEmpty()) refresh()
        else if (seenId == null) {
            // No watermark yet: treat current posts as read so nothing shows "new" yet.
            BlogFeed.markSeen(context, posts.first())
            seenId = posts.first().id
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("Εορτολόγιο", style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f))
                // Disabled while loading so taps cannot start overlapping downloads; the coroutine
                // lives in this screen's scope and is cancelled when the screen leaves
                // composition.
                IconButton(onClick = { scope.launch { refresh() } }, enabled = !loading) {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                }
            }
        }
        // The date row appears only once BlogFeed reports a cache timestamp.
        updated?.let {
            item { with(BlogDateLabel(it)) { BlogDateLabel() } }
        }
        err?.let { msg ->
            item {
                with(ErrorCard(msg, scope, context, loadingState, errState, seenIdState, postsState, updatedState)) { ErrorCard() }
            }
        }
        // The empty message is held back while loading, so the first download does not flash it.
        if (posts.isEmpty() && !loading) {
            item { Text("Δεν υπάρχουν άρθρα", style = MaterialTheme.typography.bodyMedium) }
        }
        items(posts) { p ->
            PostCard(post = p, isNew = p.id in newIds, onClick = {
                // Opening a new post moves the watermark to it.
                if (p.id in newIds) {
                    BlogFeed.markSeen(context, p)
                    seenId = p.id
                }
                onOpenPost(p)
            })
        }
        item { Spacer(Modifier.height(8.dp)) }
    }
}

/** Downloads the feed into the blog screen's state holders. */
internal suspend fun refresh(
    context: Context,
    loading: MutableState<Boolean>,
    err: MutableState<String?>,
    seenId: MutableState<String?>,
    posts: MutableState<List<BlogPost>>,
    updated: MutableState<OffsetDateTime?>,
) {
    // Clearing err first hides any earlier ErrorCard while the new attempt runs.
    loading.value = true; err.value = null
    // A null result is treated as a failed connection: posts and updated are left untouched, so
    // the previous list stays on screen under the error.
    val fresh = withContext(Dispatchers.IO) { BlogFeed.refresh(context) }
    loading.value = false
    if (fresh == null) {
        err.value = "Δεν ήταν δυνατή η σύνδεση. Δοκίμασε ξανά."
        return
    }
    // No watermark stored yet: set it to the newest post.
    if (seenId.value == null) {
        BlogFeed.markSeen(context, fresh.firstOrNull())
        seenId.value = fresh.firstOrNull()?.id
    }
    posts.value = fresh
    // The timestamp is read back from BlogFeed after the download rather than computed here.
    updated.value = BlogFeed.cachedAt(context)
}

@Composable
internal fun PostCard(post: BlogPost, isNew: Boolean, onClick: () -> Unit) {
    // New posts get a faint gold fill and a stronger gold border; other posts use the theme
    // surface and outline colors.
    val shape = RoundedCornerShape(20.dp)
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = if (isNew) gold.copy(alpha = 0.12f) else MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, if (isNew) gold.copy(alpha = 0.5f) else MaterialTheme.colorScheme.outlineVariant),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(post.title, fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f))
                // The badge and its spacer are added only for new posts, so other titles take the
                // full row width.
                if (isNew) {
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .background(gold, RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    ) {
                        Text("ΝΕΟ", color = MaterialTheme.colorScheme.surface,
                            style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            Text(post.dateLabel(), style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant)
            // A blank snippet skips both the spacer and the text, keeping the card compact; longer
            // snippets are cut at three lines with an ellipsis.
            if (post.snippet.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(post.snippet, style = MaterialTheme.typography.bodyMedium,
                    maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
fun BlogPostScreen(title: String, url: String, onBack: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Πίσω") }
            Text(title, style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // AndroidView runs factory only once, and there is no update block, so a later change to
        // url does not reload the page.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx ->
                WebView(ctx).apply {
                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    // Together with useWideViewPort, the page is laid out at its own declared
                    // width and then zoomed out to fit the screen.
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    loadUrl(url)
                }
            },
        )
    }
}
