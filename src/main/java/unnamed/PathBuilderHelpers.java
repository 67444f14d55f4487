/*
 * Groups small static helpers that append fixed runs of Compose vector path commands to a
 * PathBuilder, plus a few formatting and hashing utilities. Helpers named start create a new
 * builder, move to a first point and return it unfinished so the caller can keep drawing. Helpers
 * returning a List finish with close and hand back the builder's node list, and the void helpers
 * only append. Relative commands offset from the current point while absolute ones go to fixed
 * coordinates, so the same numbers draw different shapes in each variant.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public abstract class PathBuilderHelpers {
    /**
     * Draws two relative edges, then a relative diagonal, then close draws the last edge back to
     * the subpath start. From (0,0) with 10, 5, -10, 0 the corners are (10,0), (10,5) and (0,5).
     */
    public static void relHvDiagonalClosed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.lineToRelative(f4, f5);
        pathBuilder.close();
    }

    public static void relDiagonalHorizontalVertical(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.lineToRelative(f2, f3);
        // Mixes a relative diagonal with an absolute x, so f4 is a coordinate while f2, f3 and f5
        // are offsets.
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineToRelative(f5);
    }

    public static void moveHorizontalVertical(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.moveTo(f2, f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.verticalLineTo(f5);
    }

    /**
     * Maps the numbers 1 to 10 to JSON token names. Any other number, including 0, returns the
     * four-letter text "null" rather than a null reference.
     */
    public static String jsonTokenName(int n) {
        return switch (n) {
            case 1 -> "BEGIN_ARRAY";
            case 2 -> "END_ARRAY";
            case 3 -> "BEGIN_OBJECT";
            case 4 -> "END_OBJECT";
            case 5 -> "NAME";
            case 6 -> "STRING";
            case 7 -> "NUMBER";
            case 8 -> "BOOLEAN";
            case 9 -> "NULL";
            case 10 -> "END_DOCUMENT";
            default -> "null";
        };
    }

    /**
     * Adds the float's hash to n before multiplying by n2. With n 1, n2 31 and f2 0f,
     * Float.hashCode gives 0 and the result is 31, and int overflow wraps silently.
     */
    public static int combineDpHash(int n, int n2, float f2) {
        return (Float.hashCode(f2) + n) * n2;
    }

    public static PathBuilder startPathRelLineH(float f2, float f3, float f4, float f5, float f6) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f2, f3);
        pathBuilder.lineTo(f4, f5);
        pathBuilder.horizontalLineToRelative(f6);
        return pathBuilder;
    }

    /**
     * Stores the boxed Dp under the given name in the sequence passed in, but returns
     * inspectorInfo's properties, not necessarily the sequence just written to.
     */
    public static ValueElementSequence putDpProperty(float f2, ValueElementSequence valueElementSequence, String string, InspectorInfo inspectorInfo) {
        valueElementSequence.set(string, LibraryCalls.boxDp(f2));
        return inspectorInfo.getProperties();
    }

    /**
     * The int is appended after the string even though it comes first in the parameters, so 7 and
     * "id" give "id7".
     */
    public static String concatIntString(int n, String string) {
        return new StringBuilder(string).append(n).toString();
    }

    public static String concatStringLong(String string, long l2) {
        return new StringBuilder(string).append(l2).toString();
    }

    public static List vertHorizClosedNodes(PathBuilder pathBuilder, float f2, float f3) {
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.close();
        // getNodes is read after close, so the returned list includes the close command.
        return pathBuilder.getNodes();
    }

    public static List vhvClosedNodes(PathBuilder pathBuilder, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List lineHvClosedNodes(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.lineTo(f2, f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineTo(f5);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void lineHClosed(PathBuilder pathBuilder, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
    }

    public static void hvhvPath(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineTo(f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineToRelative(f5);
    }

    /**
     * Works like startPathRelLineH except that the last horizontal edge goes to absolute x f6
     * instead of moving by f6.
     */
    public static PathBuilder startPathAbsLineH(float f2, float f3, float f4, float f5, float f6) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f2, f3);
        pathBuilder.lineTo(f4, f5);
        pathBuilder.horizontalLineTo(f6);
        return pathBuilder;
    }

    public static List lineClosedNodes(PathBuilder pathBuilder, float f2, float f3) {
        pathBuilder.lineTo(f2, f3);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List lineHClosedNodes(PathBuilder pathBuilder, float f2, float f3, float f4) {
        pathBuilder.lineTo(f2, f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static List hvhvClosedNodes(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.verticalLineTo(f5);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void relHvhClosed(PathBuilder pathBuilder, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.close();
    }

    public static void vhvhPath(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.verticalLineTo(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.horizontalLineToRelative(f5);
    }

    public static void lineVhClosed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.lineTo(f2, f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.horizontalLineTo(f5);
        pathBuilder.close();
    }

    public static PathBuilder startPathRelLineAbsH(float f2, float f3, float f4, float f5, float f6) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f2, f3);
        pathBuilder.lineToRelative(f4, f5);
        pathBuilder.horizontalLineTo(f6);
        return pathBuilder;
    }

    public static List relHvAbsHvClosedNodes(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.verticalLineTo(f5);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * close ends the current subpath, and moveTo starts a new one at (f3, f4) without drawing a
     * connecting line.
     */
    public static void closeAndMoveH(PathBuilder pathBuilder, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.close();
        pathBuilder.moveTo(f3, f4);
    }

    public static void vhvhPathMixed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.horizontalLineTo(f5);
    }

    /**
     * Leaves the builder open after an absolute line to (f5, f6), ready for more commands.
     */
    public static PathBuilder startPathVertLine(float f2, float f3, float f4, float f5, float f6) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f2, f3);
        pathBuilder.verticalLineToRelative(f4);
        pathBuilder.lineTo(f5, f6);
        return pathBuilder;
    }

    public static void relLineClosed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.lineTo(f4, f5);
        pathBuilder.close();
    }

    public static void vhRelLinePath(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.lineToRelative(f4, f5);
    }

    /**
     * All four edges are relative, so 10, 5, -10, -5 from (0,0) traces a closed 10 by 5 rectangle
     * ending back at the start.
     */
    public static void relRectClosed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.verticalLineToRelative(f5);
        pathBuilder.close();
    }

    /**
     * The last edge goes to the absolute point (f4, f5) before close joins it to the subpath
     * start.
     */
    public static void relHvLineClosed(PathBuilder pathBuilder, float f2, float f3, float f4, float f5) {
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.lineTo(f4, f5);
        pathBuilder.close();
    }
}
