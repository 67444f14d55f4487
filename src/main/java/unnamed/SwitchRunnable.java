/*
 * Bundles many small deferred actions into one Runnable. The constructor stores a case number, a
 * target and an argument, and run() casts both to the types that case expects and performs the
 * action. Most cases forward to a single static helper or method. The longer ones apply a batch of
 * player state updates, install a seek map on a progressive loader, swap a video surface, and
 * report decoder or video-size events. A mismatch between type and the runtime classes of target
 * and argument fails with ClassCastException when run() executes, not at construction.
 */
package unnamed;

import androidx.media3.common.util.Assertions;
import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Surface;

import androidx.media3.common.C;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.OnProgressListener;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.core.ActivityScope;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.remote.ConnectivityMonitor;
import com.google.firebase.firestore.remote.RemoteStore;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.ExponentialBackoff;
import com.google.firebase.messaging.ImageDownload;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

// Runs one of several deferred tasks, selected by type.
public final class SwitchRunnable implements Runnable {
    /**
     * Case selector for run(); any value outside 0 to 25 falls into the default decoder-statistics
     * case.
     */
    public final int type;
    /**
     * Object the action is performed on; its required class depends on type.
     */
    public final Object target;
    /**
     * Second input to the action, such as a callback, token, task source, event or list.
     */
    public final Object argument;

