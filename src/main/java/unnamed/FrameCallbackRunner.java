/*
 * Adapts a Runnable to a Choreographer frame callback, running it each time a frame is delivered;
 * the frame time is not used.
 */
package unnamed;

import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {
    public final int kind;
    public final Runnable runnable;

    public FrameCallbackRunner(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Runnable runnable = this.runnable;
        // Every kind value, 0 or otherwise, simply runs the stored runnable.
        switch (this.kind) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
