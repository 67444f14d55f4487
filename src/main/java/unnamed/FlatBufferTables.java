package unnamed;

import java.nio.ByteBuffer;

/** A table inside a flat buffer: its position, its vtable and the bytes it lives in. */
class TableBuffer {
    public Object data;
    public int offset;
    public int vtableStart;
    public int vtableLength;

    /** Where the field at this vtable slot starts, relative to the table, or 0 when it is absent. */
    public int offsetOf(int slot) {
        // A slot at or past vtableLength reads as 0, the absent marker. data must be a ByteBuffer
        // or the cast throws.
        return slot < vtableLength ? ((ByteBuffer) data).getShort(vtableStart + slot) : 0;
    }
}

/** The root table of a flat buffer. */
class RootTable extends TableBuffer {
}

/** A reusable table cursor. */
class BufferCache extends TableBuffer {
}

/** A flat buffer and its root table. */
class FlatBuffer {
    public Object root;
}
