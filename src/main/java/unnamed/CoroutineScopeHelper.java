package unnamed;

/** The int step of the models' generated hashCode. */
public final class CoroutineScopeHelper {
    private CoroutineScopeHelper() {
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
