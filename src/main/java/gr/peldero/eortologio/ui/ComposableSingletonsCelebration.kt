/*
 * Keeps composable content lambdas as single shared vals; each takes a RowScope receiver, so it
 * fits Row-based slots such as button content.
 */
package gr.peldero.eortologio.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCelebrationKt {
  /**
   * The icon's null content description leaves the text alone to name the action for
   * accessibility; the 6dp spacer separates the two.
   */
  internal val searchNameLabel: @Composable RowScope.() -> Unit = {
      Icon(Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(16.dp))
      Spacer(modifier = Modifier.width(6.dp))
      Text("Αναζήτηση ονόματος")
  }

  internal val connectContactsLabel: @Composable RowScope.() -> Unit = {
      Text("Σύνδεση με τις επαφές")
  }
}
