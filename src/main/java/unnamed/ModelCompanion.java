package unnamed;

/** The models' companion objects; the kind tells which model it belongs to. */
public final class ModelCompanion {
    public final int kind;

    /**
     * kind is set once here and never changes.
     */
    public ModelCompanion(int kind) {
        this.kind = kind;
    }
}
