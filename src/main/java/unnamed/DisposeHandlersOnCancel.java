/*
 * A cancel handler that disposes the job of each handle in array order. A handle whose job was
 * never set throws an UninitializedPropertyAccessException, and the handles after it are then not
 * disposed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DisposeHandlersOnCancel implements CancelHandler {

    public final DisposableHandle[] handles;

    public DisposeHandlersOnCancel(DisposableHandle[] handles) {
        this.handles = handles;
    }

    public final void disposeAll() {
        for (DisposableHandle handle : handles) {
            BaseJob jobRef = handle.handle;
            if (jobRef == null) {
                Intrinsics.throwUninitializedPropertyAccessException("handle");
                throw null;
            }
            jobRef.dispose();
        }
    }

    @Override
    public final void onCancel(Throwable cause) {
        disposeAll();
    }

    @Override
    public final String toString() {
        return "DisposeHandlersOnCancel[" + handles + "]";
    }
}
