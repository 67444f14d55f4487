/*
 * Immutable pair of an int and a boolean, equal only to another object of exactly this class with
 * the same two fields.
 */
package unnamed;

public final class IntBooleanKey {
    public final int index;
    public final boolean flag;

    public IntBooleanKey(int index, boolean flag) {
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && IntBooleanKey.class == obj.getClass()) {
                IntBooleanKey intBooleanKey = (IntBooleanKey) obj;
                if (this.index == intBooleanKey.index && this.flag == intBooleanKey.flag) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: index 2 with flag true hashes to 2*31 + 1 = 63; with flag false it hashes to
        // 62.
        return (this.index * 31) + (this.flag ? 1 : 0);
    }
}
