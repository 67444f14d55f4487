package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Shared content lambdas of the feed, search and onboarding screens.
 *  `caseIndex` picks the content: 0 is the feed's loading card, 1 the search
 *  screen's loading card, 2 the search screen's loading row, anything else
 *  one onboarding page, chosen by `index`. */
class ScreenSlotRenderer(val caseIndex: Int) : QuadCallback {
    @Composable
    override fun invoke(scope: Any?, index: Any?): Any? {
        when (caseIndex) {
            // Cases 0 and 1 draw the same card skeleton, so the feed and search loading cards only
            // differ by the caseIndex their caller passes.
            0 -> trustBitCardSkeleton(null)
            1 -> trustBitCardSkeleton(null)
            2 -> userRowSkeleton(null)
            else -> {
                // index must be a non-null Int and a valid position in onboardingPages; any other
                // value throws, a cast failure or an out-of-range index.
                val page = onboardingPages[index as Int]
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Title and body are both centred to match the column's horizontal alignment.
                    Text(page.title, textAlign = TextAlign.Center, style = MaterialTheme.typography.displayMedium)
                    Text(
                        page.body,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(color = AppColors.accent),
                    )
                }
            }
        }
        // Each case only emits UI; Unit is returned so every branch gives the same result.
        return Unit
    }
}
