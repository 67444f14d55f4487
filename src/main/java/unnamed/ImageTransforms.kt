package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import coil.size.Precision
import coil.size.Scale

// The image loader's own types that TransformDrawableCoroutine names (coil's transformation step).


/** How a request's image is to be decoded: bitmap config, target size, scale and precision. */
class ImageOptions(val config: Bitmap.Config, val size: Size, val scale: Scale, val precision: Precision)

/** A step that turns a bitmap into another one (cropping, rounding, blurring...). */
interface Transformation {
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}

/** Told when a request's transformations start and end. */
interface TransformListener {
    fun transformStart(request: ImageRequest, input: Bitmap)

    fun transformEnd(request: ImageRequest, output: Bitmap)
}

/** A decoded image: its drawable, whether it was sampled down, where it came from and its cache key. */
class DrawResult(val drawable: Drawable, val isSampled: Boolean, val dataSource: DataSource, val cacheKey: String?)

/** The bitmap configs transformations can work on. */
object ConfigHolder {
    /**
     * A config outside this set is replaced with ARGB_8888 before drawing.
     */
    val supportedConfigs = setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
}

/** A bitmap's config, ARGB_8888 when it has none. */
val Bitmap.safeConfig: Bitmap.Config get() = config ?: Bitmap.Config.ARGB_8888

/** Turns decoded drawables into bitmaps for the transformations. */
class ImageMapper {
    /** Draws the drawable at its own size (one pixel when it has none) into a new bitmap of the config. */
    fun transform(drawable: Drawable, config: Bitmap.Config, size: Size, scale: Scale, precision: Precision): Bitmap {
        // intrinsicWidth is -1 for a drawable with no size, and createBitmap rejects sizes below
        // 1. For example, -1 becomes a width of 1.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        // For example, RGB_565 is outside the supported set and is drawn as ARGB_8888.
        val safe = if (config in ConfigHolder.supportedConfigs) config else Bitmap.Config.ARGB_8888
        val bitmap = Bitmap.createBitmap(width, height, safe)
        // The caller's bounds are saved so that drawing at the bitmap's size does not move the
        // drawable where it is shown.
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        drawable.bounds = bounds
        return bitmap
    }
}
