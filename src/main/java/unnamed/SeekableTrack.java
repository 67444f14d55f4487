package unnamed;

/** A track that loads ahead of playback and can be asked to load further (media3's SequenceableLoader). */
public interface SeekableTrack {
    long minimumBufferedPosition();

    boolean anyChildReady();

    boolean advanceTo(SeekRequest seekRequest);

    long nextEventTime();

    /**
     * positionUs is in microseconds, as in SeekRequest.
     */
    void seekAll(long positionUs);
}
