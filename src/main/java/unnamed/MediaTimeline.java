package unnamed;

/** A player's timeline: its periods by uid, each in a window. */
public class MediaTimeline {
    /**
     * Shared empty timeline: no periods, so isEmpty is true.
     */
    public static final MediaTimeline EMPTY = new MediaTimeline(new Object[0], new int[0]);
    private final Object[] periodUids;
    private final int[] windowIndices;

    public MediaTimeline(Object[] periodUids, int[] windowIndices) {
        this.periodUids = periodUids;
        this.windowIndices = windowIndices;
    }

    public boolean isEmpty() {
        return periodUids.length == 0;
    }

    /**
     * Linear search; -1 when no period has that uid. Stored uids must be non-null.
     */
    public int getIndexOfPeriod(Object uid) {
        for (int index = 0; index < periodUids.length; index++) {
            if (periodUids[index].equals(uid)) {
                return index;
            }
        }
        return -1;
    }

    /** Fills period with the period of that uid. */
    public TimelinePeriod getPeriodByUid(Object uid, TimelinePeriod period) {
        // An unknown uid gives index -1, which throws ArrayIndexOutOfBoundsException in getPeriod.
        return getPeriod(getIndexOfPeriod(uid), period, true);
    }

    /** Fills period with the period at that index; the uid only when setIds. */
    public TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        // Writes into the passed period and returns it; no new object is made.
        period.uid = setIds ? periodUids[periodIndex] : null;
        period.windowIndex = windowIndices[periodIndex];
        return period;
    }
}
