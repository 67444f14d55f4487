/*
 * Static one-line wrappers over platform calls that switch navigation and status bar contrast
 * enforcement on a Window, create and configure a RenderNode, and find text cursor positions.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RenderNode;
import android.text.TextPaint;
import android.view.Window;

public abstract class RenderNodeHelper {
    public static void enforceNavigationBarContrast(Window w) { w.setNavigationBarContrastEnforced(true); }
    public static void disableStatusBarContrast(Window w) { w.setStatusBarContrastEnforced(false); }

    public static RenderNode createOverscrollNode() { return new RenderNode("AndroidEdgeEffectOverscrollEffect"); }
    public static void enableOverlappingRendering(RenderNode n) { n.setHasOverlappingRendering(true); }
    /**
     * Places the node at the origin, so w and h become its right and bottom edges.
     */
    public static void applyPositionSize(RenderNode n, int w, int h) { n.setPosition(0, 0, w, h); }
    public static void applyClipToOutline(RenderNode n, boolean b) { n.setClipToOutline(b); }
    public static void applyClipToBounds(RenderNode n, boolean b) { n.setClipToBounds(b); }
    /**
     * Compositing is always switched on here; only the paint varies.
     */
    public static void applyCompositingLayer(RenderNode n, Paint p) { n.setUseCompositingLayer(true, p); }
    public static void applyOutline(RenderNode n, Outline o) { n.setOutline(o); }
    public static void applyAlpha(RenderNode n, float a) { n.setAlpha(a); }
    public static void applyScaleX(RenderNode n, float s) { n.setScaleX(s); }
    public static void applyScaleY(RenderNode n, float s) { n.setScaleY(s); }

    /**
     * Uses the text from 0 to i as context, treats it as left-to-right, and returns the cursor
     * position before offset j.
     */
    public static int getPreviousTextRunCursor(TextPaint t, CharSequence c, int i, int j) {
        return t.getTextRunCursor(c, 0, i, false, j, TextPaint.CURSOR_BEFORE);
    }

    /**
     * Same context and direction as above, but returns the position after offset j.
     */
    public static int getNextTextRunCursor(TextPaint t, CharSequence c, int i, int j) {
        return t.getTextRunCursor(c, 0, i, false, j, TextPaint.CURSOR_AFTER);
    }
}
