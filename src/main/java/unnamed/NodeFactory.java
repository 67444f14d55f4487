package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A no-argument action as compiled lambdas implement it: () -> Unit. */
public interface NodeFactory extends Function0<Unit> {
}
