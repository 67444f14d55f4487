package unnamed;

/** A key under which a request is kept while it is pending. */
public interface RequestKey {
}
