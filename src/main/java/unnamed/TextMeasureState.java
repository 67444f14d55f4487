/*
 * Mutable holder for a measure result plus level, min, max and step.
 */
package unnamed;

import androidx.compose.ui.layout.MeasureResult;

public final class TextMeasureState {
    public MeasureResult state;
    public int level;
    public int min;
    public int max;
    public int step;
}