    public SwitchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Defaults for case 9: a discontinuity is assumed until disproved, and the window start
        // position stays C.TIME_UNSET unless one is computed.
        long discontinuityWindowStartPositionUs = C.TIME_UNSET;
        boolean positionDiscontinuity = true;
        // Used by case 21; it becomes true only when both the stream length and the duration are
        // unknown.
        boolean isLive = false;
        switch (this.type) {
            case 0: {
                ActivityScope.onFragmentActivityStopCallOnce((ScopedActivity) this.target, (Runnable) this.argument);
                return;
            }
            case 1: {
                ActivityScope.onActivityStopCallOnce((Activity) this.target, (Runnable) this.argument);
                return;
            }
            case 2: {
                AsyncQueue.runDelayedTasksUntil((AsyncQueue) this.target, (AsyncQueue.TimerId) this.argument);
                return;
            }
            case 3: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                DecoderStats decoderStats = (DecoderStats) this.argument;
                // Acquiring the lock makes pending counter updates visible
                synchronized (decoderStats) {
                }
                PlayerComponentListener componentListener = dispatcher.eventListener;
                int unused = Markers.value;
                PlaybackAnalytics analytics = componentListener.videoPlayer.analytics;
                // Unlike the default case, the statistics object is not passed on; only the event
                // time of the reading period is reported.
                analytics.reportEvent(analytics.createEventTime((PeriodId) analytics.periodTracker.readingPeriodId), 1013, new AnalyticsEventAction(19));
                return;
            }
            case 4: {
                BackgroundQueue.runAndCount((BackgroundQueue) this.target, (Runnable) this.argument);
                return;
            }
            case 5: {
                ((Listener) this.target).addObserverForBackInvoker((BackObserver) this.argument);
                return;
            }
            case 6: {
                ChatFetcher chatFetcher = (ChatFetcher) this.target;
                SinkEvent event = (SinkEvent) this.argument;
                RendererEventDispatcher dispatcher = ((AudioOutputRenderer) chatFetcher.renderer).eventDispatcher;
                Handler handler = dispatcher.handler;
                if (handler != null) {
                    // Delivery happens on the dispatcher's handler thread; with no handler the
                    // event is dropped.
                    handler.post(new DispatcherTask(dispatcher, event, 2));
                }
                return;
            }
            case 7: {
                DefaultFirebaseAppCheck.updateStoredToken((DefaultFirebaseAppCheck) this.target, (AppCheckToken) this.argument);
                return;
            }
            case 8: {
                DefaultFirebaseAppCheck.completeWithStoredToken((DefaultFirebaseAppCheck) this.target, (TaskCompletionSource) this.argument);
                return;
            }
            case 9: {
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                PlaybackUpdate eventsToProcess = (PlaybackUpdate) this.argument;
                // Reasons are recorded on every update, but the new playback info is applied only
                // once the pending acknowledgement count reaches zero; until then updates just
                // accumulate. Example: with 2 pending, an update carrying 1 leaves 1 and returns
                // without applying.
                videoPlayer.pendingOperationAcks -= eventsToProcess.operationAcks;
                if (eventsToProcess.positionDiscontinuity) {
                    videoPlayer.pendingDiscontinuityReason = eventsToProcess.discontinuityReason;
                    videoPlayer.pendingDiscontinuity = true;
                }
                if (eventsToProcess.hasPlayWhenReadyChangeReason) {
                    videoPlayer.pendingPlayWhenReadyChangeReason = eventsToProcess.playWhenReadyChangeReason;
                }
                if (videoPlayer.pendingOperationAcks == 0) {
                    MediaTimeline timeline = eventsToProcess.updatedInfo.timeline;
                    // Going from a non-empty timeline to an empty one resets the masking position
                    // to window -1 at 0 ms.
                    if (!videoPlayer.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        videoPlayer.maskingWindowIndex = -1;
                        videoPlayer.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List list = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // Each media source holder gets its own child timeline, so the counts must
                        // match or checkState throws.
                        Assertions.checkState(list.size() == videoPlayer.mediaSourceHolders.size());
                        for (int holderIndex = 0; holderIndex < list.size(); holderIndex++) {
                            ((MediaSourceHolder) videoPlayer.mediaSourceHolders.get(holderIndex)).currentTimeline = (MediaTimeline) list.get(holderIndex);
                        }
                    }
                    if (videoPlayer.pendingDiscontinuity) {
                        // A discontinuity at the same period and exactly the current position is
                        // not reported as one.
                        if (eventsToProcess.updatedInfo.periodId.equals(videoPlayer.playbackInfo.periodId) && eventsToProcess.updatedInfo.discontinuityStartPositionUs == videoPlayer.playbackInfo.positionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            // For an empty timeline or an ad, the start position is used as is;
                            // otherwise the period's offset in its window is added. Example: a
                            // start of 5,000,000 us with positionInWindowUs 2,000,000 gives
                            // 7,000,000 us.
                            if (timeline.isEmpty() || eventsToProcess.updatedInfo.periodId.isAd()) {
                                discontinuityWindowStartPositionUs = eventsToProcess.updatedInfo.discontinuityStartPositionUs;
                            } else {
                                PlaybackSnapshot updatedInfo = eventsToProcess.updatedInfo;
                                PeriodId periodId = updatedInfo.periodId;
                                long startPositionUs = updatedInfo.discontinuityStartPositionUs;
                                Object periodUid = periodId.periodUid;
                                TimelinePeriod period = videoPlayer.scratchPeriod;
                                timeline.getPeriodByUid(periodUid, period);
                                discontinuityWindowStartPositionUs = startPositionUs + period.positionInWindowUs;
                            }
                        }
                    } else {
                        positionDiscontinuity = false;
                    }
                    // Cleared before updatePlaybackInfo so the next batch starts with no pending
                    // discontinuity.
                    videoPlayer.pendingDiscontinuity = false;
                    videoPlayer.updatePlaybackInfo(eventsToProcess.updatedInfo, 1, videoPlayer.pendingPlayWhenReadyChangeReason, positionDiscontinuity, videoPlayer.pendingDiscontinuityReason, discontinuityWindowStartPositionUs, -1, false);
                    return;
                }
                return;
            }
            case 10: {
                ExponentialBackoff.runAttempt((ExponentialBackoff) this.target, (Runnable) this.argument);
                return;
            }
            case 11: {
                FirebaseFirestore.completeClearPersistence((FirebaseFirestore) this.target, (TaskCompletionSource) this.argument);
                return;
            }
            case 12: {
                FirestoreClient.waitForPendingWrites((FirestoreClient) this.target, (TaskCompletionSource) this.argument);
                return;
            }
            case 13: {
                FirestoreClient.changeUser((FirestoreClient) this.target, (User) this.argument);
                return;
            }
            case 14: {
                FirestoreClient firestoreClient = (FirestoreClient) this.target;
                // The list is the first parameter here and the client the second.
                FirestoreClient.writeBatch((List) this.argument, firestoreClient);
                return;
            }
            case 15: {
                // Downloads on whichever thread runs this; the result or any exception completes
                // the task source.
                try { ((TaskCompletionSource) this.argument).setResult(((ImageDownload) this.target).blockingDownload()); } catch (Exception e) { ((TaskCompletionSource) this.argument).setException(e); }
                return;
            }
            case 16: {
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.argument;
                // Passing false tells JobService the job does not need rescheduling.
                service.jobFinished(params, false);
                return;
            }
            case 17: {
                LoadBundleTask.notifyProgress((LoadBundleTask) this.target, (OnProgressListener) this.argument);
                return;
            }
            case 18: {
                LocalStore.saveBundle((LocalStore) this.target, (BundleMetadata) this.argument);
                return;
            }
            case 19: {
                LocalStore.setParameters((LocalStore) this.target, (LocalStoreParams) this.argument);
                return;
            }
            case 20: {
                ValueSource source = (ValueSource) this.target;
                ResultCallback callback = (ResultCallback) this.argument;
                // The value is read when run() executes, not when this runnable was built.
                callback.accept(source.get());
                return;
            }
            case 21: {
                ProgressiveLoader loader = (ProgressiveLoader) this.target;
                SeekMapping seekMap = (SeekMapping) this.argument;
                // When metadataHeaders is set, the incoming seek map is replaced by an unseekable
                // one of unknown duration.
                loader.seekMap = loader.metadataHeaders == null ? seekMap : new UnseekableSeekMap(C.TIME_UNSET);
                // If the incoming map has no duration but the loader already knows one, the
                // effective map is wrapped so that the known duration is kept.
                if (seekMap.getDurationUs() == C.TIME_UNSET && loader.durationUs != C.TIME_UNSET) {
                    loader.seekMap = new DurationOverrideSeekMap(loader, loader.seekMap);
                }
                loader.durationUs = loader.seekMap.getDurationUs();
                // Treated as live only when the length is unknown and the incoming map gives no
                // duration; dataType is then 7, otherwise 1.
                if (!loader.lengthKnown && seekMap.getDurationUs() == C.TIME_UNSET) {
                    isLive = true;
                }
                loader.isLive = isLive;
                loader.dataType = isLive ? 7 : 1;
                loader.sourceListener.onSourceInfoRefreshed(loader.durationUs, seekMap.isSeekable(), loader.isLive);
                // maybeFinishPrepare runs only while the loader is not yet prepared.
                if (!loader.prepared) {
                    loader.maybeFinishPrepare();
                }
                return;
            }
            case 22: {
                RemoteStore.updateNetworkStatus((RemoteStore) this.target, (ConnectivityMonitor.NetworkStatus) this.argument);
                return;
            }
            case 23: {
                TypefaceCallback typefaceCallback = (TypefaceCallback) this.target;
                Typeface tf = (Typeface) this.argument;
                typefaceCallback.onFontRetrieved(tf);
                return;
            }
            case 24: {
                SurfaceTextureHost host = (SurfaceTextureHost) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                SurfaceTexture oldSurfaceTexture = host.surfaceTexture;
                Surface oldSurface = host.surface;
                Surface surface = new Surface(surfaceTexture);
                // The new pair is stored and given to every listener's player before the old
                // texture and surface are released, so no player is left on a released surface.
                host.surfaceTexture = surfaceTexture;
                host.surface = surface;
                Iterator iterator = host.videoSurfaceListeners.iterator();
                while (iterator.hasNext()) {
                    ((PlayerComponentListener) iterator.next()).videoPlayer.setVideoSurface(surface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            }
            case 25: {
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                VideoDimensions videoSize = (VideoDimensions) this.argument;
                PlayerComponentListener componentListener = dispatcher.eventListener;
                int unused = Markers.value;
                VideoPlayer videoPlayer = componentListener.videoPlayer;
                // The size is stored on the player before listeners receive event 25, so a
                // listener reading it sees the new value.
                videoPlayer.videoSize = videoSize;
                videoPlayer.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
                return;
            }
            default: {
                // Reached for any type other than 0 to 25; unlike case 3, the statistics go to
                // reportEvent together with the event time.
                RendererEventDispatcher dispatcher = (RendererEventDispatcher) this.target;
                DecoderStats decoderStats = (DecoderStats) this.argument;
                // Acquiring the lock makes pending counter updates visible
                synchronized (decoderStats) {
                }
                PlayerComponentListener componentListener = dispatcher.eventListener;
                int unused = Markers.value;
                PlaybackAnalytics analytics = componentListener.videoPlayer.analytics;
                AnalyticsEventTime eventTime = analytics.createEventTime((PeriodId) analytics.periodTracker.readingPeriodId);
                analytics.reportEvent(eventTime, 1020, new EventTimeAction(eventTime, decoderStats, 6));
                return;
            }
        }
    }
}
