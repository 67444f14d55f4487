/*
 * Every callback is abstract, so an implementer must define each one, even those it ignores. A
 * discontinuity passes both the old and the new position.
 */
package unnamed;

/** What a player reports to its listeners. */
public interface PlayerEventListener {
    void onVideoSizeChanged(VideoDimensions videoSize);

    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

    void onPlaybackStateChanged(int state);

    void onCues(CueList cues);

    void onTracksChanged(TrackInfo tracks);

    void onPositionDiscontinuity(int reason, PlayerPosition oldPosition, PlayerPosition newPosition);
}
