package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size as GeometrySize
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The image request and painter types that AsyncImageKt names; loading goes through coil's ImageLoader.

/** What an image composable shows (its model) and the loader that loads it. */
class ImageSourceState(val model: Any?, val imageLoader: ImageLoader)

/** How the size to load an image at is found. */
interface SizeSource

/** Loads the image at its original size. */
object OriginalSize : SizeSource

/** Takes the size from the layout constraints the image is measured with. */
class ConstraintsSizeSource : SizeSource, LayoutModifier {
    /**
     * Null until the first measure pass; afterwards it holds the constraints of the latest pass.
     */
    var constraints: Constraints? = null

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        // Stored before measuring so the size is known by the time the content has been measured.
        this@ConstraintsSizeSource.constraints = constraints
        val placeable = measurable.measure(constraints)
        // Places the content at its own size at the origin, so the modifier leaves the layout
        // unchanged.
        return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}

/** An image request: its data and the size source, and what the caller set itself (defined). */
class LoadRequest(val context: Context, val data: Any?, val sizeSource: SizeSource, val defined: Defined) {
    /** The values the caller set explicitly. */
    class Defined(val sizeSource: SizeSource?)

    companion object {
        /**
         * Only the size source the caller set is copied, not the resolved one, so a rebuilt
         * request resolves its size source again.
         */
        fun newBuilder(request: LoadRequest) = LoadRequestBuilder(request.context).also {
            it.data = request.data
            it.sizeSource = request.defined.sizeSource
        }
    }
}

/** Builds a LoadRequest; the resolved values are recomputed when the request is built again. */
class LoadRequestBuilder(private val context: Context) {
    var data: Any? = null
    var sizeSource: SizeSource? = null
    var resolvedLifecycle: Lifecycle? = null
    var resolvedSizeSource: SizeSource? = null
    var resolvedScale: coil.size.Scale? = null

    /**
     * Order: the caller's size source, then the resolved one, then OriginalSize. With neither set,
     * the request loads at original size; Defined still records null.
     */
    fun build() = LoadRequest(context, data, sizeSource ?: resolvedSizeSource ?: OriginalSize, LoadRequest.Defined(sizeSource))
}

/** The request as the composition holds it. */
@Composable
fun rememberUpdatedRequest(request: LoadRequest): LoadRequest = request

/** Rejects data an image loader cannot load: images and painters that are already in memory. */
fun validateRequest(request: LoadRequest) {
    // Other data, null included, passes unchecked.
    when (request.data) {
        is ImageBitmap -> throw IllegalArgumentException("Unsupported type: ImageBitmap. If you wish to display this ImageBitmap, use androidx.compose.foundation.Image.")
        is ImageVector -> throw IllegalArgumentException("Unsupported type: ImageVector. If you wish to display this ImageVector, use androidx.compose.foundation.Image.")
        is Painter -> throw IllegalArgumentException("Unsupported type: Painter. If you wish to display this Painter, use androidx.compose.foundation.Image.")
    }
}

/** Where an image painter stands. */
sealed class ImagePainterState {
    object Empty : ImagePainterState()
    object Loading : ImagePainterState()
    class Success(val painter: Painter) : ImagePainterState()
    class Error(val throwable: Throwable) : ImagePainterState()
}

/** Lays its content out at the smallest size the constraints allow. */
object MinConstraintsMeasurePolicy : MeasurePolicy {
    /**
     * Takes the minimum width and height and places nothing; with zero minimums the node has zero
     * size.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        layout(constraints.minWidth, constraints.minHeight) {}
}

/** Paints the image its request loads: once remembered, it loads through the image loader and draws the result. */
class ImagePainter(request: LoadRequest, imageLoader: ImageLoader) : Painter(), RememberObserver {
    /**
     * Every state this painter sets goes through transform, both Loading and the final result.
     */
    var transform: (ImagePainterState) -> ImagePainterState = { it }
    var contentScale: ContentScale = ContentScale.Fit
    var filterQuality: Int = 1
    var isPreview = false
    val imageLoaderState = mutableStateOf(imageLoader)
    val requestState = mutableStateOf(request)
    /**
     * Only this class changes the state; readers in composition recompose on each change.
     */
    var state by mutableStateOf<ImagePainterState>(ImagePainterState.Empty)
        private set
    private var job: Job? = null

    /**
     * Unspecified until a load succeeds, so the layout does not size to an image that is not
     * loaded yet.
     */
    override val intrinsicSize: GeometrySize
        get() = (state as? ImagePainterState.Success)?.painter?.intrinsicSize ?: GeometrySize.Unspecified

    override fun DrawScope.onDraw() {
        // Draws nothing while the state is Empty, Loading or Error.
        val painter = (state as? ImagePainterState.Success)?.painter ?: return
        with(painter) { draw(size) }
    }

    override fun onRemembered() {
        // A preview never loads. A running job means a load has already started, so being
        // remembered again does not start a second one.
        if (isPreview || job != null) return
        // The request is read once; later changes to requestState do not restart this load.
        val request = requestState.value
        state = transform(ImagePainterState.Loading)
        // Main.immediate runs the coroutine at once when already on the main thread, and all state
        // writes happen on the main thread.
        job = CoroutineScope(Dispatchers.Main.immediate).launch {
            // Only the context and the data reach coil; the size source is not passed.
            val result = imageLoaderState.value.execute(coil.request.ImageRequest.Builder(request.context).data(request.data).build())
            state = transform(
                when (result) {
                    is SuccessResult -> ImagePainterState.Success(BitmapPainter(result.drawable.toBitmap().asImageBitmap()))
                    is ErrorResult -> ImagePainterState.Error(result.throwable)
                }
            )
        }
    }

    override fun onForgotten() {
        // Clearing the job lets a later onRemembered start a new load.
        job?.cancel()
        job = null
    }

    /**
     * An abandoned painter was never remembered; it gets the same cleanup.
     */
    override fun onAbandoned() = onForgotten()
}
