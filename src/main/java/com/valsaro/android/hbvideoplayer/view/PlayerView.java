/*
 * Combines a video view and a media controller view, both inflated from one layout, into one
 * player widget configured from a Bundle. setupPlayer must run first: it reads the options, links
 * the controller to the video view, installs callbacks for prepare, completion, error and
 * buffering that forward to an optional PlayStateListener, and may start playback. Every other
 * method except setOnVideoPlayStateListener dereferences controllerView or videoView, which are
 * only assigned in setupPlayer. savedPosition is shared by setupPlayer, the prepared callback,
 * pausePlayback and stopPlayback.
 */
package com.valsaro.android.hbvideoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.android.hbvideoplayer.R;
import com.valsaro.android.hbvideoplayer.media.ControllerActionListener;
import com.valsaro.android.hbvideoplayer.media.ControllerEventListener;
import com.valsaro.android.hbvideoplayer.media.CustomMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.display.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerView extends FrameLayout {

    private IjkVideoView videoView;
    public CustomMediaControllerView controllerView;

    /**
     * Position to seek to on prepare for types other than 0. It comes from the bundle, is updated
     * by pausePlayback and is reset to 0 by stopPlayback.
     */
    private int savedPosition = 0;
    /**
     * Supplies the first path at setup and any later paths as fallbacks in the error callback. It
     * is built from at most one bundle path, so after setup it has nothing left.
     */
    private Iterator<String> pathIterator = null;

    private PlayStateListener playStateListener;

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_player_layout, this);
    }

    public final void setupPlayer(final Bundle bundle) {
        final int type = bundle.getInt("type", 0);
        final String typeText = bundle.getString("type_text");
        savedPosition = bundle.getInt("position", 0);
        boolean autoPlay = bundle.getBoolean("auto_play", true);
        boolean async = bundle.getBoolean("async", false);
        // The default 0.5625 equals 9 divided by 16, the height-to-width ratio of a 16:9 frame.
        float ratio = bundle.getFloat("ratio", 0.5625f);

        List<String> uriList = new ArrayList<>();
        String path = bundle.getString("path");
        if (path != null) {
            uriList.add(path);
        }
        pathIterator = uriList.iterator();
        // Without a "path" key the list is empty and the video view gets an empty string.
        String uriPath = pathIterator.hasNext() ? pathIterator.next() : "";

        controllerView = (CustomMediaControllerView) findViewById(R.id.media_controller_view);
        controllerView.setTitle(bundle.getString("title"));
        controllerView.setType(type);
        controllerView.setTypeText(typeText);
        controllerView.setVideoRatio(ratio);

        videoView = (IjkVideoView) findViewById(R.id.video_view);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.setAsync(async);
        videoView.setVideoPath(uriPath);
        videoView.requestFocus();

        // The buffering indicator is shown before playback starts and is cleared by the prepared
        // callback.
        controllerView.showBufferProgress();

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (playStateListener != null) {
                    playStateListener.onPrepared();
                }
                controllerView.setBuffering(false);
                // types other than 0 resume from the saved position
                if (type != 0) {
                    videoView.seekTo(savedPosition);
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (playStateListener != null) {
                    playStateListener.onCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (playStateListener != null) {
                    playStateListener.onError();
                }
                // fall back to the next path, if any
                if (pathIterator != null && pathIterator.hasNext()) {
                    videoView.setVideoPath(pathIterator.next());
                    // Returning true reports the error as handled once a fallback path is loaded.
                    // False is returned when no path remains.
                    return true;
                }
                return false;
            }
        });
        // A hidden event turns the controller's buffering state on and a shown event turns it off.
        videoView.setOnBufferingStatusListener(new ControllerEventListener() {
            @Override
            public void onHidden() {
                controllerView.setBuffering(true);
            }

            @Override
            public void onShown() {
                controllerView.setBuffering(false);
            }
        });

        // Type 0 always starts, whatever auto_play says. With type 2 and auto_play false, start is
        // not called here.
        if (type == 0 || autoPlay) {
            videoView.start();
        }
    }

    public void setCustomViewListener(CustomMediaControllerView.CustomViewListener customViewListener) {
        controllerView.setOnCustomViewListener(customViewListener);
    }

    public void setOnButtonClickListener(ControllerActionListener controllerActionListener) {
        controllerView.setOnButtonClickListener(controllerActionListener);
    }

    public void setPlayPauseButtonDrawables(int[] res) {
        controllerView.setPlayPauseButtonDrawables(res);
    }

    /**
     * Restarts playback. The controller fits system windows only when getScreenOrientation returns
     * 1.
     */
    public final void applySystemWindowInsets(Activity activity) {
        videoView.start();
        controllerView.setFitsSystemWindows(ActivityUtils.getScreenOrientation(activity) == 1);
    }

    public final void pausePlayback() {
        videoView.pause();
        // After playback completes, 0 is stored so the next prepare seeks to the beginning.
        // Otherwise the current position is stored.
        savedPosition = videoView.isPlaybackCompleted() ? 0 : videoView.getCurrentPosition();
    }

    public final void stopPlayback() {
        videoView.stopPlayback();
        videoView.release(true);
        // Cleared so a later prepare does not seek to the stopped position.
        savedPosition = 0;
    }

    public void setAdjustEnable(boolean enable) {
        controllerView.setAdjustEnable(enable);
    }


    /**
     * Read from the controller view, not the video view.
     */
    public int getDuration() {
        return controllerView.getDuration();
    }

    public int getCurrentPosition() {
        return controllerView.getCurrentPosition();
    }

    /**
     * Called from the listeners installed in setupPlayer. onError fires before any fallback path
     * is tried.
     */
    public interface PlayStateListener {
        void onPrepared();

        void onCompletion();

        void onError();
    }

    /**
     * May be called before or after setupPlayer, because each callback reads the field when it
     * fires. Passing null silences all three callbacks.
     */
    public void setOnVideoPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }
}
