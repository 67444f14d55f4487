/*
 * Runs one of three deferred actions chosen by kind, each applied to target with the integer arg.
 * Kind 0 treats target as an audio focus owner and applies a focus change code to its manager and
 * player; kind 1 releases a target id in a Firestore LocalStore; any other kind reports a font
 * retrieval failure with arg as the reason.
 */
package unnamed;

import androidx.core.content.res.ResourcesCompat.FontCallback;

import com.google.firebase.firestore.local.LocalStore;

public final class TaskRunnable implements Runnable {
    public final int arg;
    public final int kind;
    public final Object target;

    public TaskRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioFocusManager audioFocusManager = ((AudioFocusOwner) this.target).focusManager;
                int focusChange = this.arg;
                String tag = "AudioFocusManager";
                // Codes -3 and -2 are handled together: -3 only sets state 3, while -2 first
                // passes the player's playing flag on, requesting 2 when it was playing and 1
                // otherwise, then sets state 2.
                if (focusChange == -3 || focusChange == -2) {
                    boolean playing = false;
                    if (focusChange != -2) {
                        audioFocusManager.setState(3);
                    } else {
                        PlayerHandle playerHandle = audioFocusManager.player;
                        if (playerHandle != null) {
                            VideoPlayer videoPlayer = playerHandle.player;
                            if (videoPlayer.isPlaying()) {
                                playing = true;
                            }
                            videoPlayer.applyFocusChange(0, playing ? 2 : 1, playing);
                        }
                        audioFocusManager.setState(2);
                    }
                } else if (focusChange == -1) {
                    // Code -1 notifies the player with -1 and then abandons focus; with no player,
                    // focus is still abandoned.
                    PlayerHandle playerHandle = audioFocusManager.player;
                    if (playerHandle != null) {
                        VideoPlayer videoPlayer = playerHandle.player;
                        boolean isPlaying = videoPlayer.isPlaying();
                        videoPlayer.applyFocusChange(-1, isPlaying ? 2 : 1, isPlaying);
                    }
                    audioFocusManager.abandonFocus();
                } else if (focusChange != 1) {
                    LogHelper.reportError(focusChange, "Unknown focus change type: ", tag);
                } else {
                    // Code 1 sets state 1 before passing the change on to the player.
                    audioFocusManager.setState(1);
                    PlayerHandle playerHandle = audioFocusManager.player;
                    if (playerHandle != null) {
                        VideoPlayer videoPlayer = playerHandle.player;
                        videoPlayer.applyFocusChange(1, 1, videoPlayer.isPlaying());
                    }
                }
                return;
            case 1:
                ((LocalStore) this.target).releaseTarget(this.arg);
                return;
            default:
                ((FontCallback) this.target).onFontRetrievalFailed(this.arg);
                return;
        }
    }
}
