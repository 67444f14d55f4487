package unnamed;

import kotlin.jvm.functions.Function3;

/** A three-argument function as compiled lambdas implement it: (Any?, Any?, Any?) -> Any?. */
public interface ThreeArgFunction extends Function3<Object, Object, Object, Object> {
}
