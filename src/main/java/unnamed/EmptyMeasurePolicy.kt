/*
 * Measures to the smallest size the constraints allow and places nothing, ignoring any children
 * passed in.
 */
package unnamed

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

object EmptyMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, c: Constraints) =
        layout(c.minWidth, c.minHeight, emptyMap()) {}
}
