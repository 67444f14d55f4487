package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.withStarted
import coil.decode.ExifOrientationPolicy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.Call

// The image loader's own types that RealImageLoader names (coil's request pipeline). The final
// step of the interceptor chain loads through coil's ImageLoader.

/** Loads image requests. */
interface ImageLoader

/** The defaults a request takes for what it does not set. */
class DefaultRequestOptions

/** The in-memory cache of decoded images. */
interface MemoryCache

/** The on-disk cache of fetched image data. */
interface DiskCache

/** The loader's settings. */
class ImageLoaderOptions(
    val addLastModifiedToFileCacheKey: Boolean = true,
    val respectCacheHeaders: Boolean = true,
    val bitmapFactoryMaxParallelism: Int = 4,
    val bitmapFactoryExifOrientationPolicy: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE,
)

/** Resolves the size an image is loaded at. */
fun interface SizeResolver {
    suspend fun size(): Size
}

/** Receives a request's placeholder and result. */
interface ImageTarget {
    fun onStart(placeholder: Drawable?)
    fun onSuccess(result: Drawable)
    fun onError(error: Drawable?)
}

/** A target that animates between its placeholder and the result. */
interface TransitionTarget : ImageTarget

/** Stands for a request with no data. */
object NullRequestData

class NullRequestDataException(message: String) : RuntimeException(message)

/** An image request: what to load, for which lifecycle and target, at which size and on which dispatcher. */
class ImageRequest(
    val context: Context,
    val data: Any? = NullRequestData,
    val lifecycle: Lifecycle = ProcessLifecycleOwner.get().lifecycle,
    val target: ImageTarget? = null,
    val sizeResolver: SizeResolver = SizeResolver { Size.Zero },
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    val transitionFactory: Any? = null,
    val defaults: DefaultRequestOptions? = null,
    val scale: coil.size.Scale? = null,
) {
    // The copy keeps every field; only defaults and resolvedScale can be changed on the builder
    // before build().
    fun newBuilder() = Builder(this)

    class Builder(private val request: ImageRequest) {
        // Starts from the source request's own values, so an untouched builder rebuilds an equal
        // request.
        var defaults: DefaultRequestOptions? = request.defaults
        var resolvedScale: coil.size.Scale? = request.scale

        // Everything except defaults and scale is taken unchanged from the source request.
        fun build() = ImageRequest(
            request.context, request.data, request.lifecycle, request.target, request.sizeResolver,
            request.dispatcher, request.transitionFactory, defaults, resolvedScale,
        )
    }
}

/** The outcome of a request. */
sealed class ImageResult {
    abstract val request: ImageRequest
}

class SuccessResult(val drawable: Drawable, override val request: ImageRequest) : ImageResult()

class ErrorResult(val drawable: Drawable?, override val request: ImageRequest, val throwable: Throwable) : ImageResult()

/** Told of a request's steps; NONE ignores them. */
interface EventListener {
    companion object {
        @JvmField
        val NONE = object : EventListener {}
    }
}

/** One step of the pipeline: it may answer the request itself or hand it on through the chain. */
interface Interceptor {
    suspend fun intercept(chain: InterceptorChain): ImageResult
}

/** Runs the interceptors from index on; each gets a chain that continues after it. */
class InterceptorChain(
    val initialRequest: ImageRequest,
    val interceptors: List<Interceptor>,
    val index: Int,
    val request: ImageRequest,
    val size: Size,
    val eventListener: EventListener,
    val isPlaceholderCached: Boolean,
) {
    /**
     * Hands the next interceptor a chain at index + 1, so its own proceed reaches the one after
     * it. Only the request can change between steps; size, listener and the initial request are
     * carried as they are. The last interceptor must answer without proceeding, since
     * interceptors[interceptors.size] throws IndexOutOfBoundsException.
     */
    suspend fun proceed(request: ImageRequest): ImageResult =
        interceptors[index].intercept(InterceptorChain(initialRequest, interceptors, index + 1, request, size, eventListener, isPlaceholderCached))
}

/** Watches memory and network state for the loader. */
class SystemCallbacks(val imageLoader: ImageLoader)

