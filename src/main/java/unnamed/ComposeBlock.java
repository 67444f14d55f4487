package unnamed;

import kotlin.jvm.functions.Function2;

/** A two-argument function as compiled lambdas implement it: (Any?, Any?) -> Any?. */
public interface ComposeBlock extends Function2<Object, Object, Object> {
}
