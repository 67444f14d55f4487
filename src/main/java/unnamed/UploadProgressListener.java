/*
 * Turns each upload snapshot into a 0 to 1 fraction of bytes sent and passes it to the wrapped
 * listener.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.google.firebase.storage.UploadTask;

public final class UploadProgressListener implements Function1<Object, Object> {
    public final MultiStepLambda listener;

    public UploadProgressListener(MultiStepLambda multiStepLambda) {
        this.listener = multiStepLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        UploadTask.TaskSnapshot taskSnapshot = (UploadTask.TaskSnapshot) obj;
        taskSnapshot.getClass();
        final long totalByteCount = taskSnapshot.getTotalByteCount();
        // A total below 1 counts as 1, so a missing size cannot divide by zero. 300 of 1200 bytes
        // gives 0.25, passed to LibraryCalls.clamp with bounds 0 and 1.
        this.listener.invoke(LibraryCalls.clamp(((float) taskSnapshot.getBytesTransferred()) / ((float) (totalByteCount < 1 ? 1L : totalByteCount)), 0.0f, 1.0f));
        return Unit.INSTANCE;
    }
}
