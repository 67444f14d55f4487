/*
 * Reacts to the end of an animation by posting a ContainerEndRunnable in mode 3 to the container.
 * The end work therefore runs later on the container's queue instead of inside this callback.
 * Start and repeat events are ignored.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

public final class ContainerAnimationListener implements Animation.AnimationListener {

    public final ContainerTransition transition;
    public final ViewGroup container;
    public final TransitionCallback callback;

    public ContainerAnimationListener(
        ContainerTransition transition, ViewGroup container, TransitionCallback callback) {
        this.transition = transition;
        this.container = container;
        this.callback = callback;
    }

    public void onAnimationStart(Animation animation) {}

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationEnd(Animation animation) {
        ContainerEndRunnable r = new ContainerEndRunnable(this, 3);
        container.post(r);
    }
}
