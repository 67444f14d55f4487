/*
 * Moves a seekable transition: a positive progress seeks to that fraction, zero snaps to the
 * target state, and a negative value does nothing.
 */
package unnamed

import androidx.compose.animation.core.SeekableTransitionState

class SeekTransitionJob(
    private val targetProgress: Float,
    private val transitionState: SeekableTransitionState<TargetState>,
    private val targetState: TargetState
) {
    suspend operator fun invoke() {
        if (targetProgress > 0f) transitionState.seekTo(fraction = targetProgress)
        if (targetProgress == 0f) transitionState.snapTo(targetState = targetState)
    }
}
