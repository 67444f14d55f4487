package unnamed;

/** A view transition running in a container. */
public interface ContainerTransition {
}
