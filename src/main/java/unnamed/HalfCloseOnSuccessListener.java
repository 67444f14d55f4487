/*
 * When a task succeeds, treats its result as a gRPC ClientCall and half-closes it, signalling that
 * the client will send no more messages on that call.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import io.grpc.ClientCall;

public final class HalfCloseOnSuccessListener implements OnSuccessListener {
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object call) {
        ((ClientCall) call).halfClose();
    }
}
