package unnamed;

import java.util.AbstractList;
import java.util.List;

/** One read of a list state, so a lazy list's count, keys and items all come from it. */
public final class SnapshotList extends AbstractList<Object> {
    private final List<?> items;

    public SnapshotList(List<?> items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // No copy is made; changes to the wrapped list show through here.
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
