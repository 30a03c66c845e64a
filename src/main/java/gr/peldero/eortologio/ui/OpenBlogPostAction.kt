/*
 * Runs when a blog post is opened: records it with BlogFeed.markSeen, sets the seen-id state to
 * its id, then hands it to the open callback.
 */
package gr.peldero.eortologio.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import gr.peldero.eortologio.blog.BlogFeed
import gr.peldero.eortologio.blog.BlogPost

internal class OpenBlogPostAction(private val context: Context, private val post: BlogPost, private val onOpenPost: (BlogPost) -> Unit, private val seenId: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        BlogFeed.markSeen(context, post)
        seenId.value = post.id
        onOpenPost(post)
    }
}
