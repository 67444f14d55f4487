package unnamed;

/** A period of a timeline as getPeriod fills it: its uid and the window it belongs to. */
public final class TimelinePeriod {
    public Object uid;
    public int windowIndex;
    /**
     * Offset of this period's start within its window, in microseconds.
     */
    public long positionInWindowUs;
}
