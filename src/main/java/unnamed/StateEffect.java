package unnamed;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

/** On dispose, keeps the state's last value in the holder (the kind tells its call sites apart). */
public final class StateEffect implements DisposableEffectResult {
    private final int kind;
    private final State state;
    private final MutableState holder;

    public StateEffect(int kind, State state, MutableState holder) {
        this.kind = kind;
        this.state = state;
        this.holder = holder;
    }

    @Override
    public void dispose() {
        // Copies the final value into holder so it outlives this effect; kind does not affect what
        // is stored.
        holder.setValue(state.getValue());
    }
}
