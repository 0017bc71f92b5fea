package com.valsaro.android.hbvideoplayer.media;

import android.view.View;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Render View is an extended interface for {@link android.view.View} (such as [TextureView] and [SurfaceView]).
 * it can hold an [IMediaPlayer.setVideoSurfaceHolder]
 * <p>
 * The consumer can make no assumptions about the Surface:
 * <ul>
 * <li>It can be created, sized, and destroyed at any time.
 * <li>There is no contract for what thread rendering or any other
 * callbacks will happen on.
 * </ul>
 * <p/>
 * Consumers should perform all other operations (such as rendering) only
 * while inside the pair of {@link RenderCallback#onSurfaceCreated} and {@link RenderCallback#onSurfaceDestroyed}.
 */

public interface VideoRenderView {

    View getView();

    /**
     * Whether the render surface is ready to receive frames.
     */
    boolean isReady();

    void setVideoSize(int videoWidth, int videoHeight);

    /**
     * A sample aspect ratio of num:den stretches each pixel horizontally, for example 4:3 pixels
     * on 1440x1080 content.
     */
    void setVideoSampleAspect(int videoSarNum, int videoSarDen);

    /**
     * Takes one of the MediaPlayerControl ratio constants, such as RATIO_DEFAULT.
     */
    void setAspectRatio(int aspectRatio);

    /**
     * @param degree rotation in degrees
     */
    void setVideoRotation(int degree);

    /**
     * Callbacks are notified of the surface created, changed and destroyed events.
     */
    void addRenderCallback(@NonNull RenderCallback callback);

    void removeRenderCallback(@NonNull RenderCallback callback);

    interface RenderHolder {
        /**
         * bind the player to the render view
         */
        void bindPlayer(IMediaPlayer mp);

        @NonNull
        VideoRenderView getRenderView();
    }

    /**
     * RenderCallback Observer Pattern
     * as a callback observer, will be performed as same as an observer,
     * but here will the publisher will notify an holder to callback all the pattern observers
     */
    interface RenderCallback {
        /**
         * should be called when surface is created && player && render view all ready
         */
        void onSurfaceCreated(@NonNull RenderHolder holder);

        /**
         * should be called when surface changed
         */
        void onSurfaceChanged(@NonNull RenderHolder holder, int width, int height);

        /**
         * should be called when surface will be destroyed
         */
        void onSurfaceDestroyed(@NonNull RenderHolder holder);
    }
}
