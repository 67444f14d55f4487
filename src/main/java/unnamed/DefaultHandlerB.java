package unnamed;

/** The listener that SharedDefaults shares. */
public final class DefaultHandlerB {
}
