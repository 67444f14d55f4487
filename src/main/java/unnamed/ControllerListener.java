package unnamed;

/** Listens to a player view's controller. */
public interface ControllerListener {
}
