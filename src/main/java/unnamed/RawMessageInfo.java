/*
 * Holds a default message instance, an info string and an object array, and decodes an integer of
 * flags from the first characters of the info string.
 */
package unnamed;

public final class RawMessageInfo {
    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        char charAt = info.charAt(0);
        // A first char below 55296 is the whole value; larger chars each supply 13 low bits and
        // continue, so chars 57345 then 3 give 1 | 3 << 13 = 24577.
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        int value = charAt & 8191;
        int index = 1;
        int shift = 13;
        while (true) {
            int nextIndex = index + 1;
            char next = info.charAt(index);
            if (next >= 55296) {
                value |= (next & 8191) << shift;
                shift += 13;
                index = nextIndex;
            } else {
                this.flags = (next << shift) | value;
                return;
            }
        }
    }

    /**
     * Bit 0 set gives 1, otherwise bit 2 set gives 3, otherwise 2; flags 24577 have bit 0 set, so
     * the result is 1.
     */
    public final int getSyntax() {
        int flags = this.flags;
        return (flags & 1) != 0 ? 1 : (flags & 4) == 4 ? 3 : 2;
    }

    public final int flags;
}
