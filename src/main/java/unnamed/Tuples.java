package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The Bundle keys of several saved-state fields at once. */
public final class Tuples {
    private Tuples() {
    }

    /**
     * Keys come out in the order of the fields, and duplicate fields give duplicate keys. With no
     * fields the list is empty.
     */
    public static List<String> of(int... fields) {
        List<String> keys = new ArrayList<>(fields.length);
        for (int field : fields) {
            keys.add(Markers.keyFor(field));
        }
        return keys;
    }
}
