/*
 * All fields are public and mutable, so callers set only what they need. The default lists are
 * immutable and must be replaced, not added to.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.ImmutableList;

/** The settings a ParagraphStyleConfig is made from, with their defaults (no limits, nothing preferred). */
public final class ParagraphStyleBuilder {
    public int fontWeight = Integer.MAX_VALUE;
    public int fontStyle = Integer.MAX_VALUE;
    public int fontSynthesis = Integer.MAX_VALUE;
    public int fontFamily = Integer.MAX_VALUE;
    public int fontSize = Integer.MAX_VALUE;
    public int letterSpacing = Integer.MAX_VALUE;
    public boolean componentType = true;
    public ImmutableList itemKey = ImmutableList.of();
    public ImmutableList preSecond = ImmutableList.of();
    /**
     * preThird, extraStart and extraEnd have no initializer, so they start at zero, unlike the
     * other int fields.
     */
    public int preThird;
    public int extractKeyBuilder = Integer.MAX_VALUE;
    public ImmutableList highlightUrl = ImmutableList.of();
    public ExtraOptions extras = new ExtraOptions();
    public ImmutableList extraItems = ImmutableList.of();
    public int extraStart;
    public int extraEnd;
    public Map table = new HashMap();
    public Set group = new HashSet();
}
