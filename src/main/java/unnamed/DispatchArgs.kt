/*
 * Declares small argument holder classes and the skeleton rows. Each item lambda ignores its index
 * and draws one full-width, rounded, faintly tinted box of a fixed height.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The argument types of LambdaDispatcher's cases and the skeleton rows its list cases add.

class TopContent

class Unified(val tabs: List<Any?>)

class UnifiedBody(val body: Any?)

class ChatLine(val fmt: String)

class CollapsingHeaderScope(val value: Float)

@Composable
private fun SkeletonRow(height: Dp) {
    /**
     * Outer padding comes before background, so the 16 dp and 6 dp margins stay transparent and
     * only the sized box is tinted.
     */
    androidx.compose.foundation.layout.Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .height(height)
            .background(AppColors.overlayLight, RoundedCornerShape(12.dp))
    )
}

object ListItemContent {
    /**
     * The standard skeleton row is 72 dp high; the long and short variants below use 140 dp and 48
     * dp.
     */
    val item: @Composable LazyItemScope.(Int) -> Unit = { SkeletonRow(72.dp) }
}

object ListItemContents {
    val longListItem: @Composable LazyItemScope.(Int) -> Unit = { SkeletonRow(140.dp) }
    val shortListItem: @Composable LazyItemScope.(Int) -> Unit = { SkeletonRow(48.dp) }
}
