package unnamed;

/** A protocol-buffer message in its lite form. */
public interface MessageLite {
}
