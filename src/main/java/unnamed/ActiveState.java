package unnamed;

/** The state of a continuation that is neither resumed nor cancelled. */
public interface ActiveState {
}
