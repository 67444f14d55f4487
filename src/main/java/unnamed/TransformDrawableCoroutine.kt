/*
 * Turns the result's drawable into a bitmap, runs the transformations over it in list order, and
 * wraps the final bitmap in a new DrawResult. The listener's transformStart and transformEnd calls
 * bracket the chain.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ImageMapper.applyTransformations(
    state: DrawResult,
    request: ImageRequest,
    options: ImageOptions,
    transformations: List<Transformation>,
    eventListener: TransformListener,
): DrawResult  {
    // A BitmapDrawable whose bitmap config is in ConfigHolder.supportedConfigs reuses that bitmap.
    // Every other drawable goes through transform with the requested config, size, scale and
    // precision.
    val drawable =
        when (val drawable = state.drawable) {
            is BitmapDrawable -> {
                val drawableBitmap = drawable.bitmap
                val safeConfig = drawableBitmap.safeConfig

                // Reuse the bitmap if its configuration is supported, otherwise convert the drawable.
                if (safeConfig in ConfigHolder.supportedConfigs) {
                    drawableBitmap
                } else {
                    transform(drawable, options.config, options.size, options.scale, options.precision)
                }
            }
            else -> {
                transform(drawable, options.config, options.size, options.scale, options.precision)
            }
        }

    // Apply the transformations.
    eventListener.transformStart(request, drawable)
    var output: Bitmap = drawable
    // Each transformation receives the previous one's output. ensureActive throws if the coroutine
    // was cancelled, so the chain stops between steps.
    for (index in transformations.indices) {
        output = transformations[index].transform(output, options.size)
        coroutineContext.ensureActive()
    }
    eventListener.transformEnd(request, output)
    // Only the drawable is replaced. The sampling flag, data source and cache key are copied from
    // the input.
    return DrawResult(
        drawable = BitmapDrawable(request.context.resources, output),
        isSampled = state.isSampled,
        dataSource = state.dataSource,
        cacheKey = state.cacheKey,
    )
}
