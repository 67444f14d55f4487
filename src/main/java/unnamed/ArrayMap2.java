package unnamed;

import java.util.LinkedHashMap;

/** A map filled in insertion order and then handed out as it is (Kotlin's buildMap). */
public final class ArrayMap2 extends LinkedHashMap<String, Object> {
    public ArrayMap2(int initialCapacity) {
        super(initialCapacity);
    }

    public ArrayMap2 build() {
        return this;
    }
}
