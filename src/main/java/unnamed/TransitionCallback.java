package unnamed;

/** Told when a container's transition has ended. */
public interface TransitionCallback {
    /**
     * Receives the transition that ended, so one callback can serve several containers.
     */
    void onTransitionEnd(ContainerTransition transition);
}
