package gr.peldero.eortologio.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import gr.peldero.eortologio.blog.BlogPost

/** Item content of the blog post list: renders the post at [index] as a [PostCard]. */
class BlogPostItem(
    private val items: List<BlogPost>,
    private val unseenIds: Set<String>,
    private val context: Context,
    private val onOpenPost: (BlogPost) -> Unit,
    private val seenId: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
        val post = items[index]
        // Newness is a plain id lookup, so an empty unseenIds marks no post as new.
        val isNew = post.id in unseenIds

        // Click handler is kept across recompositions while context, post and callback stay the same.
        val onClick =
            remember(
                context,
                post,
                onOpenPost,
            ) {
                OpenBlogPostAction(context, post, onOpenPost, seenId)
            }
        PostCard(post = post, isNew = isNew, onClick = onClick)
    }
}
