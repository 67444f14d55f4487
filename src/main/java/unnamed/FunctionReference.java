package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A bound reference to a function (Kotlin's FunctionReferenceImpl): equal when owner, name, signature and receiver are. */
public final class FunctionReference extends FunctionReferenceImpl implements FunctionDelegate {
    public FunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
