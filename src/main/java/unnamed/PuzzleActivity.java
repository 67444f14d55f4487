package unnamed;

/** Runs its steps from the given label; SuspendResumeState resumes it. */
public class PuzzleActivity {
    /**
     * Returns Unit for every label, so callers get a finished result, never a suspension marker.
     */
    public Object run(int label, Object continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
