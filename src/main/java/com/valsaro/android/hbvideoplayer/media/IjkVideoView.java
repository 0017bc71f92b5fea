package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over the ijk player: plays one path on a SurfaceView, keeps the wanted state
 * (playing or paused) until the player is prepared, and drives the attached controller.
 */
public class IjkVideoView extends FrameLayout implements MediaPlayerControl {

    /**
     * currentState is where the player is; targetState is what the caller asked for, applied once
     * the player is prepared.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IjkMediaPlayer player;
    private String path;
    private boolean async;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private long seekWhenPrepared;
    private int bufferPercentage;
    private int ratio = RATIO_DEFAULT;
    private int videoWidth;
    private int videoHeight;
    private boolean fullScreen;

    private MediaControllerView mediaController;
    private ControllerEventListener bufferingListener;
    private ProgressListener progressListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                // A surface arriving after the player exists is just attached; with no player yet,
                // as with an async view, the video opens now.
                if (player != null) {
                    player.setDisplay(holder);
                } else {
                    openVideo();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is detached so it never draws to a destroyed surface; its playback
                // state is kept.
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * An async view waits for its surface before opening; otherwise the player opens at once.
     */
    public void setAsync(boolean async) {
        this.async = async;
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path starts from the beginning, dropping any seek queued for the previous one.
        seekWhenPrepared = 0;
        if (!async || surfaceHolder != null) {
            openVideo();
        }
        requestLayout();
        invalidate();
    }

    /**
     * The player's full-screen mode; landscape is full screen as well.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setMediaController(MediaControllerView controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            // Enabled only while the player can accept commands.
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * onShown when buffering ends, onHidden when it starts.
     */
    public void setOnBufferingStatusListener(ControllerEventListener listener) {
        bufferingListener = listener;
    }

    public void openVideo() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Frees any old player but keeps targetState, so a start() asked before reopening still
        // plays once prepared.
        release(false);
        try {
            player = new IjkMediaPlayer();
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    currentState = STATE_PREPARED;
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (mediaController != null) {
                        mediaController.setEnabled(true);
                    }
                    // A seek asked while preparing is applied now.
                    if (seekWhenPrepared != 0) {
                        seekTo(seekWhenPrepared);
                    }
                    requestLayout();
                    // Starts here only if start() was called before the player was ready.
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    currentState = STATE_COMPLETED;
                    // The target is set to completed as well, so a later prepare does not start
                    // playback by itself.
                    targetState = STATE_COMPLETED;
                    if (mediaController != null) {
                        mediaController.show();
                    }
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    if (mediaController != null) {
                        mediaController.hide();
                    }
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    if (bufferingListener != null) {
                        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            bufferingListener.onHidden();
                        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            bufferingListener.onShown();
                        }
                    }
                    // Every info code is reported as handled, buffering or not.
                    return true;
                }
            });
            player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    bufferPercentage = percent;
                }
            });
            player.setDataSource(path);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            // Set only after prepareAsync returns; an exception before it leaves STATE_ERROR from
            // the catch.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // player can be null here when creating it threw.
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Frees the player; clearTarget also forgets that playback was wanted.
     */
    public void release(boolean clearTarget) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            currentState = STATE_IDLE;
            // The target is kept unless asked, so openVideo can still apply it after reopening.
            if (clearTarget) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
            // release(true) also drops the target, so nothing starts playing after a stop.
            release(true);
        }
    }

    public void resume() {
        // Reopens only after a release; a live player is left as it is.
        if (player == null) {
            openVideo();
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
            if (progressListener != null) {
                progressListener.onProgress(0);
            }
        }
        // Recorded even when not yet playable, so onPrepared starts playback later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused; otherwise just the target changes.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
            if (progressListener != null) {
                progressListener.onProgress(1);
            }
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // -1 until the player is prepared.
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            player.seekTo(pos);
            // A direct seek clears any queued one.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    public boolean isPlaybackCompleted() {
        return currentState == STATE_COMPLETED;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? bufferPercentage : 0;
    }

    @Override
    public boolean isFullScreen() {
        // Landscape counts as full screen even after setFullScreen(false).
        return fullScreen || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setRatio(int ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    public int getCustomRatio() {
        return ratio;
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused and completed count; idle, preparing and error do not.
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * 16:9 and 4:3 give the surface that shape; the default keeps the video's own aspect inside
     * the view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float aspect = 0;
        if (ratio == RATIO_16_9_INT) {
            aspect = 16f / 9f;
        } else if (ratio == RATIO_4_3_INT) {
            aspect = 4f / 3f;
        } else if (videoWidth > 0 && videoHeight > 0) {
            aspect = (float) videoWidth / videoHeight;
        }
        if (aspect > 0 && width > 0 && height > 0) {
            int w = width;
            // Fit inside the view: 1080x1000 at 16:9 gives 1080x607. For 1080x500, 607 is too
            // tall, so the height becomes 500 and the width 888.
            int h = (int) (width / aspect);
            if (h > height) {
                h = height;
                w = (int) (height * aspect);
            }
            surfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        // The touch is not consumed, so this view gets only the down event of each gesture and
        // toggles the controller once.
        return false;
    }
}
