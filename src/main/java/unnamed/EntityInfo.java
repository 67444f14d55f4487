package unnamed;

/** The metadata an Entity exposes. */
public interface EntityInfo {
}
