/*
 * Adapts a PagerRunner into a flow collector: each emitted value is cast to PainterState and
 * handed to updateState, and emit returns Unit at once without suspending.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Function;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class UpdateStateCollector implements FlowCollector, FunctionAdapter {
    public final PagerRunner owner;

    public UpdateStateCollector(PagerRunner pagerRunner) {
        this.owner = pagerRunner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        PainterState painterState = (PainterState) value;
        this.owner.updateState(painterState);
        return Unit.INSTANCE;
    }

    @Override
    public final boolean equals(Object other) {
        // Equal only to another object that is both a flow collector and a function adapter and
        // whose function delegate equals this one's; the delegate is a new reference bound to
        // owner on each call, so equality rests on how those references compare.
        if (!(other instanceof FlowCollector) || !(other instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return new FunctionReferenceImpl(2, this.owner, PagerRunner.class, "updateState", "updateState(Lcoil/compose/AsyncImagePainter$State;)V", 4);
    }

    @Override
    public final int hashCode() {
        // Taken from the same delegate as equals, keeping the two consistent.
        return getFunctionDelegate().hashCode();
    }
}
