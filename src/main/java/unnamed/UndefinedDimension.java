package unnamed;

/** The undefined side of a size. */
public final class UndefinedDimension extends Dimension {
    public static final UndefinedDimension INSTANCE = new UndefinedDimension();

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private UndefinedDimension() {
    }

    @Override
    public String toString() {
        return "Undefined";
    }
}
