/*
 * Holds the player, controller, subtitle and shutter references and a texture rotation that a
 * player host shares with its subclasses, which supply the abstract update and visibility hooks.
 * The one concrete routine turns a TextureView's content by a rotation in degrees about its
 * centre. It then rescales the content so that the rotated frame again spans the view's width and
 * height.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.TextureView;
import android.view.View;

import androidx.media3.ui.SubtitleView;

/** A view that shows a player's video, subtitles and controls (media3's PlayerView). */
public abstract class PlayerViewHost {
    public PlayerApi player;
    public boolean hideDuringAds;
    public ControllerView controller;
    public SubtitleView subtitleView;
    public int textureViewRotation;
    public View shutterView;

    public abstract void updateAspectRatio();

    public abstract void updateBuffering();

    public abstract boolean isPlayingAd();

    public abstract void maybeShowController(boolean isForced);

    public abstract void updateErrorMessage();

    public abstract void toggleControllerVisibility();

    public abstract void updateForTracks(boolean isNewPlayer);

    /** Rotates the texture view's content about its centre, scaled back to fill the view. */
    public static void applyTextureViewRotation(TextureView textureView, int rotation) {
        // A new identity matrix is built on each call, so nothing from an earlier rotation carries
        // over.
        Matrix transformMatrix = new Matrix();
        float width = textureView.getWidth();
        float height = textureView.getHeight();
        // A zero width or height (the view is not laid out yet) or a rotation of 0 skips the
        // transform, and the identity set at the end clears any earlier one.
        if (width != 0 && height != 0 && rotation != 0) {
            float pivotX = width / 2;
            float pivotY = height / 2;
            transformMatrix.postRotate(rotation, pivotX, pivotY);
            RectF originalTextureRect = new RectF(0, 0, width, height);
            RectF rotatedTextureRect = new RectF();
            // mapRect writes the axis-aligned bounds of the rotated rectangle, so for 90 or 270
            // degrees the width and height swap.
            transformMatrix.mapRect(rotatedTextureRect, originalTextureRect);
            // Example: a 1600x900 view turned 90 degrees has bounds 900x1600, so x scales by
            // 1600/900 ≈ 1.78 and y by 900/1600 = 0.5625, about the same centre pivot.
            transformMatrix.postScale(width / rotatedTextureRect.width(), height / rotatedTextureRect.height(), pivotX, pivotY);
        }
        textureView.setTransform(transformMatrix);
    }
}
