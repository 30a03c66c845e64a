/*
 * Shows an error message in an error-coloured rounded card with a retry button. The card holds the
 * screen's shared state holders only to pass them to refresh when the button is tapped. The call
 * is launched in the given coroutine scope, so the composable itself never suspends.
 */
package gr.peldero.eortologio.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gr.peldero.eortologio.blog.BlogPost
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each MutableState is owned by the caller; this class never reads them and only forwards them.
 */
internal class ErrorCard(private val message: String, private val scope: CoroutineScope, private val context: Context, private val loading: MutableState<Boolean>, private val error: MutableState<String?>, private val seenId: MutableState<String?>, private val posts: MutableState<List<BlogPost>>, private val updatedAt: MutableState<OffsetDateTime?>) {
    @Composable
    fun LazyItemScope.ErrorCard() {
        Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), colors = CardDefaults.cardColors(MaterialTheme.colorScheme.errorContainer)) {
            Column(Modifier.padding(14.dp)) {
                Text(message, style = MaterialTheme.typography.bodyMedium)
                // Passes the same context and all five state holders given to the constructor.
                TextButton({ scope.launch { refresh(context, loading, error, seenId, posts, updatedAt) } }) { Text("🔄 Ξαναδοκίμασε") }
            }
        }
    }
}
