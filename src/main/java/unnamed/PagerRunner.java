package unnamed;

/** An image painter whose state follows the states its request flow emits. */
public class PagerRunner {
    /**
     * Null until the first updateState.
     */
    public PainterState state;

    public void updateState(PainterState state) {
        // The last state given replaces the one before it, with no comparison.
        this.state = state;
    }
}
