package unnamed;

import androidx.compose.runtime.DisposableEffectResult;

/** A DisposableEffect result with nothing to undo. */
public final class EmptyDisposable implements DisposableEffectResult {
    /**
     * The effect set nothing up, so leaving composition has nothing to release.
     */
    @Override
    public void dispose() {
    }
}
