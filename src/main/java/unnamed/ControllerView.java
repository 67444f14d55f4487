package unnamed;

/** A player view's playback controls. */
public interface ControllerView {
    void hide();
}
