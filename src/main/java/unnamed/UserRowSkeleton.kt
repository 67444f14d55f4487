/*
 * Draws a grey stand-still shape for one user row while search results load: a rounded surface
 * card holding a circle and two bars of unequal width. All the sizes are fixed, so the placeholder
 * does not depend on any data.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A grey placeholder shaped like a user row of the search results, shown while searching. */
@Composable
fun UserRowSkeleton(modifier: Modifier?) {
    // A null modifier is treated as the plain Modifier. The caller's modifiers come first, then
    // full width, background and padding. Because the background is applied before the padding,
    // the 14 dp padding lies inside the rounded card.
    Row(
        modifier = (modifier ?: Modifier)
            .fillMaxWidth()
            .background(AppColors.surface, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The 46 dp circle sits left of the bars, 12 dp from them, and the Row centres both
        // vertically.
        Spacer(Modifier.size(46.dp).background(AppColors.overlayLight, CircleShape))
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The 140 dp bar sits above the 90 dp one, 6 dp apart, and both have 6 dp rounded
            // corners.
            Spacer(Modifier.size(width = 140.dp, height = 12.dp).background(AppColors.overlayLight, RoundedCornerShape(6.dp)))
            Spacer(Modifier.size(width = 90.dp, height = 10.dp).background(AppColors.overlayLight, RoundedCornerShape(6.dp)))
        }
    }
}
