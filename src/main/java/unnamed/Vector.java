package unnamed;

/** A listener kept by ListenerRegistry. */
public interface Vector {
}
