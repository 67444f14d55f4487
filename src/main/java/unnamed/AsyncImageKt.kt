/*
 * Renders an image that loads asynchronously. It builds a LoadRequest from the state's model,
 * choosing how the load size is found from contentScale. It then keeps one ImagePainter, updates
 * it with the current settings on every composition, and draws it through AsyncImageContent. When
 * a ConstraintsSizeSource is used, that same object is also chained onto the modifier, so layout
 * constraints reach the request. The painter setup runs inside a system trace section.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.os.Trace
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import coil.compose.ContentPainterElement

@Composable
public fun AsyncImage(
    state: ImageSourceState,
    contentDescription: String?,
    modifier: Modifier,
    transform: (ImagePainterState) -> ImagePainterState,
    alignment: Alignment,
    contentScale: ContentScale,
    filterQuality: Int,
) {
    val model = state.model

    // A request that already defines its size is used as it is
    val request: LoadRequest =
        if (model is LoadRequest && model.defined.sizeSource != null) {
            model
        } else {
            // Unscaled content loads at its original size, anything else takes the layout constraints
            val sizeSource: SizeSource =
                if (contentScale == ContentScale.None) {
                    OriginalSize
                } else {
                    // Remembered so the same instance survives recomposition; this object is later
                    // added to the modifier, so it must be the one the request uses.
                    remember { ConstraintsSizeSource() }
                }

            if (model is LoadRequest) {
                // Rebuilt only when the model or size source changes. The resolved lifecycle, size
                // source and scale are cleared so they are worked out again for the new size
                // source.
                remember(model, sizeSource) {
                    LoadRequest.newBuilder(model).also {
                        it.sizeSource = sizeSource
                        it.resolvedLifecycle = null
                        it.resolvedSizeSource = null
                        it.resolvedScale = null
                    }.build()
                }
            } else {
                val context = LocalContext.current
                // The context is a key as well, because the builder is created from it.
                remember(context, model, sizeSource) {
                    LoadRequestBuilder(context).also {
                        it.data = model
                        it.sizeSource = sizeSource
                        it.resolvedLifecycle = null
                        it.resolvedSizeSource = null
                        it.resolvedScale = null
                    }.build()
                }
            }
        }

    val imageLoader = state.imageLoader

    val painter =
        traceSection("rememberAsyncImagePainter") {
            val updatedRequest = rememberUpdatedRequest(request)
            validateRequest(updatedRequest)
            // Created only once; later compositions change only its fields and the request and
            // loader states below, so a new request flows through those states.
            val painter = remember { ImagePainter(updatedRequest, imageLoader) }
            painter.transform = transform
            painter.contentScale = contentScale
            painter.filterQuality = filterQuality
            painter.isPreview = LocalInspectionMode.current
            painter.imageLoaderState.value = imageLoader
            painter.requestState.value = updatedRequest
            painter.onRemembered()
            painter
        }

    // A request supplied by the caller with its own size source leaves the modifier unchanged
    // here.
    val sizeSource = request.sizeSource

    AsyncImageContent(
        if (sizeSource is ConstraintsSizeSource) {
            modifier.then(sizeSource)
        } else {
            modifier
        },
        painter,
        contentDescription,
        alignment,
        contentScale,
    )
}

@Composable
public fun AsyncImageContent(
    modifier: Modifier,
    painter: ImagePainter,
    contentDescription: String?,
    alignment: Alignment,
    contentScale: ContentScale,
) {
    Layout(
        modifier =
            modifier
                .semantics {
                    // With a null description, no description or image role is set.
                    if (contentDescription != null) {
                        this.contentDescription = contentDescription
                        role = Role.Image
                    }
                }
                .clipToBounds()
                .then(ContentPainterElement(painter, alignment, contentScale, androidx.compose.ui.graphics.DefaultAlpha, null)),
        measurePolicy = MinConstraintsMeasurePolicy,
    )
}

/**
 * The finally block ends the section even when the block throws, keeping begin and end paired.
 * Because the function is inline, the block can make composable calls.
 */
private inline fun <T> traceSection(name: String, block: () -> T): T {
    Trace.beginSection(name)
    try {
        return block()
    } finally {
        Trace.endSection()
    }
}
