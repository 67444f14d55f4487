package unnamed;

/** A player as a player view holds it. */
public interface PlayerApi {
}
