package unnamed;

/** The work posted when a container's animation ends: ends the view transition and tells the callback. */
public final class ContainerEndRunnable implements Runnable {
    private final ContainerAnimationListener listener;
    public final int kind;

    public ContainerEndRunnable(ContainerAnimationListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // callback and transition are read when the runnable runs, not when it is built, so later
        // changes to the listener's fields apply.
        listener.callback.onTransitionEnd(listener.transition);
    }
}
