package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Shared content lambdas of the feed, search and onboarding screens.
 *  `caseIndex` picks the content: 0 is the feed's loading card, 1 the search
 *  screen's loading card, 2 the search screen's loading row, anything else
 *  one onboarding page, chosen by `index`. */
class ScreenSlotRenderer(val caseIndex: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    // Called as a composable lambda: (scope, index, composer, changed)
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val content: @Composable () -> Unit = { invoke(scope, index) }
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 0)
        return Unit
    }

    @Composable
    fun invoke(scope: Any?, index: Any?): Any? {
        when (caseIndex) {
            // Cases 0 and 1 draw the same card skeleton, so the feed and search loading cards only
            // differ by the caseIndex their caller passes.
            0 -> PostSkeleton()
            1 -> PostSkeleton()
            2 -> UserRowSkeleton(null)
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
                        page.description,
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
