/*
 * Resolves drawables by resource id. It first looks in a per-Context cache of constant states
 * keyed by asset cookie and data, and falls back to DrawableLoader. On the first load it checks
 * that a test resource inflates as a platform VectorDrawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import trustmecz.app.R;

public final class DrawableResourceCache {

    public static DrawableResourceCache INSTANCE;
    /**
     * Weakly keyed by Context, so a context's cache can be collected along with it.
     */
    public final WeakHashMap sDelegates = new WeakHashMap<>(0);
    public boolean vectorChecked;
    /**
     * Reused for every resource lookup and created lazily under the lock.
     */
    public TypedValue tempValue;

    static {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        new ColorFilterLruCache(6);
    }

    /**
     * Builds a new drawable from the cached constant state for the context's resources. If the
     * weak reference has been cleared, the stale entry is removed and null is returned.
     */
    public final synchronized Drawable getCachedDrawable(Context context, long key) {
        LongSparseCache base = (LongSparseCache) sDelegates.get(context);
        if (base == null) {
            return null;
        }
        Reference reference = (WeakReference) base.get(key);
        if (reference != null) {
            Drawable.ConstantState cs = (Drawable.ConstantState) reference.get();
            if (cs != null) {
                return cs.newDrawable(context.getResources());
            }
            base.remove(key);
        }
        return null;
    }

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return loadDrawableForResource(context, resId);
    }

    public final Drawable loadDrawableForResource(Context context, int resId) {
        Drawable drawable;
        synchronized (this) {
            if (!this.vectorChecked) {
                // The flag is set before the nested getDrawable call so that the nested load skips
                // this check and does not recurse again.
                this.vectorChecked = true;
                Drawable testDrawable = this.getDrawable(context, R.drawable.abc_vector_test);
                if (testDrawable == null || !"android.graphics.drawable.VectorDrawable".equals(testDrawable.getClass().getName())) {
                    // The flag is reset on failure so that the next call runs the check again.
                    this.vectorChecked = false;
                    throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
                }
            }

            if (this.tempValue == null) {
                this.tempValue = new TypedValue();
            }

            TypedValue value = this.tempValue;
            context.getResources().getValue(resId, value, true);
            // Cookie in the high 32 bits, data in the low. For example, cookie 1 and data 5 give
            // 4294967301.
            long key = (long)value.assetCookie << 32 | (long)value.data;
            drawable = this.getCachedDrawable(context, key);
            if (drawable == null) {
                drawable = null;
            }

            if (drawable == null) {
                drawable = DrawableLoader.getDrawable(context, resId);
            }

            if (drawable != null) {
                synchronized (this) {
                }
            }

            if (drawable != null) {
                int[] emptyState = StateSets.EMPTY_STATE;
                String name = drawable.getClass().getName();
                int sdk = Build.VERSION.SDK_INT;
                // On SDK 29 and 30 a ColorStateListDrawable is set to a different state and then
                // back to its own, so that the original state is applied as a change.
                if (sdk >= 29 && sdk < 31 && "android.graphics.drawable.ColorStateListDrawable".equals(name)) {
                    int[] state = drawable.getState();
                    if (state == null || state.length == 0) {
                        drawable.setState(StateSets.CHECKED_STATE);
                    } else {
                        drawable.setState(StateSets.EMPTY_STATE);
                    }

                    drawable.setState(state);
                }
            }
        }
        return drawable;
    }
}
