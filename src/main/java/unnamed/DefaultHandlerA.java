package unnamed;

/** The handler that SharedDefaults shares. */
public final class DefaultHandlerA {
}
