/*
 * Forwards every period and window lookup to the wrapped timeline and then sets isPlaceholder on
 * the result, so all periods and windows read through this wrapper report as placeholders. The
 * caller's own Period or Window object is filled in and returned rather than a new one.
 */
package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.common.Timeline.Period;
import androidx.media3.common.Timeline.Window;
import androidx.media3.exoplayer.source.ForwardingTimeline;

public final class FlaggedTimeline extends ForwardingTimeline {
    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        super.getPeriod(periodIndex, period, setIds);
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        window.isPlaceholder = true;
        return window;
    }

    public FlaggedTimeline(Timeline timeline) {
        super(timeline);
    }
}
