/*
 * Receives load results on the given Looper's thread and finishes the task they carry. Message
 * code 1 runs either the cancel or the completion callback, code 2 is read and dropped, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

public final class ResultHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        LoadResult loadResult = (LoadResult) message.obj;
        int what = message.what;
        if (what != 1) {
            if (what == 2) {
                // Progress updates carry nothing to dispatch.
                LoaderTask progressTask = loadResult.task;
            } else {
                return;
            }
        } else {
            LoaderTask loaderTask = loadResult.task;
            Object result = loadResult.results[0];
            // The cancelled flag is read once, here, to pick which callback runs.
            boolean cancelled = loaderTask.cancelled.get();
            CountDownLatch latch = loaderTask.latch;
            LoaderCallbacks loaderCallbacks = loaderTask.callbacks;
            if (cancelled) {
                try {
                    loaderCallbacks.dispatchOnCancelled(loaderTask, result);
                } finally {
                    // Counting down in finally releases any thread waiting on the latch even when
                    // the callback throws.
                    latch.countDown();
                }
            } else {
                try {
                    loaderCallbacks.dispatchOnLoadComplete(loaderTask, result);
                } finally {
                    latch.countDown();
                }
            }
            // Reached only when the dispatch returns normally; a throwing callback leaves state
            // unchanged.
            loaderTask.state = 3;
        }
    }

    public ResultHandler(Looper looper) {
        super(looper);
    }
}
