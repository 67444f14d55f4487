package unnamed;

import java.util.List;

import androidx.media3.common.text.Cue;

/** The subtitle cues to show now. */
public final class CueList {
    public final List<Cue> cues;

    public CueList(List<Cue> cues) {
        // The list is kept as given, not copied.
        this.cues = cues;
    }
}
