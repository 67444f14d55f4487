package unnamed

import androidx.media3.common.C
import android.app.Activity
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Handler
import android.view.Surface

// The player, renderer and loader types that SwitchRunnable's cases name (media3's player internals).

/** A decoder's counters; readers synchronize on it to see the latest values. */
class DecoderStats

/** Hands a renderer's events to the player's component listener on the player's handler. */
class RendererEventDispatcher(@JvmField val handler: Handler?, @JvmField val eventListener: PlayerComponentListener)

/** The player's listener for its renderers and surfaces. */
class PlayerComponentListener(@JvmField val videoPlayer: VideoPlayer)

/** Where a player's analytics stand: the period the player is reading. */
class PeriodTracker {
    /**
     * Held as Any?, so there may be no period. DispatcherTask casts it to PeriodId?, and any other
     * type fails there.
     */
    @JvmField var readingPeriodId: Any? = null
}

/** An analytics event's time: when it happened and in which period. */
class AnalyticsEventTime(@JvmField val realtimeMs: Long, @JvmField val periodId: PeriodId?)

/** Collects the player's events and reports them to the analytics listeners. */
class PlaybackAnalytics {
    @JvmField val periodTracker = PeriodTracker()
    /**
     * Listeners are called in the order they were added.
     */
    private val listeners = mutableListOf<(AnalyticsEventTime, Int, Any) -> Unit>()

    fun addListener(listener: (AnalyticsEventTime, Int, Any) -> Unit) {
        listeners += listener
    }

    /**
     * elapsedRealtime counts from boot, including deep sleep, so event times stay comparable
     * across sleep.
     */
    fun createEventTime(periodId: PeriodId?) = AnalyticsEventTime(android.os.SystemClock.elapsedRealtime(), periodId)

    fun reportEvent(eventTime: AnalyticsEventTime, eventFlag: Int, action: Any) {
        listeners.forEach { it(eventTime, eventFlag, action) }
    }
}

/** The action of an analytics event, told apart by kind. */
class AnalyticsEventAction(@JvmField val kind: Int)

/** The action of an analytics event about a decoder's counters. */
class EventTimeAction(@JvmField val eventTime: AnalyticsEventTime, @JvmField val decoderStats: DecoderStats, @JvmField val kind: Int)

/** A component activity that can register its back-invoker observer on a dispatcher. */
abstract class Listener : Activity() {
    abstract fun addObserverForBackInvoker(dispatcher: BackObserver)
}

/** The back-press dispatcher an activity's back invoker is observed on. */
class BackObserver

/** An audio renderer's holder. */
class ChatFetcher(@JvmField val renderer: Any)

/** The audio renderer and its event dispatcher. */
class AudioOutputRenderer(@JvmField val eventDispatcher: RendererEventDispatcher)

/** An event of the audio sink (an error or an underrun). */
class SinkEvent(@JvmField val kind: Int, @JvmField val payload: Any?)

/** Runs an audio-sink event on the dispatcher's handler. */
class DispatcherTask(private val dispatcher: RendererEventDispatcher, private val event: SinkEvent, val kind: Int) : Runnable {
    override fun run() {
        dispatcher.eventListener.videoPlayer.analytics.let {
            // The event time uses the period being read, or no period when readingPeriodId is
            // null.
            it.reportEvent(it.createEventTime(it.periodTracker.readingPeriodId as PeriodId?), 1014, event)
        }
    }
}

/** What the playback thread reports back: how many operations it acknowledges and the new playback info. */
class PlaybackUpdate(
    @JvmField val updatedInfo: PlaybackSnapshot,
    @JvmField val operationAcks: Int,
    @JvmField val positionDiscontinuity: Boolean,
    @JvmField val discontinuityReason: Int,
    @JvmField val hasPlayWhenReadyChangeReason: Boolean,
    @JvmField val playWhenReadyChangeReason: Int,
)

/** The playlist's timeline: one child timeline per media source. */
class PlaylistTimeline(
    @JvmField val timelines: Array<MediaTimeline>,
    periodUids: Array<Any>,
    windowIndices: IntArray,
) : MediaTimeline(periodUids, windowIndices)

/** A media source of the playlist and its latest timeline. */
class MediaSourceHolder {
    /**
     * Null until a timeline is set.
     */
    @JvmField var currentTimeline: MediaTimeline? = null
}

/** Supplies a value. */
fun interface ValueSource {
    fun get(): Any?
}

/** Takes a value. */
fun interface ResultCallback {
    fun accept(value: Any?)
}

/** Maps playback positions to positions in the media; an unseekable one has only the start. */
interface SeekMapping {
    fun getDurationUs(): Long

    fun isSeekable(): Boolean
}

/** A seek map that cannot seek, with the given duration. */
class UnseekableSeekMap(private val durationUs: Long) : SeekMapping {
    /**
     * The given duration is reported as it is, even C.TIME_UNSET.
     */
    override fun getDurationUs() = durationUs

    override fun isSeekable() = false
}

/** A seek map that keeps the loader's known duration. */
class DurationOverrideSeekMap(private val loader: ProgressiveLoader, private val seekMap: SeekMapping) : SeekMapping {
    /**
     * Read from the loader on every call, so the duration follows later changes to
     * loader.durationUs, not the wrapped map's.
     */
    override fun getDurationUs() = loader.durationUs

    /**
     * Seekability still comes from the wrapped map.
     */
    override fun isSeekable() = seekMap.isSeekable()
}

/** Told when a source's duration and seekability are known. */
fun interface SourceInfoListener {
    fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
}

/** A progressive media period: what it knows of its media while preparing. */
abstract class ProgressiveLoader(@JvmField val sourceListener: SourceInfoListener) {
    @JvmField var seekMap: SeekMapping? = null
    @JvmField var metadataHeaders: Any? = null
    /**
     * C.TIME_UNSET until the duration is known.
     */
    @JvmField var durationUs = C.TIME_UNSET
    @JvmField var lengthKnown = false
    @JvmField var isLive = false
    @JvmField var dataType = 1
    @JvmField var prepared = false

    abstract fun maybeFinishPrepare()
}

/** Told when a requested font is ready. */
fun interface TypefaceCallback {
    fun onFontRetrieved(typeface: Typeface)
}

/** Holds the video surface made from a surface texture and the listeners that render to it. */
class SurfaceTextureHost {
    @JvmField var surfaceTexture: SurfaceTexture? = null
    @JvmField var surface: Surface? = null
    /**
     * Listeners are kept in the order they were added.
     */
    @JvmField val videoSurfaceListeners = mutableListOf<PlayerComponentListener>()
}

/** The event listeners get when the video size changes. */
class VideoSizeEvent(@JvmField val videoSize: VideoDimensions)

/** The player's listeners; an event is sent to each with its flag. */
class PlayerListeners {
    private val listeners = mutableListOf<(Int, Any) -> Unit>()

    fun add(listener: (Int, Any) -> Unit) {
        listeners += listener
    }

    fun sendEvent(eventFlag: Int, event: Any) {
        // Each listener gets the same flag and event, in the order the listeners were added.
        listeners.forEach { it(eventFlag, event) }
    }
}

/** A fragment activity whose stop ends listeners scoped to it. */
open class ScopedActivity : Activity()
