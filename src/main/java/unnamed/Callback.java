package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function as compiled lambdas implement it: (Any?) -> Any?. */
public interface Callback extends Function1<Object, Object> {
}
