package unnamed;

/** Further options of a ParagraphStyleConfig; the defaults are all equal. */
public final class ExtraOptions {
    /**
     * Every instance equals every other, so hashCode must return one shared constant.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ExtraOptions;
    }

    @Override
    public int hashCode() {
        return ExtraOptions.class.hashCode();
    }
}
