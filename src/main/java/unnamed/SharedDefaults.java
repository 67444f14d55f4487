/*
 * Holds one shared DefaultHandlerA and one DefaultHandlerB, created at class initialization.
 */
package unnamed;

public final class SharedDefaults {
    public static final DefaultHandlerA defaultHandler = new DefaultHandlerA();
    public static final DefaultHandlerB defaultListener = new DefaultHandlerB();
}
