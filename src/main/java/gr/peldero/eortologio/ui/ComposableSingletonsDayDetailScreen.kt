/*
 * Stores the day-detail screen's composable slot lambdas once, so each use shares one instance.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletonsDayDetailScreenKt {
  /**
   * Takes no RowScope receiver, so it fits plain composable slots; its content description gives
   * screen readers a label.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Πίσω", tint = Color.White)
  }

  internal val openTextsLabel: @Composable RowScope.() -> Unit = {
      Text("\u1F0Cνοιγμα κειμένων")
  }
}
