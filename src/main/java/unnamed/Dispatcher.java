package unnamed;

/** Where a resumed continuation runs. */
public interface Dispatcher {
}
