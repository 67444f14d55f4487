package unnamed;

import java.util.List;

import com.google.common.collect.ImmutableList;

/** A track of a CombinedTrackSet with the track types it carries. */
public final class ChildTrack {
    public final SeekableTrack track;
    public final ImmutableList types;

    public ChildTrack(SeekableTrack track, List types) {
        this.track = track;
        // Copies the list, so later changes by the caller do not show here. Null elements throw
        // NullPointerException.
        this.types = ImmutableList.copyOf(types);
    }

    public void seekAll(long positionUs) {
        track.seekAll(positionUs);
    }
}
