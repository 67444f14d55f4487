package unnamed;

/** The undefined side of a size. */
public final class DimensionFactory extends SharedFlowUtils {
    public static final DimensionFactory INSTANCE = new DimensionFactory();

    private DimensionFactory() {
    }

    @Override
    public String toString() {
        return "Undefined";
    }
}
