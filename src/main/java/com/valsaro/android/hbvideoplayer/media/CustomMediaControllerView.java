/*
 * Implements the on-screen controller of a video player as a FrameLayout that shows and hides a
 * seek bar, a title bar and a central play/pause button, and turns touch drags into seeking,
 * volume and brightness changes. A GestureDetector feeds TouchGestureListener, whose scroll
 * handling calls startSeek and progressSeek or the audio and window APIs, while onTouchEvent calls
 * finishSeek when a horizontal drag ends. Timed UI work goes through MessageHandler: it auto-hides
 * the controls, repeats progress updates about once a second while they show, and fills in or
 * hides the seek, volume and brightness info panels. Child views are bound in onFinishInflate.
 * setMediaPlayer must be called before play/pause, seek or progress handling, since those paths
 * use mediaPlayer without a null check.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.valsaro.android.hbvideoplayer.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class CustomMediaControllerView extends FrameLayout implements MediaControllerView {
    private static final String TAG = "CustomMediaControllerView";
    /**
     * Milliseconds the controls stay up after show() before MESSAGE_HIDE_CONTROLLER hides them;
     * also passed as arg1 to hide the volume and brightness panels after a gesture.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Period of the progress refresh loop in MessageHandler, which aligns each update to the next
     * whole second of playback.
     */
    private static final int HIDE_INFO_TIMEOUT = 1000;
    /**
     * Values carried in arg2 of DELAY_SHOW_INFO messages, telling MessageHandler whether to update
     * the volume panel, the brightness panel or the seek-time text.
     */
    private static final int VOLUME_INFO_WHAT = 6;
    private static final int BRIGHTNESS_INFO_WHAT = 7;
    private static final int HIDE_INFO_VIEW = 8;

    private final Context context;
    private final Handler handler;
    private final TouchGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private final Animation fadeOutAnimation;

    /**
     * Package-private so MessageHandler can call updateProgress on it.
     */
    MediaControllerBar controllerBar;
    private MediaTitleBar titleBar;
    private ImageView playPauseButton;
    private RotationView bufferProgress;

    private PauseShowListener pauseShowListener;
    private PauseHideListener pauseHideListener;
    private ControllerActionListener buttonClickListener;
    private CustomViewListener customViewListener;

    /**
     * True from startSeek until finishSeek; while set, the progress loop does not reschedule and
     * the play/pause button counts as hidden.
     */
    private boolean seeking;
    private boolean buffering;
    /**
     * Holds one of the TouchGestureListener TYPE_ constants; reset on every touch down and read by
     * onTouchEvent on release to decide whether a drag seek must be finished.
     */
    private int gestureMode;
    /**
     * Milliseconds; seekStart is the position when a seek began and seekPosition the latest
     * target.
     */
    private int seekStart;
    private int seekPosition;
    /**
     * Refreshed by every progress update; converts seek bar progress to milliseconds and caps
     * gesture seeks.
     */
    int duration;

    MediaPlayerControl mediaPlayer;

    private boolean locked = false;
    private boolean muteOnSeek = false;
    boolean showing = false;

    private boolean landscape;
    private int maxWidth = 0;
    private View infoView;
    private ImageView infoImage;
    private TextView infoText;
    private RelativeLayout controllerFrame;

    /**
     * When 0, horizontal drags never start a seek; the value is also handed to the controller bar.
     */
    private int type = 0;
    /**
     * Height-to-width ratio used by onMeasure; 0.5625 (9/16) is the default, and any other value
     * forces the height from it.
     */
    private double videoRatio = 0.5625;

    /**
     * Index 0 is shown while paused and index 1 while playing.
     */
    private int[] playPauseDrawables = new int[]{
            R.drawable.btn_play,
            R.drawable.btn_stop,
    };

    private boolean adjustEnabled = true;
    public boolean controlsEnabled = true;
    /**
     * When false, hide() leaves the controller bar up and the progress loop keeps running while
     * the controls are hidden.
     */
    private boolean autoHide = true;
    public boolean controllerBarEnabled = true;
    public boolean titleBarEnabled = true;

    private LinearLayout volumeInfo;
    private View volumeMaxRate;
    private View volumeCurrentRate;
    private LinearLayout brightnessInfo;
    private View brightnessMaxRate;
    private View brightnessCurrentRate;

    private AudioManager audioManager;

    public CustomMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The handler keeps only a weak reference to this view, so delayed messages still queued
        // do not hold the view strongly.
        this.handler = new MessageHandler(this);
        this.gestureListener = new TouchGestureListener();
        this.gestureDetector = new GestureDetector(context, gestureListener);

        // In the layout editor no animation is loaded, leaving fadeOutAnimation null.
        if (isInEditMode()) {
            this.fadeOutAnimation = null;
            return;
        }

        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The controller bar and play/pause button are used without null checks right away, so the
        // inflated layout must contain them.
        controllerBar = (MediaControllerBar) findViewById(R.id.media_controller_bar);
        controllerBar.setSeekListener(seekListener);
        controllerBar.setHandler(handler);
        controllerBar.setType(type);

        titleBar = (MediaTitleBar) findViewById(R.id.media_title_bar);

        infoView = findViewById(R.id.media_info_view);
        infoText = (TextView) findViewById(R.id.media_info_text_view);
        infoImage = (ImageView) findViewById(R.id.media_info_image_view);

        controllerFrame = (RelativeLayout) findViewById(R.id.media_controller_frame);

        volumeInfo = (LinearLayout) findViewById(R.id.info_vol);
        volumeMaxRate = findViewById(R.id.vol_max_rate);
        volumeCurrentRate = findViewById(R.id.vol_current_rate);

        brightnessInfo = (LinearLayout) findViewById(R.id.info_bright);
        brightnessMaxRate = findViewById(R.id.bright_max_rate);
        brightnessCurrentRate = findViewById(R.id.bright_current_rate);

        playPauseButton = (ImageView) findViewById(R.id.media_play_pause_button);
        playPauseButton.setOnClickListener(playPauseListener);

        bufferProgress = (RotationView) findViewById(R.id.media_controller_buffer_pb);

        // These listeners run from showWithTimeout and hide, so the central button follows the
        // controls' visibility.
        this.pauseShowListener = new PauseShowListener() {
            @Override
            public void onShow() {
                setPauseButtonVisibility(true);
            }
        };

        this.pauseHideListener = new PauseHideListener() {
            @Override
            public void onHide() {
                setPauseButtonVisibility(false);
            }
        };
    }

    /**
     * Only makes the spinner visible; unlike setBuffering(true) it neither starts its animation
     * nor sets the buffering flag.
     */
    public void showBufferProgress() {
        if (!bufferProgress.isShown()) {
            bufferProgress.setVisibility(VISIBLE);
        }
    }

    /**
     * Stored so onFinishInflate can pass it on when this is called before inflation finishes.
     */
    public void setType(int type) {
        this.type = type;
        if (controllerBar != null) {
            controllerBar.setType(type);
        }
    }

    public void setTypeText(String txt) {
        if (titleBar != null) {
            titleBar.setTypeText(txt);
        }
    }

    /**
     * Zero means no limit; requestLayout makes onMeasure apply the new cap.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setFullScreenButtonListener(OnClickListener listener) {
        if (controllerBar != null) {
            controllerBar.setFullScreenButtonListener(listener);
        }
    }

    /**
     * Chooses the icon from the player's real state, so mediaPlayer must already be set.
     */
    public void setPauseButtonVisibility(boolean visible) {
        int resId = mediaPlayer.isPlaying() ? playPauseDrawables[1] : playPauseDrawables[0];
        updatePlayPauseButton(visible, resId, false);
    }

    /**
     * With controlsEnabled false the button is left exactly as it is.
     */
    private void updatePlayPauseButton(boolean visible, @DrawableRes int resId, boolean ignorePlayerState) {
        if (!this.controlsEnabled) {
            return;
        }

        if (playPauseButton == null) {
            return;
        }

        playPauseButton.setImageResource(resId);

        // The button is due to hide when the controls are hidden and the player is playing (or
        // ignorePlayerState asks to treat it as playing), or at any time during seeking or
        // buffering. For example, paused, controls hidden, not seeking: shouldHide is false and
        // the button stays visible.
        boolean shouldHide = (!showing && (mediaPlayer.isPlaying() || ignorePlayerState)) || seeking || buffering;

        // visible=true always shows the button, even while seeking or buffering.
        playPauseButton.setVisibility(shouldHide && !visible ? GONE : VISIBLE);
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the starting position before any progress change arrives.
            startSeek(mediaPlayer.getCurrentPosition());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by code during progress updates is ignored, so only user drags move the
            // seek target.
            if (!fromUser) {
                return;
            }
            // Seek bar progress runs 0..1000 and long arithmetic keeps the product from
            // overflowing: a 3 h video is 10,800,000 ms, times 1000 exceeds int range. With
            // duration 600000 and progress 250 the target is 150000 ms.
            int newPosition = (int) ((long) duration * progress / 1000L);
            progressSeek(newPosition);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Same conversion, using the final thumb position.
            int newPosition = (int) ((long) duration * seekBar.getProgress() / 1000L);
            finishSeek(newPosition);
        }
    };

    private OnClickListener lockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setLock(false);
            handler.sendEmptyMessage(MessageHandler.MESSAGE_UNLOCK_SCREEN);
            showWithTimeout(DEFAULT_TIMEOUT);
        }
    };

    private OnClickListener playPauseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starting shows the pause icon and fires onHidden; pausing forces the play icon
            // visible and fires onShown.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton(false, playPauseDrawables[1], true);
                if (buttonClickListener != null) {
                    buttonClickListener.onHidden();
                }
            } else {
                mediaPlayer.pause();
                updatePlayPauseButton(true, playPauseDrawables[0], false);
                if (buttonClickListener != null) {
                    buttonClickListener.onShown();
                }
            }
        }
    };

    /**
     * Minutes are not folded into hours: 3725000 ms gives 3725 s and prints "62:05".
     */
    private static String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        return String.format(Locale.US, "%01d:%02d", minutes, seconds);
    }

    /**
     * Fetched once and cached for later volume and mute calls.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // controllerBar is used directly, so this must run after onFinishInflate.
        controllerBar.setMediaPlayer(player);
        this.mediaPlayer = player;
        this.mediaPlayer.setProgressListener(new MediaPlayerControl.ProgressListener() {
            @Override
            public void onProgress(int action) {
                // 0: playback started, 1: playback paused
                switch (action) {
                    // On start the pause icon is set but may hide; on pause the play icon is
                    // forced visible.
                    case 0:
                        updatePlayPauseButton(false, playPauseDrawables[1], false);
                        break;
                    case 1:
                        updatePlayPauseButton(true, playPauseDrawables[0], false);
                        break;
                }
            }
        });
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public void setLock(boolean lock) {
        // Stores the flag and queues the matching lock or unlock message on the handler.
        this.locked = lock;
        handler.sendEmptyMessage(lock ? MessageHandler.MESSAGE_LOCK_SCREEN : MessageHandler.MESSAGE_UNLOCK_SCREEN);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // controllerBar and titleBar are used without null checks, so call only after inflation.
        controllerBar.setEnabled(enabled);
        titleBar.setEnabled(enabled);
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
    }

    /**
     * When buffering ends, the button's visibility follows whether the controls are currently
     * showing.
     */
    public final void setBuffering(boolean value) {
        buffering = value;
        if (buffering) {
            bufferProgress.setVisibility(VISIBLE);
            bufferProgress.start();
            setPauseButtonVisibility(false);
        } else {
            bufferProgress.setVisibility(GONE);
            bufferProgress.stop();
            setPauseButtonVisibility(showing);
        }
    }

    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);

        // Fitting system windows means a normal layout with visible bars, so the frame's padding
        // is cleared.
        if (fitSystemWindows) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            controllerFrame.setPadding(0, 0, 0, 0);
            return;
        }

        // Below KitKat nothing more is done when not fitting system windows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // With controls showing, content is laid out behind the bars while the bars stay;
        // otherwise the navigation and status bars are hidden in sticky immersive mode.
        if (showing) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example in portrait with width 1080: no cap gives height 607 (1080 × 0.5625 = 607.5,
        // truncated); maxWidth 720 gives exactly 720 × 405; videoRatio 0.75 gives height 810. In
        // landscape the parent's height spec is kept unless videoRatio differs from the default,
        // in which case height becomes width × 0.5625.
        int realMeasureWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (maxWidth != 0) {
            realMeasureWidth = Math.min(maxWidth, realMeasureWidth);
            if (!landscape) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(realMeasureWidth, MeasureSpec.EXACTLY);
            }
        }
        if (!landscape) {
            int heightMeasureSpec1 = (int) (realMeasureWidth * 0.5625f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec1, MeasureSpec.EXACTLY);
        }
        if (videoRatio != 0.5625) {
            double adaptRatio = videoRatio;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(landscape ? (int) (realMeasureWidth * 0.5625f) : (int) (realMeasureWidth * adaptRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Ignored until a player is attached.
        if (mediaPlayer == null) {
            return;
        }

        // Hides first, then re-shows through a posted runnable, so the show runs on a later pass
        // of the message loop after this change completes.
        hide();
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Portrait fits system windows; landscape runs full screen.
        setFitsSystemWindows(!landscape);

        // Leaving landscape always unlocks.
        if (!landscape) {
            setLock(false);
            handler.sendEmptyMessage(MessageHandler.MESSAGE_UNLOCK_SCREEN);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                showWithTimeout(DEFAULT_TIMEOUT);
            }
        });

        // In portrait the button is forced visible; in landscape the usual hiding rule applies.
        this.setPauseButtonVisibility(!landscape);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void show() {
        showWithTimeout(DEFAULT_TIMEOUT);
    }

    @Override
    public final void showWithTimeout(int timeout) {
        // The show work and the progress loop start only on the hidden-to-shown transition; a call
        // while already showing just resets the hide timer.
        if (!showing) {
            hideSystemUi();
            if (controllerBar != null && controllerBarEnabled) {
                controllerBar.show();
            }
            if (titleBar != null && titleBarEnabled) {
                titleBar.show();
            }
            if (volumeInfo != null) {
                volumeInfo.setVisibility(GONE);
            }
            if (brightnessInfo != null) {
                brightnessInfo.setVisibility(GONE);
            }
            showing = true;
            if (pauseShowListener != null) {
                pauseShowListener.onShow();
            }
            // Starts the progress loop, which keeps going only while the controls show or autoHide
            // is off.
            handler.sendEmptyMessage(MessageHandler.MESSAGE_PROGRESS_UPDATE);
        }
        // Removing first means repeated calls extend one timer instead of stacking several; a
        // timeout of 0 keeps the controls up until hide() is called, as during seeking.
        handler.removeMessages(MessageHandler.MESSAGE_HIDE_CONTROLLER);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_HIDE_CONTROLLER, timeout);
        }
    }

    /**
     * Sets only layout flags without the hide flags, so while the controls show the system bars
     * come back over content that stays laid out full screen; below KitKat or when fitting system
     * windows the plain visible flag is used.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || getFitsSystemWindows()) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public final void hide() {
        // Cancels any pending auto-hide whether or not the controls are showing.
        handler.removeMessages(MessageHandler.MESSAGE_HIDE_CONTROLLER);

        if (showing) {
            showSystemUi();
            // The controller bar hides only when autoHide is on; the title bar hides whenever it
            // is enabled.
            if (controllerBar != null && autoHide && controllerBarEnabled) {
                controllerBar.hide();
            }
            if (titleBar != null && titleBarEnabled) {
                titleBar.hide();
            }
            showing = false;
            if (pauseHideListener != null) {
                pauseHideListener.onHide();
            }
        }
    }

    private void showSystemUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || getFitsSystemWindows()) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        // Adds the hide flags to the current flags, so the bars go into sticky immersive mode
        // together with the controls.
        setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void finishSeek(int seekTime) {
        // Without muteOnSeek the player seeks once, here; with it the player was already sought
        // during the drag by progressSeek, so only the music stream is unmuted.
        if (!muteOnSeek) {
            mediaPlayer.seekTo(seekTime);
        } else {
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        DebugLog.d(TAG, "stopTracking:show");
        showWithTimeout(DEFAULT_TIMEOUT);
        // Drops a seek-time message still waiting so it cannot reopen the info panel after it is
        // hidden.
        handler.removeMessages(MessageHandler.DELAY_SHOW_INFO);

        hideInfoViews();
        setPauseButtonVisibility(true);
        // seeking must be cleared before the fresh progress update, because the loop only
        // reschedules itself while seeking is false; removing first prevents two loops running at
        // once.
        handler.removeMessages(MessageHandler.MESSAGE_PROGRESS_UPDATE);
        seeking = false;
        handler.sendEmptyMessage(MessageHandler.MESSAGE_PROGRESS_UPDATE);
    }

    private void startSeek(int currentPosition) {
        // Controls stay up without timeout, the button hides because seeking is set, and the
        // progress loop stops so it cannot overwrite the dragged position.
        seekStart = currentPosition;
        seekPosition = seekStart;
        seeking = true;
        showWithTimeout(0);
        setPauseButtonVisibility(false);
        // arg1 of 0 means the info panel gets no hide delay; arg2 HIDE_INFO_VIEW marks the object
        // as seek-time text.
        Message msg = Message.obtain(handler, MessageHandler.DELAY_SHOW_INFO, 0, HIDE_INFO_VIEW, formatTime(seekPosition));
        msg.sendToTarget();
        handler.removeMessages(MessageHandler.MESSAGE_PROGRESS_UPDATE);

        if (muteOnSeek) {
            // With muteOnSeek the music stream is muted for the whole drag, since progressSeek
            // then seeks the player live.
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    private void progressSeek(int pos) {
        int newPosition = pos;
        // Uses the previous target before it is replaced: with seekStart 60000 and a prior
        // seekPosition of 50000 the arrow turns 180 degrees.
        infoImage.setRotation(seekPosition < seekStart ? 180 : 0);

        seekPosition = newPosition;
        if (muteOnSeek) {
            mediaPlayer.seekTo(newPosition);
        }
        // Updates only the text; the info panel was made visible by startSeek.
        Message msg = Message.obtain(handler, MessageHandler.MESSAGE_SHOW_PROGRESS, formatTime(newPosition));
        msg.sendToTarget();
        if (controllerBar != null) {
            // Moves the bar directly because the progress loop is stopped during a seek.
            controllerBar.setProgressInfo(newPosition, mediaPlayer.getBufferPercentage(), duration);
        }
    }

    private void hideInfoViews() {
        // Cancels a queued hide so it cannot fire again after this explicit hide.
        handler.removeMessages(MessageHandler.MESSAGE_HIDE_INFO);
        if (infoView != null && infoView.getVisibility() == View.VISIBLE) {
            infoView.startAnimation(fadeOutAnimation);
            infoView.setVisibility(View.GONE);
        }

        if (volumeInfo != null && volumeInfo.getVisibility() == View.VISIBLE) {
            volumeInfo.setVisibility(GONE);
        }
        if (brightnessInfo != null && brightnessInfo.getVisibility() == View.VISIBLE) {
            brightnessInfo.setVisibility(GONE);
        }
    }

    final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * TYPE_VERTICAL is the undecided state after touch down; the other modes are brightness
         * (left), volume (right) and seeking (horizontal).
         */
        private static final int TYPE_VERTICAL = 0;
        private static final int TYPE_VERTICAL_LEFT = 2;
        private static final int TYPE_VERTICAL_RIGHT = 1;
        private static final int TYPE_HORIZONTAL = 3;

        /**
         * Pixels of drag per unit of delta in onScroll; shortSide marks the left and right thirds
         * that pick brightness or volume.
         */
        int verticalStep;
        int horizontalStep;

        int shortSide;
        int screenWidth;
        int screenHeight;

        /**
         * Window attributes captured on the first brightness step and reused, so later steps build
         * on the previous value.
         */
        private WindowManager.LayoutParams windowParams;
        private int lastDelta;

        public TouchGestureListener() {
            super();

            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getRealSize(size);
                    screenWidth = size.x;
                    screenHeight = size.y;
                }
            }

            // Falls back to display metrics when the real size could not be read.
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }

            // For a 1080 × 2340 portrait screen: shortSide 1080, verticalStep 1080 × 9 / 16 / 16 =
            // 37, horizontalStep 36. For 2340 × 1080 landscape: shortSide 1080, verticalStep 67,
            // horizontalStep 78.
            if (screenHeight > screenWidth) {
                shortSide = screenWidth;
                verticalStep = screenWidth * 9 / 16 / 16;
                horizontalStep = screenWidth / 30;
            } else {
                shortSide = screenHeight;
                verticalStep = screenHeight / 16;
                horizontalStep = screenWidth / 30;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Stops parents from taking over the drag, and resets the mode and step count for the
            // new gesture.
            requestDisallowInterceptTouchEvent(true);

            gestureMode = TYPE_VERTICAL;
            lastDelta = 0;
            // Returning true here is what makes the detector deliver the later scroll and tap
            // callbacks.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps toggle the controls only when the player is full screen.
            if (!controlsEnabled) {
                return true;
            }
            if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
                if (showing) {
                    hide();
                } else {
                    showWithTimeout(DEFAULT_TIMEOUT);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Turning adjustment off disables volume, brightness and drag seeking, while taps
            // still work.
            if (!adjustEnabled) {
                return false;
            }
            if (e1 == null || e2 == null) {
                return false;
            }

            // delta counts whole steps of total displacement from the down point, with upward
            // drags positive for vertical modes. Horizontal drags count double: horizontalStep 78
            // and a 117 px drag right give 234 / 78 = 3.
            int delta = 0;
            switch (gestureMode) {
                case TYPE_VERTICAL_LEFT:
                case TYPE_VERTICAL_RIGHT:
                    delta = ((int) e1.getY() - (int) e2.getY()) / verticalStep;
                    break;
                case TYPE_HORIZONTAL:
                    delta = (((int) e2.getX() - (int) e1.getX()) << 1) / horizontalStep;
                    break;
                case TYPE_VERTICAL:
                    delta = ((int) e1.getY() - (int) e2.getY()) / verticalStep;
                    if (delta != 0) {
                        // The left and right thirds are measured against shortSide; a drag
                        // starting in the middle third stays undecided, and the step block below
                        // changes nothing for it.
                        if (e1.getX() < shortSide / 3) {
                            gestureMode = TYPE_VERTICAL_LEFT;
                        }
                        if (e1.getX() > shortSide * 2 / 3) {
                            gestureMode = TYPE_VERTICAL_RIGHT;
                        }
                        break;
                    }
                    // Horizontal movement is tested only when no vertical step has occurred, and
                    // at this stage it is not doubled.
                    delta = ((int) e2.getX() - (int) e1.getX()) / horizontalStep;
                    if (delta != 0) {
                        if (type == 0) {
                            break;
                        }
                        gestureMode = TYPE_HORIZONTAL;
                        // lastDelta is still 0 here, so this first step also moves the seek target
                        // by one second right away.
                        startSeek(getCurrentPosition());
                    }
                    break;
                default:
                    return true;
            }

            // Each change of delta applies exactly one step in its direction, however far it
            // jumped: delta going from 0 to 3 in one event gives a single step.
            if (delta != lastDelta) {
                int direction = (delta - lastDelta) < 0 ? -1 : 1;
                if (gestureMode == TYPE_VERTICAL_RIGHT) {
                    // Moves the music volume one device step with flags 0; the percentage sent is
                    // current over max, so 7 of 15 reports 46.
                    getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
                    int volume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) * 100
                            / getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    Message msg = Message.obtain(handler, MessageHandler.DELAY_SHOW_INFO, DEFAULT_TIMEOUT, VOLUME_INFO_WHAT, volume);
                    msg.sendToTarget();
                } else if (gestureMode == TYPE_VERTICAL_LEFT && context instanceof Activity) {
                    // The first brightness step starts from the system setting, using 128 of 255
                    // when automatic brightness is on.
                    if (windowParams == null && context instanceof Activity) {
                        windowParams = ((Activity) context).getWindow().getAttributes();
                        int brightness = -1;
                        try {
                            brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                    ? 128
                                    : Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException ex) {
                            ex.printStackTrace();
                        }
                        windowParams.screenBrightness = brightness / 255f;
                    }
                    // Each step changes brightness by 17/255 (about 0.067), clamped to 0..1, so 15
                    // steps span the whole range.
                    windowParams.screenBrightness += 17f * direction / 255;
                    windowParams.screenBrightness = windowParams.screenBrightness > 1.0f ? 1.0f : windowParams.screenBrightness;
                    windowParams.screenBrightness = windowParams.screenBrightness < 0 ? 0 : windowParams.screenBrightness;
                    ((Activity) context).getWindow().setAttributes(windowParams);
                    // The percentage drives the brightness panel, and DEFAULT_TIMEOUT in arg1
                    // hides it 3 s after the last step.
                    Message msg = Message.obtain(handler, MessageHandler.DELAY_SHOW_INFO, DEFAULT_TIMEOUT, BRIGHTNESS_INFO_WHAT, (int) (windowParams.screenBrightness * 100));
                    msg.sendToTarget();
                } else if (gestureMode == TYPE_HORIZONTAL) {
                    // Each step moves the target one second, kept within 0..duration.
                    seekPosition = seekPosition + direction * 1000;
                    seekPosition = seekPosition >= 0 ? seekPosition : 0;
                    seekPosition = seekPosition > duration ? duration : seekPosition;
                    progressSeek(seekPosition);
                }
                lastDelta = delta;
            }

            return true;
        }
    }

    static final class MessageHandler extends Handler {
        private static final int MESSAGE_SHOW_CONTROLLER = 0;
        private static final int MESSAGE_HIDE_INFO = 4;
        private static final int MESSAGE_PROGRESS_UPDATE = 5;
        private static final int MESSAGE_HIDE_CONTROLLER = 1;
        private static final int MESSAGE_LOCK_SCREEN = 9;
        private static final int MESSAGE_UNLOCK_SCREEN = 10;
        private static final int MESSAGE_REQUEST_LOCK = 11;

        private static final int DELAY_SHOW_INFO = 2;
        private static final int MESSAGE_SHOW_PROGRESS = 3;

        /**
         * Read on every message; a cleared reference means the view is gone and the message is
         * dropped.
         */
        private final WeakReference<CustomMediaControllerView> viewRef;

        public MessageHandler(CustomMediaControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            final CustomMediaControllerView view = viewRef.get();
            if (view == null) {
                // The view has already been released
                return;
            }
            switch (msg.what) {
                case MESSAGE_HIDE_CONTROLLER:
                    view.hide();
                    break;
                case MESSAGE_SHOW_CONTROLLER:
                    view.showWithTimeout(msg.arg1);
                    break;
                case MESSAGE_PROGRESS_UPDATE:
                    // duration is refreshed only here, so seek conversions use the value from the
                    // latest update.
                    view.duration = view.getDuration();
                    view.controllerBar.updateProgress();
                    long pos = view.getCurrentPosition();
                    if (!view.seeking && (view.showing || !view.autoHide)) {
                        // The delay lands on the next whole second of playback: at position 12340
                        // ms the next update comes after 660 ms.
                        sendMessageDelayed(obtainMessage(MESSAGE_PROGRESS_UPDATE), HIDE_INFO_TIMEOUT - (pos % HIDE_INFO_TIMEOUT));
                    }
                    break;
                case MESSAGE_SHOW_PROGRESS:
                    if (msg.obj != null && msg.obj instanceof String) {
                        String text = (String) msg.obj;
                        if (view.infoText != null) {
                            view.infoText.setText(text);
                        }
                    }
                    break;
                case MESSAGE_HIDE_INFO:
                    view.hideInfoViews();
                    break;
                case DELAY_SHOW_INFO:
                    // A String with arg2 HIDE_INFO_VIEW is seek-time text; a nonzero arg1
                    // schedules the panel to hide after that many milliseconds.
                    if (msg.obj != null && msg.obj instanceof String && msg.arg2 == HIDE_INFO_VIEW) {
                        String text = (String) msg.obj;
                        if (view.infoText != null) {
                            view.infoText.setText(text);
                            if (view.infoView != null) {
                                if (view.infoView.getVisibility() != VISIBLE) {
                                    view.infoView.setVisibility(VISIBLE);
                                }
                                view.handler.removeMessages(MESSAGE_HIDE_INFO);
                                if (msg.arg1 != 0) {
                                    view.handler.sendEmptyMessageDelayed(MESSAGE_HIDE_INFO, msg.arg1);
                                }
                            }
                        }
                    }
                    // An Integer is a 0..100 percentage, clamped and scaled to the height of the
                    // max bar: a 200 px bar at 46 gets 92 px. The max bar height is its laid-out
                    // height, so it reads 0 before layout.
                    if (msg.obj != null && msg.obj instanceof Integer && (msg.arg2 == VOLUME_INFO_WHAT || msg.arg2 == BRIGHTNESS_INFO_WHAT)) {
                        int volume = (Integer) msg.obj;
                        if (msg.arg2 == VOLUME_INFO_WHAT) {
                            if (view.volumeInfo != null) {
                                FrameLayout.LayoutParams lp = (LayoutParams) view.volumeCurrentRate.getLayoutParams();
                                lp.height = view.volumeMaxRate.getHeight() * Math.max(Math.min(volume, 100), 0) / 100;
                                view.volumeCurrentRate.setLayoutParams(lp);
                                if (view.volumeInfo.getVisibility() != VISIBLE) {
                                    view.volumeInfo.setVisibility(VISIBLE);
                                }
                                view.handler.removeMessages(MESSAGE_HIDE_INFO);
                                if (msg.arg1 != 0) {
                                    view.handler.sendEmptyMessageDelayed(MESSAGE_HIDE_INFO, msg.arg1);
                                }
                            }
                        } else {
                            if (view.brightnessInfo != null) {
                                FrameLayout.LayoutParams lp = (LayoutParams) view.brightnessCurrentRate.getLayoutParams();
                                lp.height = view.brightnessMaxRate.getHeight() * Math.max(Math.min(volume, 100), 0) / 100;
                                view.brightnessCurrentRate.setLayoutParams(lp);
                                if (view.brightnessInfo.getVisibility() != VISIBLE) {
                                    view.brightnessInfo.setVisibility(VISIBLE);
                                }
                                view.handler.removeMessages(MESSAGE_HIDE_INFO);
                                if (msg.arg1 != 0) {
                                    view.handler.sendEmptyMessageDelayed(MESSAGE_HIDE_INFO, msg.arg1);
                                }
                            }

                        }
                    }
                    break;
                case MESSAGE_REQUEST_LOCK:
                    // Lets queued work lock the controls.
                    view.setLock(true);
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // With consumeTouch off every touch passes through untouched, including taps.
        if (!consumeTouch) {
            return false;
        }

        if (mediaPlayer == null) {
            return super.onTouchEvent(event);
        }

        // On release, info panels are queued to hide and a horizontal drag seek is finished before
        // the detector sees the event; gestureMode is left as is until the next touch down.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            handler.sendEmptyMessage(MessageHandler.MESSAGE_HIDE_INFO);
            if (gestureMode == TouchGestureListener.TYPE_HORIZONTAL) {
                finishSeek(seekPosition);
            }
        }

        return gestureDetector.onTouchEvent(event);
    }

    /**
     * True by default; set by setIsConsumeTouch.
     */
    private boolean consumeTouch = true;

    public void setIsConsumeTouch(boolean isConsumeTouch) {
        consumeTouch = isConsumeTouch;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Reveals the controls but returns false so the event stays unconsumed.
        showWithTimeout(DEFAULT_TIMEOUT);
        return false;
    }

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        // Recomputes the gesture scale from the screen size captured at construction. In landscape
        // shortSide holds the longer dimension and verticalStep the shorter over 16; in portrait
        // shortSide is the shorter dimension and verticalStep is shorter × videoRatio / 16. For
        // 1080 × 2340: landscape gives 2340, 67 and horizontalStep 78; portrait at the default
        // ratio gives 1080, 37 and 36, matching the constructor.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gestureListener.shortSide = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenHeight : gestureListener.screenWidth :
                    gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenWidth : gestureListener.screenHeight;
            gestureListener.verticalStep = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenWidth : gestureListener.screenHeight :
                    gestureListener.screenHeight > gestureListener.screenWidth ? (int) (gestureListener.screenWidth * videoRatio) : (int) (gestureListener.screenHeight * videoRatio);
            gestureListener.verticalStep /= 16;
            gestureListener.horizontalStep = gestureListener.shortSide / 30;
        }
    }

    /**
     * Internal callbacks that keep the play/pause button in step with showing and hiding the
     * controls.
     */
    interface PauseShowListener {
        void onShow();
    }

    interface PauseHideListener {
        void onHide();
    }

    public void setOnButtonClickListener(ControllerActionListener listener) {
        buttonClickListener = listener;
    }

    public void setOnCustomViewListener(CustomViewListener listener) {
        customViewListener = listener;
    }

    public void setVideoRatio(float videoRatio) {
        // A float of exactly 0.5625 equals the double default, since 9/16 is exact in binary, so
        // passing it keeps the default layout.
        this.videoRatio = videoRatio;
    }

    public interface CustomViewListener {
    }

    public void setPlayPauseButtonDrawables(int[] drawables) {
        // Arrays with fewer than two entries are ignored; otherwise the caller's array itself is
        // kept.
        if (drawables == null || drawables.length < 2) {
            return;
        }
        playPauseDrawables = drawables;
    }

    public void setAdjustEnable(boolean enable) {
        this.adjustEnabled = enable;
    }

    public void setProcessUpdateListener(ProgressUpdateListener listener) {
        // Forwarded to the controller bar, and silently dropped before inflation.
        if (controllerBar != null) {
            controllerBar.setProcessUpdateListener(listener);
        }
    }

    public void setControllerStatusListener(ControllerStatusListener listener) {
        if (controllerBar != null) {
            controllerBar.setControllerStatusListener(listener);
        }
    }
}
