/*
 * Keeps the resume data for a suspending PuzzleActivity.run call: on resume it stores the incoming
 * value in result and re-enters run(0, this) with itself as the continuation.
 */
package unnamed;

public final class SuspendResumeState
extends BaseContinuationImpl {
    public Object result;
    public int resumeLabel;
    public final PuzzleActivity target;

    public SuspendResumeState(PuzzleActivity puzzleActivity, Continuation continuation) {
        super(continuation);
        this.target = puzzleActivity;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // OR with Integer.MIN_VALUE sets only bit 31 and keeps the lower bits, so a label of 1
        // becomes 0x80000001.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.target.run(0, this);
    }
}
