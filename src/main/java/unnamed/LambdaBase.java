package unnamed;

import kotlin.jvm.internal.Lambda;

/** A compiled lambda of the given arity whose tag picks its body. */
public abstract class LambdaBase extends Lambda<Object> {
    /**
     * Set after construction; the body that runs is chosen by this value.
     */
    public int tag;

    /**
     * arity is the number of parameters invoke takes.
     */
    public LambdaBase(int arity) {
        super(arity);
    }
}
