package gr.peldero.eortologio.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable

/**
 * content is the top-level lambda_1 paragraph, not ComposableSingletonsCelebrationKt.lambda_1.
 */
internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
    SectionCard("Πώς νηστεύουμε", Icons.Outlined.Info, content = lambda_1)
}
