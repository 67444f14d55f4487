package unnamed;

/** Identifies a period of a timeline by its uid. */
public final class PeriodId {
    public final Object periodUid;

    /** The ad group of an ad period, or -1 for content. */
    public final int adGroupIndex;

    public PeriodId(Object periodUid, int adGroupIndex) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
    }

    /**
     * Only -1 marks content; any other index counts as an ad.
     */
    public boolean isAd() {
        return adGroupIndex != -1;
    }

    @Override
    public boolean equals(Object other) {
        // periodUid is expected to be non-null, since equals and hashCode both call it.
        return other instanceof PeriodId && ((PeriodId) other).periodUid.equals(periodUid) && ((PeriodId) other).adGroupIndex == adGroupIndex;
    }

    @Override
    public int hashCode() {
        // For example, a uid hash of 7 and ad group 2 give 7 * 31 + 2 = 219.
        return periodUid.hashCode() * 31 + adGroupIndex;
    }
}
