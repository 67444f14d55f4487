/*
 * Wraps one change to a Compose MutableState as a no-argument Kotlin function, with the kind
 * number chosen at construction picking what invoke does. Most kinds write a fixed value (true,
 * false, null, 4 or 5), kind 2 flips a boolean, and kind 25 only reads the state. The state's held
 * type must suit the chosen kind, because the reads cast without checks.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

public final class StateUpdateAction
implements Function0 {
	public final int kind;
	public final MutableState state;

	public StateUpdateAction(MutableState mutableState, int n) {
		this.kind = n;
		this.state = mutableState;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 1:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 2:
				// Reads then writes the current value, so the state must hold a non-null Boolean;
				// false becomes true.
				this.state.setValue(!((Boolean)this.state.getValue()).booleanValue());
				return Unit.INSTANCE;
			case 3:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 4:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 5:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 6:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 7:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 8:
				this.state.setValue(null);
				return Unit.INSTANCE;
			case 9:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 10:
				this.state.setValue(4);
				return Unit.INSTANCE;
			case 11:
				this.state.setValue(5);
				return Unit.INSTANCE;
			case 12:
				this.state.setValue(null);
				return Unit.INSTANCE;
			case 13:
				this.state.setValue(null);
				return Unit.INSTANCE;
			case 14:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 15:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 16:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 17:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 18:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 19:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 20:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 21:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 22:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 23:
				this.state.setValue(false);
				return Unit.INSTANCE;
			case 24:
				this.state.setValue(true);
				return Unit.INSTANCE;
			case 25:
				// The only kind that leaves the state unchanged and returns a Float instead of
				// Unit, so the state must hold a Number.
				return ((Number)this.state.getValue()).floatValue();
			default:
				// Kinds above 25 or below 0 clear the state to null.
				this.state.setValue(null);
				return Unit.INSTANCE;
		}
	}
}
