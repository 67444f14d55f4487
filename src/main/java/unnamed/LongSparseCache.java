package unnamed;

/** Values by long key (androidx.collection's LongSparseArray). */
public class LongSparseCache extends androidx.collection.LongSparseArray<Object> {
}
