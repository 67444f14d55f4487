package unnamed;

import java.util.List;

/** The track groups a player currently has. */
public final class TrackInfo {
    /**
     * Kept as given; the constructor stores the caller's list, not a copy.
     */
    public final List groups;

    public TrackInfo(List groups) {
        this.groups = groups;
    }
}
