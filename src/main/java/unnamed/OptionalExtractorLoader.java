/*
 * Looks up the extractor constructor through the supplier once, caches it, and builds a new
 * extractor from each call's arguments. The method is synchronized, so concurrent callers cannot
 * repeat the lookup.
 */
package unnamed;

import java.lang.reflect.Constructor;

import androidx.media3.extractor.Extractor;

/** Makes an optional extension extractor, or gives null when its extension is missing. */
public final class OptionalExtractorLoader {
    private final IndexedSupplier supplier;
    private boolean loaded;
    private Constructor<?> constructor;

    public OptionalExtractorLoader(IndexedSupplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Extractor load(Object... constructorParams) {
        if (!loaded) {
            // The flag is set before the lookup. After a lookup fails with the RuntimeException,
            // later calls find a null constructor and return null.
            loaded = true;
            try {
                constructor = supplier.get();
            } catch (ClassNotFoundException e) {
                constructor = null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Error instantiating extension", e);
            }
        }
        if (constructor == null) {
            return null;
        }
        try {
            return (Extractor) constructor.newInstance(constructorParams);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }
}
