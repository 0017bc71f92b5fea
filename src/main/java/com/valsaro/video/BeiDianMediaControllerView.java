/*
 * Provides a video controller overlay that turns taps, drags and seek-bar tracking into
 * play/pause, seek, volume and window-brightness changes on a MediaPlayerControl. Touch events
 * pass through a GestureDetector to the inner GestureListener. On the first full step of a drag it
 * picks a gesture mode, then adjusts audio, brightness or a pending seek position. UI changes go
 * as messages to a MessageHandler that holds the view weakly; it drives auto-hide after a timeout,
 * hiding of the info popups and a progress refresh once per second. Views are looked up in
 * onFinishInflate, and setMediaPlayer must run before the play/pause, seek and progress paths,
 * which use the player without null checks.
 */
package com.valsaro.video;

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

import com.valsaro.android.hbvideoplayer.media.ControllerActionListener;
import com.valsaro.android.hbvideoplayer.media.ControllerStatusListener;
import com.valsaro.android.hbvideoplayer.media.MediaControllerView;
import com.valsaro.android.hbvideoplayer.media.MediaPlayerControl;
import com.valsaro.android.hbvideoplayer.media.MediaTitleBar;
import com.valsaro.android.hbvideoplayer.media.ProgressUpdateListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.beishop.bdbase.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * The field hidden is set true by showWithTimeout and false by hide, so it reads true while the
 * bars are on screen; isShowing, toggleController and updatePlayPause all rely on that meaning.
 */
public class BeiDianMediaControllerView extends FrameLayout implements MediaControllerView {
    /**
     * When false, hide leaves the controller bar up (only the title bar goes), and SHOW_PROGRESS
     * keeps rescheduling itself after hide.
     */
    public boolean autoHide = true;
    /**
     * Media length in ms, read from the player on each SHOW_PROGRESS message; it stays 0 until the
     * first one, and the seek math multiplies by it.
     */
    int duration;
    BeiDianMediaControllerBar controllerBar;
    MediaPlayerControl mediaPlayer;
    private ControllerActionListener buttonClickListener;
    private RelativeLayout controllerFrame;
    private MediaTitleBar titleBar;
    /**
     * While true, updatePlayPause hides the play/pause button unless the caller forces it visible.
     */
    private boolean buffering;
    private ImageView playPauseButton;
    private boolean locked = false;
    private boolean landscape;
    private final Handler handler;
    private final Context context;
    private final GestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private View infoView;
    private RotationView bufferProgress;
    private TextView infoText;
    private ImageView infoImage;
    /**
     * True from the start of a seek drag until seekTo commits it; it hides the play/pause button
     * and stops the SHOW_PROGRESS loop from rescheduling.
     */
    private boolean seeking;
    private boolean muted = false;
    /**
     * Both in ms: the player position when the drag began and the current target; comparing them
     * turns the info arrow to point backward or forward.
     */
    private int seekStart, seekPosition;
    private boolean hidden = false;
    /**
     * 0 means no cap; otherwise onMeasure clamps the measured width to this value.
     */
    private int maxWidth = 0;
    /**
     * Any non-zero value enables horizontal swipe seeking in GestureListener; the value is also
     * passed on to the controller bar.
     */
    private int type = 0; // 0-普通模式，无seek  1-添加seek
    /**
     * Height divided by width; 0.5625 is 9/16, and any other value switches onMeasure to the
     * custom-ratio branch.
     */
    private double videoRatio = 0.5625;
    /**
     * Index 0 is shown while paused, index 1 while playing.
     */
    private int[] playPauseDrawables = {R.drawable.btn_play, R.drawable.btn_stop};
    /**
     * When false, onScroll returns at once, so no drag changes volume, brightness or position.
     */
    private boolean adjustEnable = true;
    private HideListener hideListener;
    private ShowListener showListener;
    /**
     * One of the MODE_* constants; reset to MODE_NONE on each finger down and fixed by the first
     * full step of a drag.
     */
    private int gestureMode;
    private LinearLayout volumeInfo;
    private View volMaxRate;
    private View volCurrentRate;
    private LinearLayout brightInfo;
    private View brightMaxRate;
    private View brightCurrentRate;
    private final Animation fadeOut;
    private AudioManager audioManager;
    /**
     * Auto-hide delay in ms used by show(), and also the delay before the volume and brightness
     * popups are hidden.
     */
    private int controllerTimeout = 3000;

