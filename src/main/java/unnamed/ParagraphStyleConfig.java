/*
 * Immutable snapshot of a ParagraphStyleBuilder. The constructor copies each builder field. The
 * table map and group set go into Guava immutable copies, while the list fields and extras are
 * assigned as they are. equals compares every field, and hashCode folds the fields into one int by
 * repeated multiply-by-31 steps. The static initializer runs once when the class loads: it builds
 * a config from a new builder and calls Markers.keyFor and Tuples.of.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class ParagraphStyleConfig {
    public final int fontWeight;
    public final int fontStyle;
    public final int fontSynthesis;
    public final int fontFamily;
    public final int fontSize;
    public final int letterSpacing;
    public final boolean componentType;
    public final ImmutableList itemKey;
    public final ImmutableList preSecond;
    public final int preThird;
    public final int extractKeyBuilder;
    public final ImmutableList highlightUrl;
    public final ExtraOptions extras;
    public final ImmutableList extraItems;
    public final int extraStart;
    public final int extraEnd;
    public final ImmutableMap table;
    public final ImmutableSet group;

    static {
        ParagraphStyleBuilder builder = new ParagraphStyleBuilder();
        new ParagraphStyleConfig(builder);
        Markers.keyFor(1);
        Markers.keyFor(2);
        Markers.keyFor(3);
        Markers.keyFor(4);
        Tuples.of(5, 6, 7, 8, 9);
        Tuples.of(10, 11, 12, 13, 14);
        Tuples.of(15, 16, 17, 18, 19);
        Tuples.of(20, 21, 22, 23, 24);
        Tuples.of(25, 26, 27, 28, 29);
        Markers.keyFor(30);
        Markers.keyFor(31);
    }

    public ParagraphStyleConfig(ParagraphStyleBuilder paragraphStyleBuilder) {
        this.fontWeight = paragraphStyleBuilder.fontWeight;
        this.fontStyle = paragraphStyleBuilder.fontStyle;
        this.fontSynthesis = paragraphStyleBuilder.fontSynthesis;
        this.fontFamily = paragraphStyleBuilder.fontFamily;
        this.fontSize = paragraphStyleBuilder.fontSize;
        this.letterSpacing = paragraphStyleBuilder.letterSpacing;
        this.componentType = paragraphStyleBuilder.componentType;
        this.itemKey = paragraphStyleBuilder.itemKey;
        this.preSecond = paragraphStyleBuilder.preSecond;
        this.preThird = paragraphStyleBuilder.preThird;
        this.extractKeyBuilder = paragraphStyleBuilder.extractKeyBuilder;
        this.highlightUrl = paragraphStyleBuilder.highlightUrl;
        this.extras = paragraphStyleBuilder.extras;
        this.extraItems = paragraphStyleBuilder.extraItems;
        this.extraStart = paragraphStyleBuilder.extraStart;
        this.extraEnd = paragraphStyleBuilder.extraEnd;
        // copyOf means later edits to the builder's table or group cannot reach this config.
        this.table = ImmutableMap.copyOf(paragraphStyleBuilder.table);
        this.group = ImmutableSet.copyOf(paragraphStyleBuilder.group);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a base instance, even
        // when every field matches.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ParagraphStyleConfig paragraphStyleConfig = (ParagraphStyleConfig) obj;
        // Cheap int and boolean comparisons come first, so most mismatches are found before the
        // lists and extras are compared.
        if (this.fontWeight == paragraphStyleConfig.fontWeight && this.fontStyle == paragraphStyleConfig.fontStyle && this.fontSynthesis == paragraphStyleConfig.fontSynthesis && this.fontFamily == paragraphStyleConfig.fontFamily && this.componentType == paragraphStyleConfig.componentType && this.fontSize == paragraphStyleConfig.fontSize && this.letterSpacing == paragraphStyleConfig.letterSpacing && this.itemKey.equals(paragraphStyleConfig.itemKey) && this.preSecond.equals(paragraphStyleConfig.preSecond) && this.preThird == paragraphStyleConfig.preThird && this.extractKeyBuilder == paragraphStyleConfig.extractKeyBuilder && this.highlightUrl.equals(paragraphStyleConfig.highlightUrl) && this.extras.equals(paragraphStyleConfig.extras) && this.extraItems.equals(paragraphStyleConfig.extraItems) && this.extraStart == paragraphStyleConfig.extraStart && this.extraEnd == paragraphStyleConfig.extraEnd) {
            ImmutableMap otherTable = paragraphStyleConfig.table;
            ImmutableMap thisTable = this.table;
            // Null check on this.table before Intrinsics compares it.
            thisTable.getClass();
            // table goes through Intrinsics.areEqual and group through its own equals; both must
            // match.
            if (Intrinsics.areEqual(thisTable, otherTable) && this.group.equals(paragraphStyleConfig.group)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 31 plus fontWeight and multiplies by 31 for each field. 961 is 31 squared and
        // 28629151 is 31 to the fifth, so these factors do several multiply-by-31 steps at once,
        // for example before componentType is added as 1 or 0.
        int head = (((((((this.fontWeight + 31) * 31 + this.fontStyle) * 31 + this.fontSynthesis) * 31 + this.fontFamily) * 28629151 + (this.componentType ? 1 : 0)) * 31 + this.fontSize) * 31 + this.letterSpacing) * 31;
        int withKey = (this.itemKey.hashCode() + head) * 961;
        int withLimits = (((this.preSecond.hashCode() + withKey) * 961 + this.preThird) * 31 + this.extractKeyBuilder) * 31;
        int withUrl = (this.highlightUrl.hashCode() + withLimits) * 31;
        // Throws NullPointerException if extras is null.
        this.extras.getClass();
        // 29791 is 31 cubed and is added as a constant; 28629151 again does five multiply-by-31
        // steps before table is mixed in.
        int withExtras = (((this.extraItems.hashCode() + (withUrl + 29791) * 31) * 31 + this.extraStart) * 31 + this.extraEnd) * 28629151;
        int withTable = (this.table.hashCode() + withExtras) * 31;
        return this.group.hashCode() + withTable;
    }
}
