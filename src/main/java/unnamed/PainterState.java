package unnamed;

/** A state of an image painter (loading, success or error). */
public interface PainterState {
}
