/*
 * Holds one shared composable lambda that draws a small rounded horizontal bar, kept in an object
 * so callers pass the same stored value rather than building a new lambda each time.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsAppKt {
    /**
     * Padding comes before size, so the 12dp top and 6dp bottom space sits outside the 44 by 4dp
     * bar and the background fills only the bar. The 2dp corner radius is half the 4dp height,
     * which rounds the ends fully. The colour is onSurfaceVariant at 35% opacity, read from the
     * enclosing MaterialTheme.
     */
    internal val dragHandle: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(
                    top = 12.dp,
                    bottom = 6.dp
                )
                .size(
                    width = 44.dp,
                    height = 4.dp
                )
                .background(
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f),
                shape = RoundedCornerShape(2.dp),
            )
            ,
        )
    }
}