    /**
     * The handler and gesture objects are built before the edit-mode check so they exist in layout
     * previews too; only the fade animation is skipped there and left null.
     */
    public BeiDianMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new MessageHandler(this);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);

        if (isInEditMode()) {
            fadeOut = null;
            return;
        }
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
    }

    /**
     * Negative values are ignored. With 0, show() never schedules HIDE, because showWithTimeout
     * only posts it for a non-zero timeout. The value is copied to the bar only if it is already
     * inflated.
     */
    public void setCtrlBarVisibleTimeOut(int timeout) {
        if (timeout >= 0) {
            controllerTimeout = timeout;
            if (controllerBar != null && timeout >= 0) {
                controllerBar.hideTimeout = timeout;
            }
        }
    }

    /**
     * Turns ms into m:ss with unbounded minutes, e.g. 125000 gives 2 and 5, so "2:05", and 3725000
     * gives "62:05".
     */
    private static String formatTime(int length) {
        int minute = length / 1000 / 60;
        int second = length / 1000 % 60;
        return String.format(Locale.US, "%01d:%02d", minute, second);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain these ids; controllerBar and playPauseButton are used right
        // away, so a missing one throws during inflation.
        controllerBar = findViewById(R.id.media_controller_bar);
        controllerBar.setSeekListener(seekListener);
        controllerBar.setHandler(handler);
        controllerBar.setType(type);

        // title bar
        titleBar = findViewById(R.id.media_title_bar);

        // info view
        infoView = findViewById(R.id.media_info_view);
        infoText = findViewById(R.id.media_info_text_view);
        infoImage = findViewById(R.id.media_info_image_view);

        controllerFrame = findViewById(R.id.media_controller_frame);

        // volume/brightness view
        volumeInfo = findViewById(R.id.info_vol);
        volMaxRate = findViewById(R.id.vol_max_rate);
        volCurrentRate = findViewById(R.id.vol_current_rate);
        brightInfo = findViewById(R.id.info_bright);
        brightMaxRate = findViewById(R.id.bright_max_rate);
        brightCurrentRate = findViewById(R.id.bright_current_rate);

        // play/pause button
        playPauseButton = findViewById(R.id.media_play_pause_button);
        playPauseButton.setOnClickListener(playPauseClickListener);

        // buffer
        bufferProgress = findViewById(R.id.media_controller_buffer_pb);

        // These listeners tie the play/pause button to controller visibility: it is forced visible
        // on show and left to updatePlayPause's rules on hide.
        showListener = new ShowListener() {
            @Override
            public void onShow() {
                setPauseButtonVisibility(true);
            }
        };

        hideListener = new HideListener() {
            @Override
            public void onHide() {
                setPauseButtonVisibility(false);
            }
        };
    }

    /**
     * Only makes the spinner visible; unlike setBuffering it neither starts it nor sets the
     * buffering flag.
     */
    public final void showBuffering() {
        if (!bufferProgress.isShown()) {
            bufferProgress.setVisibility(VISIBLE);
        }
    }

    public void setType(int type) {
        this.type = type;
        if (controllerBar != null) {
            controllerBar.setType(type);
        }
    }

    public void setTypeText(String text) {
        if (titleBar != null) {
            titleBar.setTypeText(text);
        }
    }

    public void setMaxWidth(int w) {
        maxWidth = w;
        requestLayout();
    }

    public void setFullScreenButtonListener(OnClickListener l) {
        if (controllerBar != null)
            controllerBar.setFullScreenButtonListener(l);
    }

    /**
     * Picks the drawable from the player's current state and leaves the visibility decision to
     * updatePlayPause; mediaPlayer must be set.
     */
    public void setPauseButtonVisibility(boolean visible) {
        updatePlayPause(visible, mediaPlayer.isPlaying() ? playPauseDrawables[1] : playPauseDrawables[0], false);
    }

    /**
     * The button is suppressed while the bars are hidden and the media is playing (or a play click
     * just happened), and also during seeking or buffering; visible=true overrides all of these.
     * With bars hidden and paused, show stays true, so the button appears. With bars hidden and
     * playing, it appears only if forced.
     */
    private void updatePlayPause(boolean visible, @DrawableRes int imageId, boolean userClick) {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(imageId);
            boolean show = true;
            if ((!hidden && (mediaPlayer.isPlaying() || userClick)) || seeking || buffering) {
                show = false;
            }
            playPauseButton.setVisibility((show || visible) ? VISIBLE : GONE);
        }
    }

    /**
     * Acts only in full screen. Because hidden means "bars showing", a tap hides visible bars and
     * shows hidden ones.
     */
    public final void toggleController() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isFullScreen()) {
            if (hidden) {
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * When false, onTouchEvent returns false at once, so touches pass to parent views and the
     * gesture detector never sees them.
     */
    private boolean consumeTouch = true;

    public void setIsConsumeTouch(boolean consumeTouch) {
        this.consumeTouch = consumeTouch;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!consumeTouch) {
            return false;
        }

        if (mediaPlayer == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        // On finger lift, the info popups are hidden, and a drag that was in seek mode commits its
        // accumulated seekPosition.
        if (MotionEvent.ACTION_UP == action) {
            handler.sendEmptyMessage(Constants.HIDE_INFO);
            if (gestureMode == Constants.MODE_SEEK) {
                seekTo(seekPosition);
            }
        }
        // onDown returns true, so the detector claims the gesture and later move events reach
        // onScroll.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        show();
        return false;
    }

    /**
     * Commits a seek and ends seek mode. When muted, the player was already moved on each drag
     * step, so only the stream is unmuted here. The old SHOW_PROGRESS is removed and seeking is
     * cleared before the new one is sent, so a single refresh loop restarts and it reschedules
     * itself.
     */
    private void seekTo(int pos) {
        if (!muted) {
            mediaPlayer.seekTo(pos);
        } else {
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        DebugLog.d(TAG, "stopTracking:show");
        show();
        handler.removeMessages(Constants.SHOW_INFO);
        hideInfoViews();
        setPauseButtonVisibility(true);

        handler.removeMessages(Constants.SHOW_PROGRESS);
        seeking = false;
        handler.sendEmptyMessage(Constants.SHOW_PROGRESS);
    }

    /**
     * Looked up lazily on first use and cached.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @Override
    public final boolean isShowing() {
        return hidden;
    }

    /**
     * controllerBar must already be inflated. The progress listener maps state 0 to the playing
     * drawable with no forced visibility, and state 1 to the paused drawable forced visible; other
     * states are ignored.
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        controllerBar.setMediaPlayer(mediaPlayer);
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.setProgressListener(new MediaPlayerControl.ProgressListener() {
            @Override
            public void onProgress(int state) {
                switch (state) {
                    case 0:
                        BeiDianMediaControllerView.this.updatePlayPause(false, playPauseDrawables[1], false);
                        break;
                    case 1:
                        BeiDianMediaControllerView.this.updatePlayPause(true, playPauseDrawables[0], false);
                        break;
                    default:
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

    /**
     * Stores the flag and posts LOCKED or ULOCKED to the handler.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
        handler.sendEmptyMessage(locked ? Constants.LOCKED : Constants.ULOCKED);
    }

    /**
     * Requires the bar and title bar from inflation; the button is checked for null separately.
     */
    @Override
    public void setEnabled(boolean enabled) {
        controllerBar.setEnabled(enabled);
        titleBar.setEnabled(enabled);

        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
    }

    /**
     * When buffering ends, the button is forced visible only if the bars are showing (hidden is
     * true), and is otherwise left to updatePlayPause's rules.
     */
    public final void setBuffering(boolean buffer) {
        buffering = buffer;
        if (buffer) {
            bufferProgress.setVisibility(VISIBLE);
            bufferProgress.start();
            setPauseButtonVisibility(false);
        } else {
            bufferProgress.setVisibility(GONE);
            bufferProgress.stop();
            setPauseButtonVisibility(hidden);
        }
    }

    /**
     * True restores visible system bars and removes the frame padding. False on KitKat or later
     * lays content under the system bars: with the controls showing it keeps only layout flags,
     * and otherwise it also hides the navigation and status bars in sticky immersive mode.
     */
    @Override
    public void setFitsSystemWindows(boolean fitSystemWindows) {
        super.setFitsSystemWindows(fitSystemWindows);

        if (fitSystemWindows) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            controllerFrame.setPadding(0, 0, 0, 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
                if (hidden) {
                    setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        }
    }

    /**
     * Portrait with the default ratio forces 16:9, e.g. width 1080 gives height 607. A custom
     * ratio such as 0.75 gives 810 in portrait and still 607 in landscape. Landscape with the
     * default ratio keeps the parent's height spec, and maxWidth forces an exact width only in
     * portrait.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        if (maxWidth != 0) {
            width = Math.min(maxWidth, width);
            if (!landscape) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
        }
        // 竖屏时默认16:9
        if (!landscape) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.5625f), MeasureSpec.EXACTLY);
        }
        // 有指定宽高比时，竖屏按宽高比算，横屏按16:9算
        if (videoRatio != 0.5625) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(landscape ? (int) (width * 0.5625f) : (int) (width * videoRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Ignored until a player is attached. The controls are hidden before the system-UI flags
     * change. show() is posted so it runs after this configuration dispatch returns, and returning
     * to portrait clears the lock.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mediaPlayer == null) {
            return;
        }
        hide();
        landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        setFitsSystemWindows(!landscape);
        if (!landscape) {
            setLock(false);
            handler.sendEmptyMessage(Constants.ULOCKED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        setPauseButtonVisibility(!landscape);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void show() {
        showWithTimeout(controllerTimeout);
    }

    /**
     * The first-time work runs only when the bars are not already up, but the HIDE timer is reset
     * on every call. A timeout of 0 keeps them up until hide() is called. SHOW_PROGRESS restarts
     * the refresh loop, which stops itself once hidden.
     */
    @Override
    public final void showWithTimeout(int timeout) {
        if (!hidden) {
            hideSystemUi();
            if (controllerBar != null) {
                controllerBar.show();
            }
            if (titleBar != null) {
                titleBar.show();
            }
            if (volumeInfo != null) {
                volumeInfo.setVisibility(GONE);
            }
            if (brightInfo != null) {
                brightInfo.setVisibility(GONE);
            }
            // Set before onShow because the listener reaches updatePlayPause, which reads this
            // flag.
            hidden = true;
            if (showListener != null) {
                showListener.onShow();
            }
            handler.sendEmptyMessage(Constants.SHOW_PROGRESS);
        }

        handler.removeMessages(Constants.HIDE);
        if (timeout != 0) {
            handler.sendEmptyMessageDelayed(Constants.HIDE, timeout);
        }
    }

    /**
     * Used on show. On KitKat or later without fitsSystemWindows, it replaces the flags with
     * layout-only ones, which drops any hide flags so the system bars reappear over content laid
     * out beneath them.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            if (!getFitsSystemWindows()) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public final void hide() {
        // Cancels any queued timeout first so a pending HIDE cannot run after an explicit hide.
        handler.removeMessages(Constants.HIDE);
        if (hidden) {
            showSystemUi();
            // With autoHide off, the bar stays on screen while the title bar still hides.
            if (controllerBar != null && autoHide) {
                controllerBar.hide();
            }
            if (titleBar != null) {
                titleBar.hide();
            }
            hidden = false;
            if (hideListener != null) {
                hideListener.onHide();
            }
        }
    }

    /**
     * Used on hide. On KitKat or later without fitsSystemWindows, it adds hide-navigation,
     * fullscreen and sticky-immersive flags to the current ones, so the system bars go away with
     * the controls.
     */
    private void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            if (!getFitsSystemWindows()) {
                setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * A pending delayed HIDE_INFO is dropped first so it cannot fire later. infoView gets the
     * fade-out animation before it is set GONE, while the volume and brightness popups just
     * disappear.
     */
    private void hideInfoViews() {
        handler.removeMessages(Constants.HIDE_INFO);
        if (infoView != null && infoView.getVisibility() == VISIBLE) {
            infoView.startAnimation(fadeOut);
            infoView.setVisibility(GONE);
        }
        if (volumeInfo != null && volumeInfo.getVisibility() == VISIBLE) {
            volumeInfo.setVisibility(GONE);
        }
        if (brightInfo != null && brightInfo.getVisibility() == VISIBLE) {
            brightInfo.setVisibility(GONE);
        }
    }

    /**
     * Recomputes the drag thresholds from the screen size captured at construction. In landscape,
     * shortEdge takes the longer side and the vertical edge the shorter side. In portrait,
     * shortEdge is the shorter side and the vertical edge is that side times videoRatio. For
     * 1080x2340 that gives steps of 37 and 36 in portrait, and 67 and 78 in landscape. Other
     * orientation values leave the steps unchanged.
     */
    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            gestureListener.shortEdge = newConfig.orientation
                    == Configuration.ORIENTATION_LANDSCAPE ?
                    (gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenHeight : gestureListener.screenWidth) :
                    (gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenWidth : gestureListener.screenHeight);
            int mVerticalEdge = newConfig.orientation
                    == Configuration.ORIENTATION_LANDSCAPE ?
                    (gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenWidth : gestureListener.screenHeight) :
                    (int) (gestureListener.screenHeight > gestureListener.screenWidth ? gestureListener.screenWidth * videoRatio : gestureListener.screenHeight * videoRatio);
            gestureListener.verticalStep = mVerticalEdge / Constants.FLIP_VERTICAL;
            gestureListener.horizontalStep = gestureListener.shortEdge / Constants.FLIP_HORIZONTION;
        }
    }

    /**
     * 对外提供button事件监听
     */
    public void setOnButtonClickListener(ControllerActionListener l) {
        buttonClickListener = l;
    }

    /**
     * Takes effect on the next measure pass and the next orientation change; it does not request
     * layout itself.
     */
    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    /**
     * Null or arrays with fewer than two ids are ignored; the array is kept by reference, not
     * copied.
     */
    public void setPlayPauseButtonDrawables(int[] ids) {
        if (ids != null && ids.length >= 2) {
            playPauseDrawables = ids;
        }
    }

    public void setAdjustEnable(boolean enable) {
        adjustEnable = enable;
    }

    public void setProcessUpdateListener(ProgressUpdateListener l) {
        if (controllerBar != null) {
            controllerBar.setProcessUpdateListener(l);
        }
    }

    public void setControllerStatusListener(ControllerStatusListener l) {
        if (controllerBar != null) {
            controllerBar.setControllerStatusListener(l);
        }
    }

    public BeiDianMediaControllerBar getControllerBar() {
        return controllerBar;
    }

    public interface ShowListener {
        void onShow();
    }

    public interface HideListener {
        void onHide();
    }

    /**
     * 事件监听列表
     */
    private final View.OnClickListener unlockListener = new View.OnClickListener() {
        public void onClick(View v) {
            setLock(false);
            handler.sendEmptyMessage(Constants.ULOCKED);
            show();
        }
    };

    /**
     * Play passes userClick=true so the button hides even if isPlaying() does not report true yet
     * right after start(). Play reports onShown and pause reports onHidden to the external
     * listener.
     */
    private final View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPause(false, playPauseDrawables[1], true);
                if (buttonClickListener != null) {
                    buttonClickListener.onShown();
                }
            } else {
                mediaPlayer.pause();
                updatePlayPause(true, playPauseDrawables[0], false);
                if (buttonClickListener != null) {
                    buttonClickListener.onHidden();
                }
            }
        }
    };

    /**
     * Starting a drag saves the position, keeps the bars up with no timeout, and shows the seek
     * popup with arg1 0 so it stays until HIDE_INFO. It also stops the progress loop so the thumb
     * is not moved under the finger.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            seekStart = mediaPlayer.getCurrentPosition();
            seekPosition = seekStart;
            seeking = true;
            showWithTimeout(0);
            setPauseButtonVisibility(false);
            Message msg = Message.obtain(handler, Constants.SHOW_INFO,
                    0, Constants.SEEKING, formatTime(seekStart));
            msg.sendToTarget();
            handler.removeMessages(Constants.SHOW_PROGRESS);
            if (muted) {
                getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Progress runs on a 0 to 1000 scale. The long cast keeps e.g. 7200000 ms times 1000
            // from overflowing int. Progress 250 of a 200000 ms clip gives 50000.
            int newposition = (int) (duration * (long) progress / 1000L);
            // The arrow is turned 180 degrees when the target lies before the drag's start
            // position.
            infoImage.setRotation(seekPosition < seekStart ? 180 : 0);
            seekPosition = newposition;
            if (muted) {
                mediaPlayer.seekTo(seekPosition);
            }
            Message msg = Message.obtain(handler, Constants.REWINDING, formatTime(newposition));
            msg.sendToTarget();

            if (controllerBar != null) {
                controllerBar.updateProgress(newposition, mediaPlayer.getBufferPercentage(), duration);
            }
        }

        // Recomputes the target from the bar's final progress and commits it through seekTo.
        public void onStopTrackingTouch(SeekBar bar) {
            int newposition = (int) (duration * (long) bar.getProgress() / 1000L);
            seekTo(newposition);
        }
    };

    /**
     * gesture listener
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Screen size in pixels, taken once at construction; dispatchConfigurationChanged derives
         * steps from these values without refreshing them.
         */
        int screenWidth;
        int screenHeight;
        /**
         * Horizontal extent used for the left and right thirds in onScroll.
         */
        int shortEdge;
        /**
         * Pixels of drag per step, horizontally and vertically.
         */
        int horizontalStep;
        int verticalStep;
        /**
         * Step count already applied in this drag; each change in the step count applies exactly
         * one unit, however many steps were jumped.
         */
        private int lastStep;
        /**
         * The window's attributes, fetched on the first brightness change and reused afterwards.
         */
        private WindowManager.LayoutParams wl;

        /**
         * With an Activity on KitKat or later, the real display size (including system bar areas)
         * is used; otherwise display metrics are used. Portrait 1080x2340 gives shortEdge 1080, a
         * vertical step of 1080*9/16/16 = 37 and a horizontal step of 36.
         */
        public GestureListener() {
            if (context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Point point = new Point();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);
                    screenWidth = point.x;
                    screenHeight = point.y;
                }
            }
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }

            if (screenHeight > screenWidth) {
                shortEdge = screenWidth;
                verticalStep = shortEdge * 9 / 16 / Constants.FLIP_VERTICAL;
            } else {
                shortEdge = screenHeight;
                verticalStep = shortEdge / Constants.FLIP_VERTICAL;
            }
            horizontalStep = screenWidth / Constants.FLIP_HORIZONTION;
        }

        /**
         * Stops parents from intercepting the drag and resets mode and step count for each new
         * gesture.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            BeiDianMediaControllerView.this.requestDisallowInterceptTouchEvent(true);
            gestureMode = Constants.MODE_NONE;
            lastStep = 0;
            return true;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            toggleController();
            return true;
        }

        /**
         * Steps come from the total offset between the down and move events, not the per-event
         * distances. A vertical step chooses brightness in the left third or volume in the right
         * third; a middle-third vertical drag picks no mode and is re-checked on the next event.
         * Without a vertical step, a horizontal step starts seeking only when type is non-zero.
         */
        @Override
        public final boolean onScroll(MotionEvent down, MotionEvent move, final float distanceX, final float distanceY) {
            if (!adjustEnable) {
                return false;
            }
            if (down == null || move == null) {
                return false;
            }
            int currentStep = 0;
            switch (gestureMode) {
                case Constants.MODE_NONE:
                    // Upward drags count as positive, e.g. 80 px up with a step of 37 gives 2.
                    currentStep = ((int) down.getY() - (int) move.getY()) / verticalStep;
                    if (currentStep != 0) {
                        //左
                        if (down.getX() < shortEdge / 3) {
                            gestureMode = Constants.MODE_CHANGE_BRIGHTNESS;
                        }
                        //右
                        if (down.getX() > (shortEdge << 1) / 3) {
                            gestureMode = Constants.MODE_CHANGE_VOLUME;
                        }
                    } else {

                        currentStep = ((int) move.getX() - (int) down.getX()) / horizontalStep;
                        // type:0普通模式，无滑动
                        if (currentStep != 0 && type != 0) {
                            gestureMode = Constants.MODE_SEEK;
                            seekStart = mediaPlayer.getCurrentPosition();
                            seekPosition = seekStart;
                            seeking = true;
                            showWithTimeout(0);
                            setPauseButtonVisibility(false);
                            Message msg = Message.obtain(handler, Constants.SHOW_INFO,
                                    0, Constants.SEEKING, formatTime(seekStart));
                            msg.sendToTarget();
                            handler.removeMessages(Constants.SHOW_PROGRESS);
                            if (muted) {
                                getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
                            }
                        }
                    }
                    break;
                case Constants.MODE_CHANGE_BRIGHTNESS:
                case Constants.MODE_CHANGE_VOLUME:
                    currentStep = ((int) down.getY() - (int) move.getY()) / verticalStep;
                    break;
                case Constants.MODE_SEEK:
                    // The shift binds after the subtraction, doubling the horizontal offset; 100
                    // px with a step of 36 gives 200 / 36 = 5 steps.
                    currentStep = ((int) move.getX() - (int) down.getX() << 1) / horizontalStep;
                    break;
                default:
                    return true;
            }

            if (currentStep != lastStep) {
                int which = currentStep - lastStep < 0 ? -1 : 1;
                if (gestureMode == Constants.MODE_CHANGE_VOLUME) {// 音量
                    // Raises or lowers the music stream by one notch with no system UI, then shows
                    // the level as a percentage, e.g. 7 of 15 gives 46.
                    getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, which, 0);
                    int v = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                    int max = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    v = v * 100 / max;
                    Message msg = Message.obtain(handler, Constants.SHOW_INFO,
                            controllerTimeout, Constants.CHANGE_VOLUME, v);
                    msg.sendToTarget();
                } else if (gestureMode == Constants.MODE_CHANGE_BRIGHTNESS && context instanceof Activity) {// 亮度
                    if (wl == null && context instanceof Activity) {
                        wl = ((Activity) context).getWindow().getAttributes();
                        int defaultBrightness = -1;
                        try {
                            defaultBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 128 : Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        wl.screenBrightness = defaultBrightness / 255.0f;
                    }
                    wl.screenBrightness += which * 17.0f / 255.0f;
                    wl.screenBrightness = wl.screenBrightness > 1 ? 1 : wl.screenBrightness;
                    wl.screenBrightness = wl.screenBrightness < 0 ? 0 : wl.screenBrightness;
                    ((Activity) context).getWindow().setAttributes(wl);
                    Message msg = Message.obtain(handler, Constants.SHOW_INFO,
                            controllerTimeout, Constants.CHANGE_BRIGHT, (int) (wl.screenBrightness * 100));
                    msg.sendToTarget();
                } else if (gestureMode == Constants.MODE_SEEK) {
                    // Each step moves the target by one second, kept within 0 and the duration
                    // from the last SHOW_PROGRESS.
                    seekPosition += (which * 1000);
                    seekPosition = seekPosition >= 0 ? seekPosition : 0;
                    seekPosition = seekPosition > duration ? duration : seekPosition;
                    int newposition = seekPosition;
                    infoImage.setRotation(seekPosition < seekStart ? 180 : 0);
                    if (muted) {
                        mediaPlayer.seekTo(newposition);
                    }
                    Message msg = Message.obtain(handler, Constants.REWINDING, formatTime(newposition));
                    msg.sendToTarget();

                    if (controllerBar != null) {
                        controllerBar.updateProgress(newposition, mediaPlayer.getBufferPercentage(), duration);
                    }
                }
                lastStep = currentStep;
            }
            return true;
        }
    }


    /**
     * Holds the view weakly so queued delayed messages do not keep it alive, and drops messages
     * once it is collected.
     */
    private final static class MessageHandler extends Handler {

        private final WeakReference<BeiDianMediaControllerView> viewRef;

        public MessageHandler(BeiDianMediaControllerView mediaController) {
            viewRef = new WeakReference<>(mediaController);
        }

        @Override
        public final void handleMessage(Message msg) {
            BeiDianMediaControllerView controller = viewRef.get();
            if (controller == null) {
                return;
            }
            long pos;
            switch (msg.what) {
                case Constants.HIDE:
                    controller.hide();
                    break;
                case Constants.LOCK: {
                    controller.setLock(true);
                    break;
                }
                case Constants.HIDE_INFO:
                    controller.hideInfoViews();
                    break;
                // arg2 gives the kind: SEEKING with a String label, or CHANGE_VOLUME or
                // CHANGE_BRIGHT with an Integer percent. arg1 is the hide delay, and 0 leaves the
                // popup up until a HIDE_INFO arrives.
                case Constants.SHOW_INFO:
                    if (msg.obj != null && msg.obj instanceof String && msg.arg2 == Constants.SEEKING) {
                        if (controller.infoText != null) {
                            controller.infoText.setText((String) msg.obj);
                            if (controller.infoView != null) {
                                if (controller.infoView.getVisibility() != VISIBLE) {
                                    controller.infoView.setVisibility(VISIBLE);
                                }
                                controller.handler.removeMessages(Constants.HIDE_INFO);
                                if (msg.arg1 != 0) {
                                    controller.handler.sendEmptyMessageDelayed(Constants.HIDE_INFO, msg.arg1);
                                }
                            }
                        }
                    }
                    if (msg.obj != null && (msg.obj instanceof Integer) && (msg.arg2 == Constants.CHANGE_VOLUME || msg.arg2 == Constants.CHANGE_BRIGHT)) {
                        int v = (Integer) msg.obj;
                        if (msg.arg2 == Constants.CHANGE_VOLUME) {
                            if (controller.volumeInfo != null) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controller.volCurrentRate.getLayoutParams();
                                // The fill height is a clamped percentage of the full bar, e.g. 46
                                // percent of 200 px gives 92 px.
                                params.height = controller.volMaxRate.getHeight() * Math.max(Math.min(v, 100), 0) / 100;
                                controller.volCurrentRate.setLayoutParams(params);
                                if (controller.volumeInfo.getVisibility() != VISIBLE) {
                                    controller.volumeInfo.setVisibility(VISIBLE);
                                }
                            } else {
                                // Without the popup view, the break leaves the switch before any
                                // hide is scheduled.
                                break;
                            }
                        } else if (msg.arg2 == Constants.CHANGE_BRIGHT) {
                            if (controller.brightInfo != null) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) controller.brightCurrentRate.getLayoutParams();
                                params.height = controller.brightMaxRate.getHeight() * Math.max(Math.min(v, 100), 0) / 100;
                                controller.brightCurrentRate.setLayoutParams(params);
                                if (controller.brightInfo.getVisibility() != VISIBLE) {
                                    controller.brightInfo.setVisibility(VISIBLE);
                                }
                            } else {
                                break;
                            }
                        }
                        controller.handler.removeMessages(Constants.HIDE_INFO);
                        if (msg.arg1 != 0) {
                            controller.handler.sendEmptyMessageDelayed(Constants.HIDE_INFO, msg.arg1);
                        }
                    }
                    break;
                // Only swaps the label text; the popup's visibility stays as SHOW_INFO left it.
                case Constants.REWINDING:
                    if (msg.obj != null && msg.obj instanceof String) {
                        if (controller.infoText != null) {
                            controller.infoText.setText((String) msg.obj);
                        }
                    }
                    break;
                // Refreshes duration and bar, then reschedules to the next whole second, e.g.
                // position 12340 gives a delay of 660. The loop continues only while not seeking
                // and while the bars are showing or autoHide is off.
                case Constants.SHOW_PROGRESS:
                    controller.duration = controller.mediaPlayer.getDuration();
                    controller.controllerBar.updateProgress(controller.mediaPlayer.getCurrentPosition(),
                            controller.mediaPlayer.getBufferPercentage(), controller.duration);
                    pos = controller.mediaPlayer.getCurrentPosition();
                    if (!controller.seeking && (controller.hidden || !controller.autoHide)) {
                        sendMessageDelayed(obtainMessage(Constants.SHOW_PROGRESS), 1000 - (pos % 1000));
                    }
                    break;
                // arg1 carries the timeout passed to showWithTimeout.
                case Constants.SHOW:
                    controller.showWithTimeout(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * MODE_* values are stored in gestureMode, while SHOW through SEEKING serve as message what or
     * arg2 codes, so equal numbers across groups do not clash. The FLIP values split an edge into
     * 16 vertical and 30 horizontal steps. LOCKED, ULOCKED and LOCK follow SEEKING so they stay
     * distinct from the other message codes.
     */
    private static final class Constants {
        public static final int FLIP_VERTICAL = 16;
        public static final int FLIP_HORIZONTION = 30;
        public static final int MODE_NONE = 0;
        public static final int MODE_CHANGE_VOLUME = 1;
        public static final int MODE_CHANGE_BRIGHTNESS = 2;
        public static final int MODE_SEEK = 3;
        public static final int SHOW = 0;
        public static final int HIDE = 1;
        public static final int SHOW_INFO = 2;
        public static final int REWINDING = 3;
        public static final int HIDE_INFO = 4;
        public static final int SHOW_PROGRESS = 5;
        public static final int CHANGE_VOLUME = 6;
        public static final int CHANGE_BRIGHT = 7;
        public static final int SEEKING = 8;
        static final int LOCKED = SEEKING + 1;
        static final int ULOCKED = SEEKING + 2;
        static final int LOCK = SEEKING + 3;
    }

    /**
     * Tag for the debug log in seekTo.
     */
    private static final String TAG = "BeiDianMediaControllerView";
}
