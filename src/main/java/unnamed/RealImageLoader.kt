/*
 * Builds an image loader's component registry once at construction and runs image requests through
 * an interceptor chain. The init block registers mappers, keyers, fetcher factories and a bitmap
 * decoder factory on a builder seeded from the given registry, and freezes them into components.
 * It then appends an EngineInterceptor that shares the same RequestService and SystemCallbacks.
 * executeRequest fills in defaults, ties the request to its lifecycle, resolves the size, runs the
 * chain on the request's dispatcher and reports the outcome to the target; any failure other than
 * cancellation becomes an ErrorResult instead of an exception.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.HttpUrl

/**
 * Executes image requests.
 */
internal class RealImageLoader(
    val context: Context,
    val defaults: DefaultRequestOptions,
    val memoryCache: Lazy<MemoryCache?>,
    diskCacheLazy: Lazy<DiskCache?>,
    callFactoryLazy: Lazy<Call.Factory>,
    componentRegistry: ComponentRegistry,
    val options: ImageLoaderOptions
) : ImageLoader {
    /**
     * Built with the same SystemCallbacks that EngineInterceptor receives, and used to turn thrown
     * failures into ErrorResults.
     */
    val requestService: RequestService
    val components: ComponentRegistry
    /**
     * Registry interceptors followed by EngineInterceptor, the list that InterceptorChain walks
     * from index 0.
     */
    val interceptors: List<Interceptor>

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> })
        val systemCallbacks = SystemCallbacks(this)
        requestService = RequestService(this, systemCallbacks)
        val builder = ComponentRegistryBuilder(componentRegistry)
        builder.addMapper(DataMapper(2), HttpUrl::class.java)
        builder.addMapper(DataMapper(5), String::class.java)
        builder.addMapper(DataMapper(1), Uri::class.java)
        builder.addMapper(DataMapper(4), Uri::class.java)
        builder.addMapper(DataMapper(3), Int::class.javaObjectType)
        builder.addMapper(DataMapper(0), ByteArray::class.java)
        val keyers = builder.keyers
        keyers.add(Pair(UriKeyer(), Uri::class.java))
        // Whether a file's cache key includes its last-modified time comes from options.
        val fileKeyer = FileKeyer(options.addLastModifiedToFileCacheKey)
        keyers.add(Pair(fileKeyer, File::class.java))
        // The lazy call factory and disk cache are passed on without being forced here, together
        // with the respectCacheHeaders option.
        builder.addFetcher(NetworkFetcherFactory(callFactoryLazy, diskCacheLazy, options.respectCacheHeaders), Uri::class.java)
        builder.addFetcher(LocalFetcherFactory(5), File::class.java)
        builder.addFetcher(LocalFetcherFactory(0), Uri::class.java)
        builder.addFetcher(LocalFetcherFactory(3), Uri::class.java)
        builder.addFetcher(LocalFetcherFactory(6), Uri::class.java)
        builder.addFetcher(LocalFetcherFactory(4), Drawable::class.java)
        builder.addFetcher(LocalFetcherFactory(1), Bitmap::class.java)
        builder.addFetcher(LocalFetcherFactory(2), ByteBuffer::class.java)
        val decoderFactory = BitmapDecoderFactory(options.bitmapFactoryMaxParallelism, options.bitmapFactoryExifOrientationPolicy)
        val decoderFactories = builder.decoderFactories
        decoderFactories.add(decoderFactory)
        // Kept in one value so the same immutable list goes into components and into interceptors.
        val registryInterceptors = builder.interceptors.toImmutableList()
        components = ComponentRegistry(
            registryInterceptors,
            builder.mappers.toImmutableList(),
            keyers.toImmutableList(),
            builder.fetcherFactories.toImmutableList(),
            decoderFactories.toImmutableList()
        )
        // EngineInterceptor goes last, after every registry interceptor.
        interceptors = registryInterceptors + EngineInterceptor(this, systemCallbacks, requestService)
        AtomicBoolean(false)
    }

    suspend fun executeRequest(initialRequest: ImageRequest, type: Int): ImageResult {
        // Bound to the calling coroutine's Job and registered on the request lifecycle; the
        // finally block removes it on every exit path.
        val requestDelegate = RequestDelegate(initialRequest.lifecycle, coroutineContext.job)
        val builder = initialRequest.newBuilder()
        builder.defaults = defaults
        builder.resolvedScale = null
        val request = builder.build()
        val eventListener = EventListener.NONE
        try {
            // Null data is thrown here and caught below, so the caller receives an ErrorResult
            // from requestService, not an exception.
            if (request.data == NullRequestData) {
                throw NullRequestDataException("The request's data is null.")
            }
            initialRequest.lifecycle.addObserver(requestDelegate)
            // Only type 0 suspends on awaitStarted before loading; any other type proceeds at
            // once.
            if (type == 0) {
                request.lifecycle.awaitStarted()
            }
            // Only initializes the memory cache; no placeholder bitmap is read from it.
            memoryCache.value
            val placeholderBitmap: Bitmap? = null
            // No placeholder exists here, so the target starts with null and the chain is passed
            // false for it.
            request.target?.onStart(null)
            // The size is resolved on the caller's context, before switching to the request's
            // dispatcher.
            val size = request.sizeResolver.size()
            val result = withContext(request.dispatcher) {
                InterceptorChain(request, interceptors, 0, request, size, eventListener, placeholderBitmap != null)
                    .proceed(request)
            }
            when (result) {
                is SuccessResult -> {
                    val successRequest = result.request
                    if (request.target is TransitionTarget) {
                        successRequest.transitionFactory
                    }
                    request.target?.onSuccess(result.drawable)
                }
                is ErrorResult -> onError(result, request.target, eventListener)
                else -> throw NoWhenBranchMatchedException()
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of reporting an error to the
            // target.
            if (throwable is CancellationException) {
                throw throwable
            }
            val result = requestService.errorResult(request, throwable)
            onError(result, request.target, eventListener)
            return result
        } finally {
            requestDelegate.lifecycle.removeObserver(requestDelegate)
        }
    }

    /**
     * Used both for an ErrorResult from the chain and for caught failures, so the target is
     * notified the same way; a null target gets nothing.
     */
    fun onError(result: ErrorResult, target: ImageTarget?, eventListener: EventListener) {
        val request = result.request
        if (target is TransitionTarget) {
            request.transitionFactory
        }
        target?.onError(result.drawable)
    }
}
