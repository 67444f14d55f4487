package unnamed;

/** The player an audio focus manager controls. */
public class PlayerHandle {
    /**
     * Null until a player is assigned.
     */
    public VideoPlayer player;
}
