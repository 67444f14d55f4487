/*
 * Merges several seekable tracks, each tagged with a list of integer types, into one track that
 * seeks, advances and reports timing for all of them together. Long.MIN_VALUE means that a child,
 * or the whole set, has nothing left to report. minimumBufferedPosition drives advanceTo, which
 * keeps advancing the children that lag furthest behind or that sit at or before the request's
 * position. nextEventTime prefers children typed 1, 2 or 4 and stores their minimum in
 * cachedPosition, which it reuses when only other children report a time.
 */
package unnamed;

import androidx.media3.common.C;
import java.util.Arrays;
import java.util.List;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

public final class CombinedTrackSet implements SeekableTrack {
    /**
     * One ChildTrack per constructor pair, in input order, fixed after construction.
     */
    public final ImmutableList children;
    // C.TIME_UNSET means no position has been cached yet
    public long cachedPosition = C.TIME_UNSET;

    public CombinedTrackSet(List tracks, List trackTypes) {
        Preconditions.checkArgument(4 >= 0, "initialCapacity cannot be negative");
        Object[] objArr = new Object[4];
        // Tracks and type lists are paired by index, so unequal sizes throw
        // IllegalArgumentException before any child is built.
        Preconditions.checkArgument(tracks.size() == trackTypes.size());
        int i = 0;
        for (int index = 0; index < tracks.size(); index++) {
            ChildTrack childTrack = new ChildTrack((SeekableTrack) tracks.get(index), (List) trackTypes.get(index));
            int i3 = i + 1;
            if (objArr.length < i3) {
                // Grows by half plus one when full: a fifth child in a 4-slot array gives max(5, 4
                // + 2 + 1) = 7 slots.
                objArr = Arrays.copyOf(objArr, Math.max(i3, objArr.length + (objArr.length >> 1) + 1));
            } else if (false) {
                objArr = (Object[]) objArr.clone();
            }
            int i4 = i + 1;
            objArr[i] = childTrack;
            i = i4;
        }
        // Only the first i slots hold children; the unused tail is null, which
        // ImmutableList.copyOf would reject.
        this.children = ImmutableList.copyOf(Arrays.asList(objArr).subList(0, i));
    }

    @Override // unnamed.SeekableTrack
    public final long minimumBufferedPosition() {
        long min = Long.MAX_VALUE;
        for (int i = 0; i < this.children.size(); i++) {
            long childPosition = ((ChildTrack) this.children.get(i)).track.minimumBufferedPosition();
            if (childPosition != Long.MIN_VALUE) {
                min = Math.min(min, childPosition);
            }
        }
        // Also reached with no children; children at 500, MIN_VALUE and 300 give 300, while all
        // MIN_VALUE gives MIN_VALUE.
        if (min == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return min;
    }

    @Override // unnamed.SeekableTrack
    public final boolean anyChildReady() {
        for (int i = 0; i < this.children.size(); i++) {
            if (((ChildTrack) this.children.get(i)).track.anyChildReady()) {
                return true;
            }
        }
        return false;
    }

    @Override // unnamed.SeekableTrack
    public final boolean advanceTo(SeekRequest seekRequest) {
        boolean anyProgress = false;
        boolean roundProgress;
        // Repeat while any child advanced in the last round
        do {
            // Recomputed each round because advancing a child moves it; once every child reports
            // MIN_VALUE the loop ends with whatever progress was made.
            long minPosition = minimumBufferedPosition();
            if (minPosition == Long.MIN_VALUE) {
                return anyProgress;
            }
            roundProgress = false;
            for (int i = 0; i < this.children.size(); i++) {
                long childPosition = ((ChildTrack) this.children.get(i)).track.minimumBufferedPosition();
                boolean childDue = childPosition != Long.MIN_VALUE && childPosition <= seekRequest.positionUs;
                // A child is advanced if it is furthest behind or already at or before the
                // requested position; with a request at 1000 and children at 200 and 1500, only
                // the first moves this round.
                if (childPosition == minPosition || childDue) {
                    roundProgress |= ((ChildTrack) this.children.get(i)).track.advanceTo(seekRequest);
                }
            }
            anyProgress |= roundProgress;
        } while (roundProgress);
        return anyProgress;
    }

    @Override // unnamed.SeekableTrack
    public final long nextEventTime() {
        long childTime;
        int i = 0;
        long primaryMin = Long.MAX_VALUE;
        long overallMin = Long.MAX_VALUE;
        while (true) {
            ImmutableList immutableArray = this.children;
            if (i >= immutableArray.size()) {
                break;
            }
            ChildTrack childTrack = (ChildTrack) immutableArray.get(i);
            childTime = childTrack.track.nextEventTime();
            ImmutableList immutableLists = childTrack.types;
            // Types 1, 2 and 4 make a child primary; with a type-1 child at 400 and a type-3 child
            // at 100 the result is 400, which is also cached.
            if (immutableLists.contains(1) || immutableLists.contains(2) || immutableLists.contains(4)) {
                if (childTime != Long.MIN_VALUE) {
                    primaryMin = Math.min(primaryMin, childTime);
                }
            }
            if (childTime != Long.MIN_VALUE) {
                overallMin = Math.min(overallMin, childTime);
            }
            i++;
        }
        if (primaryMin != Long.MAX_VALUE) {
            this.cachedPosition = primaryMin;
            return primaryMin;
        }
        if (overallMin != Long.MAX_VALUE) {
            // Only non-primary children have a time: a previously stored primary minimum wins,
            // otherwise the overall minimum, so 100 in the example when nothing is cached.
            long cached = this.cachedPosition;
            return cached != C.TIME_UNSET ? cached : overallMin;
        }
        return Long.MIN_VALUE;
    }

    @Override // unnamed.SeekableTrack
    public final void seekAll(long positionUs) {
        for (int i = 0; i < this.children.size(); i++) {
            ((ChildTrack) this.children.get(i)).seekAll(positionUs);
        }
    }
}
