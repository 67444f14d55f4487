package unnamed;

/** Told when the first frame is rendered, so the shutter can go. */
public interface PlayerViewCallback {
    /**
     * Until this is called, the shutter covers the video surface.
     */
    void hideShutter();
}
