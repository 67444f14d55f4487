package unnamed;

/** Asks a track to load up to the given playback position. */
public final class SeekRequest {
    /**
     * In microseconds, following media3's Us suffix for positions.
     */
    public final long positionUs;

    public SeekRequest(long positionUs) {
        this.positionUs = positionUs;
    }
}
