package unnamed;

/** Steps of the models' generated hashCode and toString. */
public final class HashHelper {
    private HashHelper() {
    }

    /** Adds a nullable string's hash to the running hash, then multiplies. */
    public static int mixString(int hash, int multiplier, String value) {
        // With hash 1, multiplier 31 and "a" (hash 97), the result is (1 + 97) * 31 = 3038. A null
        // string adds 0, and int overflow wraps.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int mixInt(int value, int hash, int multiplier) {
        // The int value comes first here, unlike the other two mixers.
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static StringBuilder newStringBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }
}