/** Turns failures into results. */
class RequestService(val imageLoader: ImageLoader, val systemCallbacks: SystemCallbacks) {
    /**
     * The error result has no drawable, only the request and the throwable.
     */
    fun errorResult(request: ImageRequest, throwable: Throwable) = ErrorResult(null, request, throwable)
}

/** Cancels a request's job when its lifecycle is destroyed. */
class RequestDelegate(val lifecycle: Lifecycle, private val job: Job) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        // This runs only once the delegate is added as an observer of the lifecycle; cancelling
        // stops the request's work when the screen goes away.
        job.cancel()
    }
}

/** Suspends until the lifecycle is at least started. */
suspend fun Lifecycle.awaitStarted() {
    // withStarted returns at once if the lifecycle is already at least STARTED, otherwise it
    // suspends until it gets there.
    withStarted {}
}

/** The pipeline's last step: fetches and decodes the request's data through coil's loader. */
class EngineInterceptor(
    val imageLoader: ImageLoader,
    val systemCallbacks: SystemCallbacks,
    val requestService: RequestService,
) : Interceptor {
    override suspend fun intercept(chain: InterceptorChain): ImageResult {
        // The result is built with this step's request, not coil's, so callers get back the
        // request they passed in.
        val request = chain.request
        // Only the context and the data are passed to coil. execute reports load failures as an
        // ErrorResult instead of throwing, and the two branches cover coil's sealed result.
        return when (val result = coil.ImageLoader(request.context).execute(coil.request.ImageRequest.Builder(request.context).data(request.data).build())) {
            is coil.request.SuccessResult -> SuccessResult(result.drawable, request)
            is coil.request.ErrorResult -> ErrorResult(result.drawable, request, result.throwable)
        }
    }
}

/** Maps request data of one kind to data a fetcher takes; the kind tells them apart. */
class DataMapper(val kind: Int)

/** Cache keys of content URIs. */
class UriKeyer

/** Cache keys of files, with their last-modified time when asked. */
class FileKeyer(val addLastModifiedToFileCacheKey: Boolean)

/** Fetches network URIs through the call factory, caching on disk. */
class NetworkFetcherFactory(val callFactory: Lazy<Call.Factory>, val diskCache: Lazy<DiskCache?>, val respectCacheHeaders: Boolean)

/** Fetches local data of one kind (files, assets, content, resources, drawables, bitmaps, buffers). */
class LocalFetcherFactory(val kind: Int)

/** Decodes with BitmapFactory, at most maxParallelism at once. */
class BitmapDecoderFactory(val maxParallelism: Int, val exifOrientationPolicy: ExifOrientationPolicy)

/** The loader's parts: interceptors, mappers, keyers, fetchers and decoders. */
class ComponentRegistry(
    val interceptors: List<Interceptor> = emptyList(),
    val mappers: List<Pair<DataMapper, Class<*>>> = emptyList(),
    val keyers: List<Pair<Any, Class<*>>> = emptyList(),
    val fetcherFactories: List<Pair<Any, Class<*>>> = emptyList(),
    val decoderFactories: List<Any> = emptyList(),
)

/** Adds parts to a copy of a registry's lists. */
class ComponentRegistryBuilder(registry: ComponentRegistry) {
    /**
     * These are copies, so adding parts here leaves the source registry's lists unchanged.
     */
    val interceptors = registry.interceptors.toMutableList()
    val mappers = registry.mappers.toMutableList()
    val keyers = registry.keyers.toMutableList()
    val fetcherFactories = registry.fetcherFactories.toMutableList()
    val decoderFactories = registry.decoderFactories.toMutableList()

    fun addMapper(mapper: DataMapper, type: Class<*>) {
        // Appends at the end; nothing removes duplicates, so the same pair can be added twice.
        mappers += mapper to type
    }

    fun addFetcher(factory: Any, type: Class<*>) {
        // Appended after any fetchers the registry already had.
        fetcherFactories += factory to type
    }
}

/** A read-only copy of the list. */
fun <T> List<T>.toImmutableList(): List<T> = java.util.Collections.unmodifiableList(ArrayList(this))
