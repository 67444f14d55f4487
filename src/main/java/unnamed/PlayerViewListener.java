/*
 * Receives player, layout, click and controller events for one PlayerViewHost and turns each into
 * an update of that host. These updates cover aspect ratio, buffering, error message, controller
 * visibility, subtitles, texture rotation, the shutter and track-dependent views. Its own state is
 * a reusable TimelinePeriod and the uid of the period whose tracks were last seen. onTracksChanged
 * uses that uid to tell a real track change from a timeline refresh of the same item.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;

import androidx.media3.ui.SubtitleView;

public final class PlayerViewListener implements PlayerEventListener, View.OnLayoutChangeListener, View.OnClickListener, ControllerListener, PlayerViewCallback {
    /**
     * Reused for every period lookup in onTracksChanged.
     */
    public final TimelinePeriod period;
    /**
     * Uid of the period last seen with tracks; null when none is remembered.
     */
    public Object lastPeriodUid;
    public final PlayerViewHost owner;

    public PlayerViewListener(PlayerViewHost owner) {
        this.owner = owner;
        this.period = new TimelinePeriod();
    }

    @Override
    public final void onVideoSizeChanged(VideoDimensions videoSize) {
        if (!videoSize.equals(VideoDimensions.UNKNOWN)) {
            PlayerViewHost playerView = this.owner;
            PlayerApi player = playerView.player;
            // Skipped when no player is attached or its playback state is 1.
            if (player != null && ((VideoPlayer) player).getPlaybackState() != 1) {
                playerView.updateAspectRatio();
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
        PlayerViewHost playerView = this.owner;
        playerView.updateBuffering();
        // While an ad plays and hideDuringAds is set, the controller is hidden instead of possibly
        // being shown.
        if (!playerView.isPlayingAd() || !playerView.hideDuringAds) {
            playerView.maybeShowController(false);
            return;
        }
        ControllerView controller = playerView.controller;
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public final void onPlaybackStateChanged(int n) {
        PlayerViewHost playerView = this.owner;
        playerView.updateBuffering();
        playerView.updateErrorMessage();
        if (!playerView.isPlayingAd() || !playerView.hideDuringAds) {
            playerView.maybeShowController(false);
            return;
        }
        ControllerView controller = playerView.controller;
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public final void onCues(CueList cues) {
        SubtitleView subtitleView = this.owner.subtitleView;
        if (subtitleView != null) {
            subtitleView.setCues(cues.cues);
        }
    }

    @Override
    public final void onClick(View v) {
        this.owner.toggleControllerVisibility();
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout change re-applies the host's rotation. The view is cast, so this listener only
        // works on a TextureView.
        PlayerViewHost.applyTextureViewRotation((TextureView) view, this.owner.textureViewRotation);
    }

    @Override
    public final void onTracksChanged(TrackInfo tracks) {
        MediaTimeline timeline;
        PlayerViewHost playerView = this.owner;
        PlayerApi player = playerView.player;
        // Throws NullPointerException if no player is attached.
        player.getClass();
        VideoPlayer videoPlayer = (VideoPlayer) player;
        if (videoPlayer.isCommandAvailable(17)) {
            timeline = videoPlayer.getCurrentTimeline();
        } else {
            timeline = MediaTimeline.EMPTY;
        }
        if (timeline.isEmpty()) {
            this.lastPeriodUid = null;
        } else {
            boolean tracksAvailable = videoPlayer.isCommandAvailable(30);
            TimelinePeriod period = this.period;
            if (tracksAvailable && !videoPlayer.getCurrentTracks().groups.isEmpty()) {
                videoPlayer.verifyApplicationThread();
                // Index of the period now playing, or 0 when the playback timeline is empty; its
                // uid becomes the remembered one.
                int periodIndex = videoPlayer.playbackInfo.timeline.isEmpty() ? 0 : videoPlayer.playbackInfo.timeline.getIndexOfPeriod(videoPlayer.playbackInfo.periodId.periodUid);
                this.lastPeriodUid = timeline.getPeriod(periodIndex, period, true).uid;
            } else {
                Object lastUid = this.lastPeriodUid;
                if (lastUid != null) {
                    // With no tracks reported, a remembered period is forgotten before
                    // updateForTracks runs if it is gone from the timeline (index -1) or lies in a
                    // window other than the current media item.
                    int periodIndex = timeline.getIndexOfPeriod(lastUid);
                    if (periodIndex != -1) {
                        // Same item still playing: keep the current state
                        if (timeline.getPeriod(periodIndex, period, false).windowIndex == videoPlayer.getCurrentMediaItemIndex()) {
                            return;
                        }
                    }
                    this.lastPeriodUid = null;
                }
            }
        }
        playerView.updateForTracks(false);
    }

    @Override
    public final void onPositionDiscontinuity(int n, PlayerPosition oldPosition, PlayerPosition newPosition) {
        PlayerViewHost playerView = this.owner;
        if (playerView.isPlayingAd() && playerView.hideDuringAds) {
            ControllerView controller = playerView.controller;
            if (controller != null) {
                controller.hide();
            }
        }
    }

    @Override
    public final void hideShutter() {
        View view = this.owner.shutterView;
        if (view != null) {
            // 4 is View.INVISIBLE, which hides the shutter but keeps its layout space.
            view.setVisibility(4);
        }
    }
}
