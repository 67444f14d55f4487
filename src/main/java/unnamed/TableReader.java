/*
 * Reads one entry of an offset-based binary table held in a ByteBuffer. getTable looks up field 6
 * of the root table, which is a vector of offsets. It takes element number offset from that vector
 * and resolves it to a table position. That position and its vtable bounds are written into one
 * BufferCache per thread, so each result stays valid only until the next getTable call on the same
 * thread. codepointAt and toString read fields 4 and 16 of that table.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class TableReader {
    public static final ThreadLocal localBuffer = new ThreadLocal<>();
    public final FlatBuffer buffer;
    public volatile int cache = 0;
    public final int offset;

    public TableReader(FlatBuffer flatBuffer, int i) {
        this.buffer = flatBuffer;
        this.offset = i;
    }

    public final int codepointAt(int i) {
        TableBuffer table = getTable();
        // Field 16 holds a vector of ints; offsetOf returns 0 when the field is absent.
        int offsetOf = table.offsetOf(16);
        if (offsetOf != 0) {
            // Vector start is the stored relative offset plus the field position. The 4-byte
            // length is skipped, and element i lies 4 * i bytes past that, so i = 2 reads 12 bytes
            // after the length.
            return ((ByteBuffer) table.data).getInt(((ByteBuffer) table.data).getInt(offsetOf + table.offset) + offsetOf + table.offset + 4 + (i * 4));
        }
        return 0;
    }

    // Points the per-thread cache at this entry's table inside the root vector.
    public final BufferCache getTable() {
        ThreadLocal threadLocal = TableReader.localBuffer;
        // One cache object per thread is created on first use and reused after that, so no
        // allocation happens per call.
        BufferCache bufferCache = (BufferCache) threadLocal.get();
        if (bufferCache == null) {
            bufferCache = new BufferCache();
            threadLocal.set(bufferCache);
        }
        TableBuffer table = (RootTable) this.buffer.root;
        int offsetOf = table.offsetOf(6);
        if (offsetOf != 0) {
            int position = offsetOf + table.offset;
            // The relative offset stored at the field is added to the field's own position; the
            // extra 4 skips the vector's length prefix.
            int vector = ((ByteBuffer) table.data).getInt(position) + position + 4;
            int entry = (this.offset * 4) + vector;
            // Each vector element holds an offset relative to its own position, which becomes the
            // entry table's absolute position.
            int indirect = ((ByteBuffer) table.data).getInt(entry) + entry;
            ByteBuffer byteBuffer = (ByteBuffer) table.data;
            bufferCache.data = byteBuffer;
            if (byteBuffer != null) {
                bufferCache.offset = indirect;
                // The vtable sits at the table position minus the signed int stored there, and its
                // first short gives the vtable length.
                bufferCache.vtableStart = indirect - byteBuffer.getInt(indirect);
                bufferCache.vtableLength = ((ByteBuffer) bufferCache.data).getShort(bufferCache.vtableStart);
                return bufferCache;
            }
            // With no backing data, the cache is zeroed.
            bufferCache.offset = 0;
            bufferCache.vtableStart = 0;
            bufferCache.vtableLength = 0;
        }
        return bufferCache;
    }

    @Override
    public final String toString() {
        int i;
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(", id:");
        TableBuffer table = getTable();
        int offsetOf = table.offsetOf(4);
        // Field 4 is printed in hex, or 0 when absent.
        sb.append(Integer.toHexString(offsetOf != 0 ? ((ByteBuffer) table.data).getInt(offsetOf + table.offset) : 0));
        sb.append(", codepoints:");
        TableBuffer table2 = getTable();
        int offsetOf2 = table2.offsetOf(16);
        if (offsetOf2 != 0) {
            int position = offsetOf2 + table2.offset;
            // The vector length is the int at the vector start, before the elements.
            int vector = ((ByteBuffer) table2.data).getInt(position) + position;
            i = ((ByteBuffer) table2.data).getInt(vector);
        } else {
            i = 0;
        }
        // Each codepointAt call resolves the table again through getTable.
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(Integer.toHexString(codepointAt(i2)));
            sb.append(" ");
        }
        return sb.toString();
    }
}
