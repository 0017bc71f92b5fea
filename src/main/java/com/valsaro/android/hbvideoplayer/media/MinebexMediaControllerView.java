/*
 * A video player overlay that shows and hides a controller bar and title bar, keeps their progress
 * display current, and turns drags on the video into seeking, volume or screen brightness changes.
 * Most UI work goes through one MessageHandler keyed by message codes. showWithTimeout schedules
 * MSG_HIDE, MSG_PROGRESS re-posts itself about once a second while the controls are shown, and
 * MSG_SHOW_ALL, MSG_SHOW_INFO and MSG_HIDE_ALL drive the info overlays. Seek bar drags and
 * horizontal drags share seekStart, seekPosition and seeking, and both finish through seekTo.
 * Child views are looked up in onFinishInflate, and setMediaPlayer must run before any touch,
 * progress or play/pause path that reads mediaPlayer.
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

public class MinebexMediaControllerView extends FrameLayout implements MediaControllerView {
    private static final String LOG_TAG = "MinebexMediaControllerView";
    /**
     * Message codes handled by MessageHandler. MSG_SHOW_ALL also reads msg.arg2 to decide which
     * overlay its payload belongs to.
     */
    private static final int MSG_SHOW = 0;
    private static final int MSG_HIDE = 1;
    private static final int MSG_SHOW_ALL = 2;
    private static final int MSG_HIDE_ALL = 4;
    private static final int MSG_SHOW_INFO = 3;
    private static final int MSG_PROGRESS = 5;

    private static final int LOCK = 9;
    private static final int UNLOCK = 10;
    private static final int MSG_LOCK = 11;

    /**
     * Values of gestureMode. onScroll also uses the literals 1 for volume drags and 2 for
     * brightness drags.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_HORIZONTAL = 3;

    /**
     * States delivered by the player's progress listener registered in setMediaPlayer. TYPE_NONE
     * is also compared with videoType to turn off horizontal seeking.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_PLAY = 1;
    private static final int TYPE_PAUSE = 2;
    /**
     * Delay in milliseconds before the shown controls hide themselves.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Not used as a time. It goes in msg.arg2 to mark a MSG_SHOW_ALL message that carries time
     * text. The value two less (6) marks a volume percentage, and 7 marks a brightness percentage.
     */
    private static final int DEFAULT_INFO_TIMEOUT = 8;
    /**
     * Height-to-width ratio of the player area. At a width of 1080 px the portrait height is 1080
     * * 0.5625 = 607 px.
     */
    private static final double PLAYER_RATIO = 9.0 / 16.0;

    private boolean locked = false;
    MediaPlayerControl mediaPlayer;
    private boolean muteOnSeek = false;
    MediaControllerBar controllerBar;
    boolean showing = false;

    private MediaTitleBar titleBar;
    private View infoView;
    private TextView infoText;
    private ImageView infoImage;
    private LinearLayout volumeLayout;
    private View volumeMaxRate;
    private View volumeCurrentRate;
    private LinearLayout brightnessLayout;
    private View brightnessMaxRate;
    private View brightnessCurrentRate;
    private AudioManager audioManager;
    private int maxWidth = 0;
    private ImageView playPauseButton;
    private int videoType = 0;

    private HideCallback hideCallback;
    /**
     * Compared against PLAYER_RATIO in onMeasure. Any other value switches the portrait height to
     * width * videoRatio.
     */
    private double videoRatio = PLAYER_RATIO;
    private ControllerActionListener buttonClickListener;
    private RotationView bufferProgress;
    /**
     * Index 0 is the icon shown while paused, and index 1 the icon shown while playing.
     */
    private int[] playPauseDrawables = new int[]{
            R.drawable.btn_play, R.drawable.btn_stop
    };

    // 是否调节快进进度或者音量亮度
    private boolean adjustEnabled = true;
    // 控制条隐藏时候，是否随之隐藏Bar视图
    private boolean hideBarOnHide = true;
    /**
     * Set once per drag by onScroll and reset to GESTURE_NONE in onDown.
     */
    private int gestureMode;
    /**
     * Step count already applied during the current drag. onScroll acts only when the newly
     * computed step count differs from it.
     */
    private int lastSlide;
    private final GestureDetector gestureDetector;
    /**
     * Target position in ms while seeking. It is committed by seekTo when the drag ends.
     */
    private int seekPosition;
    /**
     * Refreshed from the player on every MSG_PROGRESS and used to turn seek bar fractions into
     * milliseconds.
     */
    int duration;
    /**
     * Position when the seek began. A target below it rotates the info arrow by 180 degrees.
     */
    private int seekStart;
    /**
     * While true, the progress loop stops re-posting and the play/pause button stays hidden.
     */
    private boolean seeking;
    private RelativeLayout controllerFrame;
    private boolean buffering;
    private ShowCallback showCallback;
    private final GestureListener gestureListener;
    private final Handler handler;
    private final Animation fadeOutAnimation;
    private final Context context;

    public MinebexMediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The handler is created on the constructing thread, so every message below runs on that
        // thread.
        handler = new MessageHandler(this);
        gestureListener = new GestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
        // In the layout editor preview no animation is loaded.
        if (isInEditMode()) {
            fadeOutAnimation = null;
            return;
        } else {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        }

    }

    /**
     * Whole minutes are not folded into hours. For example, 125000 ms gives 125 s, which prints
     * "2:05", and 3725000 ms prints "62:05".
     */
    private static String formatTime(int milli) {
        int totalSeconds = milli / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;
        return String.format(Locale.US, "%01d:%02d", minutes, seconds);
    }

    /**
     * Every id looked up here must exist in the inflated layout, because later methods use
     * controllerBar and playPauseButton without null checks. A type set by setType before
     * inflation is applied here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        controllerBar = this.findViewById(R.id.media_controller_bar);
        controllerBar.setSeekListener(seekListener);
        controllerBar.setHandler(handler);
        controllerBar.setType(videoType);

        titleBar = this.findViewById(R.id.media_title_bar);
        infoView = this.findViewById(R.id.media_info_view);
        infoText = this.findViewById(R.id.media_info_text_view);
        infoImage = this.findViewById(R.id.media_info_image_view);
        controllerFrame = this.findViewById(R.id.media_controller_frame);

        volumeLayout = this.findViewById(R.id.info_vol);
        volumeMaxRate = this.findViewById(R.id.vol_max_rate);
        volumeCurrentRate = this.findViewById(R.id.vol_current_rate);

        brightnessLayout = this.findViewById(R.id.info_bright);
        brightnessMaxRate = this.findViewById(R.id.bright_max_rate);
        brightnessCurrentRate = this.findViewById(R.id.bright_current_rate);

        playPauseButton = this.findViewById(R.id.media_play_pause_button);
        playPauseButton.setOnClickListener(playPauseClickListener);
        bufferProgress = this.findViewById(R.id.media_controller_buffer_pb);
        // 控制条显示/隐藏时同步播放按钮的可见性
        showCallback = new ShowCallback() {
            @Override
            public void onShow() {
                MinebexMediaControllerView.this.setPauseButtonVisibility(true);
            }
        };
        hideCallback = new HideCallback() {
            @Override
            public void onHide() {
                MinebexMediaControllerView.this.setPauseButtonVisibility(false);
            }
        };
    }
    /**
     * Drags on the controller bar's seek bar. They follow the same start, update and commit steps
     * as the horizontal drag in onScroll.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            int position = mediaPlayer.getCurrentPosition();
            seekStart = position;
            seekPosition = position;
            seeking = true;
            // A timeout of 0 keeps the controls up with no automatic hide for as long as the thumb
            // is held.
            MinebexMediaControllerView.this.showWithTimeout(0);
            setPauseButtonVisibility(false);
            // arg1 0 shows the time overlay with no hide scheduled. arg2 DEFAULT_INFO_TIMEOUT
            // marks the payload as time text.
            Message.obtain(handler, MSG_SHOW_ALL, 0, DEFAULT_INFO_TIMEOUT, formatTime(seekPosition)).sendToTarget();
            // Stops the progress loop so it cannot overwrite the thumb position while the user
            // drags.
            handler.removeMessages(MSG_PROGRESS);
            if (muteOnSeek)
                getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser)
                return;
            int nextPosition = (int) ((long) duration * progress / 1000L);
            // The arrow direction comes from the seekPosition left by the previous event, compared
            // with seekStart.
            infoImage.setRotation(seekPosition < seekStart ? 180 : 0);
            seekPosition = nextPosition;
            // With muteOnSeek the player follows the thumb live; otherwise the player only seeks
            // when the drag is released.
            if (muteOnSeek)
                mediaPlayer.seekTo(seekPosition);
            Message.obtain(handler, MSG_SHOW_INFO, formatTime(seekPosition)).sendToTarget();
            if (controllerBar != null) {
                controllerBar.setProgressInfo(seekPosition, mediaPlayer.getBufferPercentage(), duration);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Uses the same thousandths-to-milliseconds conversion as onProgressChanged.
            seekTo((int) (bar.getProgress() * (long) duration / 1000L));
        }
    };

    private OnClickListener unlockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setLock(false) already posts UNLOCK, and the line after posts it again.
            MinebexMediaControllerView.this.setLock(false);
            handler.sendEmptyMessage(UNLOCK);
            MinebexMediaControllerView.this.showWithTimeout(DEFAULT_TIMEOUT);
        }
    };

    /**
     * After a start, the button is not forced visible and counts as playing, so it hides while the
     * controls are hidden. After a pause it is forced visible. The listener gets onHidden when
     * playback starts and onShown when it pauses.
     */
    private OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton(false, MinebexMediaControllerView.this.playPauseDrawables[1], true);
                if (buttonClickListener != null)
                    buttonClickListener.onHidden();
            } else {
                mediaPlayer.pause();
                updatePlayPauseButton(true, MinebexMediaControllerView.this.playPauseDrawables[0], false);
                if (buttonClickListener != null)

                    buttonClickListener.onShown();
            }
        }

    };

    public interface ShowCallback {
        void onShow();
    }

    public interface HideCallback {
        void onHide();
    }

    /**
     * Stored so onFinishInflate can apply it if the bar does not exist yet.
     */
    public void setType(int type) {
        videoType = type;
        if (controllerBar != null) {
            controllerBar.setType(type);
        }
    }

    public void setTypeText(String type) {
        if (titleBar != null) {
            titleBar.setTypeText(type);
        }
    }

    /**
     * 0 means no cap. requestLayout makes onMeasure run again with the new cap.
     */
    public void setMaxWidth(int width) {
        maxWidth = width;
        requestLayout();
    }

    public void setFullScreenButtonListener(OnClickListener listener) {
        if (controllerBar != null)
            controllerBar.setFullScreenButtonListener(listener);
    }

    /**
     * Picks the icon from the player's current state. Passing true forces the button visible, and
     * false leaves it to the hide rule.
     */
    public void setPauseButtonVisibility(boolean show) {
        updatePlayPauseButton(show, mediaPlayer.isPlaying() ? playPauseDrawables[1] : playPauseDrawables[0], false);
    }

    /**
     * Java precedence makes the rule (!showing && (isPlaying || playing)) || seeking || buffering.
     * For example, with the controls hidden and playback running, the button goes GONE unless
     * alwaysShow is true, which overrides every case.
     */
    private void updatePlayPauseButton(boolean alwaysShow, @DrawableRes int drawable, boolean playing) {
        if (playPauseButton != null) {
            playPauseButton.setImageResource(drawable);
            // 控制条隐藏且正在播放、拖动进度或缓冲时不显示按钮
            boolean hideButton = !showing && (mediaPlayer.isPlaying() || playing) || seeking || buffering;
            playPauseButton.setVisibility(hideButton && !alwaysShow ? GONE : VISIBLE);
        }
    }

    /**
     * When false, onTouchEvent returns false, so touches reach views below this one.
     */
    private boolean consumeTouch = true;

    public void setIsConsumeTouch(boolean consume) {
        this.consumeTouch = consume;
    }

    /**
     * ACTION_UP is handled here because GestureDetector gives no callback for the end of a scroll.
     * The info overlays are hidden, and a horizontal drag commits its seek.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!consumeTouch)
            return false;
        if (mediaPlayer == null)
            return super.onTouchEvent(event);
        if (MotionEvent.ACTION_UP == event.getAction()) {
            handler.sendEmptyMessage(MSG_HIDE_ALL);
            if (gestureMode == GESTURE_HORIZONTAL) {
                seekTo(seekPosition);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * With muteOnSeek the player has already followed the drag, so only the sound is restored. The
     * pending MSG_PROGRESS is removed before a new one is sent, which keeps a single progress loop
     * running.
     */
    private void seekTo(int milli) {
        if (!muteOnSeek) {
            mediaPlayer.seekTo(milli);
        } else {
            getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        DebugLog.d(LOG_TAG, "stopTracking:show");
        show();
        handler.removeMessages(MSG_SHOW_ALL);
        hideInfoViews();
        setPauseButtonVisibility(true);
        handler.removeMessages(MSG_PROGRESS);
        seeking = false;
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * Fetched on first use and cached for later calls.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    /**
     * Must be called after inflation because controllerBar is used directly. Progress states from
     * the player map as follows: TYPE_NONE shows the playing icon and is not forced visible,
     * TYPE_PLAY shows the paused icon and is forced visible, and TYPE_PAUSE changes nothing.
     */
    @Override
    public void setMediaPlayer(final MediaPlayerControl player) {
        controllerBar.setMediaPlayer(player);
        this.mediaPlayer = player;
        mediaPlayer.setProgressListener(new MediaPlayerControl.ProgressListener() {
            @Override
            public void onProgress(int mediaInfo) {
                switch (mediaInfo) {
                    case TYPE_NONE:
                        updatePlayPauseButton(false, playPauseDrawables[1], false);
                        break;
                    case TYPE_PLAY:
                        updatePlayPauseButton(true, playPauseDrawables[0], false);
                        break;
                    case TYPE_PAUSE:
                        break;
                }
            }
        });
    }

    public void setTitle(String title) {
        if (titleBar != null)
            titleBar.setTitle(title);
    }

    /**
     * Posts LOCK or UNLOCK to the handler after storing the flag.
     */
    public void setLock(boolean lock) {
        this.locked = lock;
        handler.sendEmptyMessage(lock ? LOCK : UNLOCK);
    }

    /**
     * Forwards the flag to the bars and the button only; super is not called, so this view's own
     * enabled state is unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        controllerBar.setEnabled(enabled);
        titleBar.setEnabled(enabled);
        if (playPauseButton != null)
            playPauseButton.setEnabled(enabled);
    }

    /**
     * While buffering, the spinner runs and the button hides. When buffering ends, the button goes
     * back to matching whether the controls are showing.
     */
    public final void setBuffering(boolean buffering) {
        this.buffering = buffering;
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

    /**
     * Called with !landscape on rotation. In portrait the system bars stay visible and the frame
     * padding is cleared. In landscape with the controls shown, content is laid out full screen
     * with the bars still able to appear; with the controls hidden, the bars are hidden in sticky
     * immersive mode.
     */
    @Override
    public void setFitsSystemWindows(boolean fitsSystemWindows) {
        super.setFitsSystemWindows(fitsSystemWindows);
        if (fitsSystemWindows) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
            controllerFrame.setPadding(0, 0, 0, 0);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (showing) {
                    setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        }
    }

    /**
     * In portrait the height is forced to width * 9/16, for example 607 px for a width of 1080,
     * and maxWidth caps the width. In landscape the incoming specs are kept unless videoRatio
     * differs. Then landscape uses width * 9/16 and portrait uses width * videoRatio, for example
     * 1080 * 0.75 = 810 px.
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
        if (!landscape) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * PLAYER_RATIO), MeasureSpec.EXACTLY);
        }
        if (videoRatio != PLAYER_RATIO) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(landscape ? (int) (width * PLAYER_RATIO) : (int) (width * videoRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only updated in onConfigurationChanged, so it stays false until the first configuration
     * change.
     */
    private boolean landscape;

    /**
     * Hides first so the posted show runs the full showing path again under the new system UI
     * flags. Posting delays that show until this callback has returned. Returning to portrait
     * always clears the lock.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mediaPlayer == null)
            return;
        hide();
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFitsSystemWindows(!landscape);
        if (!landscape) {
            setLock(false);
            handler.sendEmptyMessage(UNLOCK);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                MinebexMediaControllerView.this.showWithTimeout(DEFAULT_TIMEOUT);
            }
        });
        setPauseButtonVisibility(!landscape);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void show() {
        showWithTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Only the hidden-to-shown transition touches the bars, overlays, callback and progress loop.
     * Every call resets the hide timer, and 0 means the controls stay until hide is called.
     */
    @Override
    public final void showWithTimeout(int ms) {
        if (!showing) {
            hideSystemUi();
            if (controllerBar != null)
                controllerBar.show();
            if (titleBar != null)
                titleBar.show();
            if (volumeLayout != null) volumeLayout.setVisibility(GONE);
            if (brightnessLayout != null) brightnessLayout.setVisibility(GONE);
            showing = true;
            if (showCallback != null)
                showCallback.onShow();
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
        handler.removeMessages(MSG_HIDE);
        if (ms != 0) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, ms);
        }
    }

    /**
     * When not fitting system windows on API 19+, it sets only layout flags, so content is laid
     * out full screen while the system bars are allowed to show. Otherwise every system bar is
     * visible.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getFitsSystemWindows()) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * A pending MSG_HIDE is dropped even if the controls are already hidden. When hideBarOnHide is
     * false the bar stays visible, and the progress loop keeps running for it.
     */
    @Override
    public final void hide() {
        handler.removeMessages(MSG_HIDE);
        if (showing) {
            showSystemUi();
            if (controllerBar != null && hideBarOnHide)
                controllerBar.hide();
            if (titleBar != null)
                titleBar.hide();
            showing = false;
            if (hideCallback != null)
                hideCallback.onHide();
        }
    }

    /**
     * When not fitting system windows on API 19+, adds hide and sticky immersive flags so the
     * system bars disappear. Otherwise every system bar is visible.
     */
    private void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !getFitsSystemWindows()) {
            setSystemUiVisibility(getSystemUiVisibility() | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Cancels a pending timed MSG_HIDE_ALL, fades out the time overlay and hides the volume and
     * brightness gauges.
     */
    private void hideInfoViews() {
        handler.removeMessages(MSG_HIDE_ALL);
        if (infoView != null && infoView.getVisibility() == VISIBLE) {
            infoView.startAnimation(fadeOutAnimation);
            infoView.setVisibility(GONE);
        }
        if (volumeLayout != null && volumeLayout.getVisibility() == VISIBLE) {
            volumeLayout.setVisibility(GONE);
        }
        if (brightnessLayout != null && brightnessLayout.getVisibility() == VISIBLE) {
            brightnessLayout.setVisibility(GONE);
        }
    }

    /**
     * Recomputes the drag step sizes from the screen size stored at construction. For a 1080x2340
     * screen, landscape gives shortSide 2340, verticalStep 1080/16 = 67 and horizontalStep 78.
     * Portrait with the default ratio gives shortSide 1080, verticalStep 607/16 = 37 and
     * horizontalStep 36.
     */
    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GestureListener listener = gestureListener;
            // 当前画面高度，用来计算竖直方向的滑动步长
            int videoHeight;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                listener.shortSide = (listener.screenHeight > listener.screenWidth ? listener.screenHeight : listener.screenWidth);
                videoHeight = listener.screenHeight > listener.screenWidth ? listener.screenWidth : listener.screenHeight;
            } else {
                listener.shortSide = (listener.screenHeight > listener.screenWidth ? listener.screenWidth : listener.screenHeight);
                videoHeight = (int) ((listener.screenHeight > listener.screenWidth ? listener.screenWidth : listener.screenHeight) * videoRatio);
            }
            listener.verticalStep = videoHeight / 16;
            listener.horizontalStep = listener.shortSide / 30;
        }

    }

    public void setOnButtonClickListener(ControllerActionListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Widened to double. It takes effect at the next measure and the next configuration change,
     * since no layout is requested here.
     */
    public void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }

    /**
     * Arrays shorter than two are ignored. The caller's array is stored as given.
     */
    public void setPlayPauseButtonDrawables(int[] resId) {
        if (resId != null && resId.length >= 2) {
            this.playPauseDrawables = resId;
        }
    }

    /**
     * When false, onScroll returns false, so drags neither seek nor change volume or brightness.
     */
    public void setAdjustEnable(boolean enable) {
        this.adjustEnabled = enable;
    }

    public void setProcessUpdateListener(ProgressUpdateListener processListener) {
        if (controllerBar != null) controllerBar.setProcessUpdateListener(processListener);
    }

    public void setControllerStatusListener(ControllerStatusListener listener) {
        if (controllerBar != null) controllerBar.setControllerStatusListener(listener);
    }

    /**
     * Returning false leaves the event to other handlers after the controls are shown.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showWithTimeout(DEFAULT_TIMEOUT);
        return false;
    }

    /**
     * Holds the view weakly, so delayed messages do not keep it reachable. Messages that arrive
     * after the view is collected are dropped.
     */
    static final class MessageHandler extends Handler {
        private final WeakReference<MinebexMediaControllerView> viewRef;

        public MessageHandler(MinebexMediaControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            MinebexMediaControllerView view = viewRef.get();
            if (view == null)
                return;

            switch (msg.what) {
                case MSG_HIDE:
                    view.hide();
                    break;
                case MSG_SHOW:
                    // msg.arg1 is the auto-hide delay passed to showWithTimeout.
                    view.showWithTimeout(msg.arg1);
                    break;
                // The next tick is aligned to the next whole second of playback. At position 12345
                // ms the delay is 1000 - 345 = 655 ms. The loop stops while seeking, or once the
                // controls are hidden with hideBarOnHide set.
                case MSG_PROGRESS:
                    view.duration = view.mediaPlayer.getDuration();
                    view.controllerBar.updateProgress();
                    long pos = view.mediaPlayer.getCurrentPosition();
                    if (!view.seeking && (view.showing || !view.hideBarOnHide)) {
                        Message message = obtainMessage(MSG_PROGRESS);
                        sendMessageDelayed(message, 1000 - (pos % 1000));
                    }
                    break;
                case MSG_SHOW_INFO:
                    if (msg.obj != null && msg.obj instanceof String) {
                        if (view.infoText != null)
                            view.infoText.setText((String) msg.obj);
                    }
                    break;
                case MSG_HIDE_ALL:
                    view.hideInfoViews();
                    break;
                // arg1 is the delay before MSG_HIDE_ALL, with 0 meaning none. arg2 tags the
                // payload: 8 with a String for time text, 6 with an Integer for volume, 7 with an
                // Integer for brightness. The two checks need different payload types, so a
                // message matches at most one of them.
                case MSG_SHOW_ALL:
                    if (msg.obj != null && msg.obj instanceof String && msg.arg2 == DEFAULT_INFO_TIMEOUT && view.infoText != null) {
                        view.infoText.setText((String) msg.obj);
                        if (view.infoView != null) {
                            if (view.infoView.getVisibility() != VISIBLE) {
                                view.infoView.setVisibility(VISIBLE);
                            }
                            view.handler.removeMessages(MSG_HIDE_ALL);
                            if (msg.arg1 != 0)
                                view.handler.sendEmptyMessageDelayed(MSG_HIDE_ALL, msg.arg1);
                        }
                    }
                    if (msg.obj != null && msg.obj instanceof Integer && (msg.arg2 == 6 || msg.arg2 == 7)) {
                        int tmpVal = (Integer) msg.obj;
                        if (msg.arg2 == 6) {
                            if (view.volumeLayout != null) {
                                LayoutParams params = (LayoutParams) view.volumeCurrentRate.getLayoutParams();
                                // The percentage is clamped to 0..100 and scaled to the full gauge
                                // height. A 200 px gauge at 45 shows 90 px. Before the gauge is
                                // laid out, its height is 0.
                                params.height = view.volumeMaxRate.getHeight() * Math.max(Math.min(tmpVal, 100), 0) / 100;
                                view.volumeCurrentRate.setLayoutParams(params);
                                if (view.volumeLayout.getVisibility() != VISIBLE) {
                                    view.volumeLayout.setVisibility(VISIBLE);
                                }
                                view.handler.removeMessages(MSG_HIDE_ALL);
                                if (msg.arg1 != 0)
                                    view.handler.sendEmptyMessageDelayed(MSG_HIDE_ALL, msg.arg1);
                            }
                        } else {
                            if (view.brightnessLayout != null) {
                                LayoutParams params = (LayoutParams) view.brightnessCurrentRate.getLayoutParams();
                                params.height = view.brightnessMaxRate.getHeight() * Math.max(Math.min(tmpVal, 100), 0) / 100;
                                view.brightnessCurrentRate.setLayoutParams(params);
                                if (view.brightnessLayout.getVisibility() != VISIBLE) {
                                    view.brightnessLayout.setVisibility(VISIBLE);
                                }
                                view.handler.removeMessages(MSG_HIDE_ALL);
                                if (msg.arg1 != 0)
                                    view.handler.sendEmptyMessageDelayed(MSG_HIDE_ALL, msg.arg1);
                            }
                        }
                    }
                    break;
                case MSG_LOCK:
                    // Re-enters setLock, which posts LOCK.
                    view.setLock(true);
                    break;
            }

        }
    }

    /**
     * Reads and writes the outer view's seek state and gestureMode directly. Its step sizes are
     * recomputed on rotation by dispatchConfigurationChanged.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private WindowManager.LayoutParams windowParams;
        int screenWidth;
        int screenHeight;
        int verticalStep;
        int horizontalStep;
        int shortSide;

        public GestureListener() {
            // On API 19+ with an Activity context, the real display size including system bars is
            // used. Otherwise, or if that size is zero, display metrics are used instead.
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

            // verticalStep is one sixteenth of the 16:9 player height. For 1080x2340, 1080 * 9 /
            // 256 = 37 and horizontalStep = 36. In landscape 2340x1080, verticalStep = 67 and
            // horizontalStep = 78.
            if (screenHeight > screenWidth) {
                shortSide = screenWidth;
                verticalStep = shortSide * 9 / (16 * 16);
                horizontalStep = shortSide / 30;
            } else {
                shortSide = screenHeight;
                verticalStep = shortSide / 16;
                horizontalStep = screenWidth / 30;
            }
        }

        /**
         * Resets per-drag state. It stops parents from intercepting so a scrolling container
         * cannot steal the drag. Returning true is needed for the detector to deliver the rest of
         * the gesture.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            requestDisallowInterceptTouchEvent(true);
            gestureMode = GESTURE_NONE;
            lastSlide = 0;
            return true;
        }

        /**
         * Taps toggle the controls only while the player reports fullscreen.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
                if (showing) {
                    hide();
                } else {
                    showWithTimeout(DEFAULT_TIMEOUT);
                }
            }
            return (true);
        }

        /**
         * e1 is the down event, so distances are totals since the touch began and are divided into
         * whole steps. The mode is fixed at the first non-zero step: an upward drag starting in
         * the left third (x < shortSide / 3) means brightness, and one in the right third means
         * volume. A horizontal drag means seek, but only when videoType is not TYPE_NONE. Each
         * change in the step count applies exactly one unit, +1 or -1, however many steps were
         * crossed.
         */
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!adjustEnabled) return false;
            if (e1 == null || e2 == null) {
                return false;
            }
            int tmpStep = 0;
            switch (gestureMode) {
                case GESTURE_NONE:
                    tmpStep = ((int) e1.getY() - (int) e2.getY()) / verticalStep;
                    if (tmpStep != 0) {
                        // A vertical drag in the middle third leaves the mode at GESTURE_NONE. The
                        // switch below then does nothing except record lastSlide.
                        if (e1.getX() < shortSide / 3) {
                            gestureMode = 2;
                        }
                        if (e1.getX() > shortSide * 2 / 3) {
                            gestureMode = 1;
                        }
                    } else {
                        tmpStep = ((int) e2.getX() - (int) e1.getX()) / horizontalStep;
                        if (tmpStep != 0 && videoType != TYPE_NONE) {
                            gestureMode = GESTURE_HORIZONTAL;
                            int position = mediaPlayer.getCurrentPosition();
                            seekStart = position;
                            seekPosition = position;
                            seeking = true;
                            MinebexMediaControllerView.this.showWithTimeout(0);
                            setPauseButtonVisibility(false);
                            Message.obtain(handler, MSG_SHOW_ALL, 0, DEFAULT_INFO_TIMEOUT, formatTime(seekPosition)).sendToTarget();
                            handler.removeMessages(MSG_PROGRESS);
                            if (muteOnSeek)
                                getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, true);
                        }
                    }
                    break;

                case 1:
                case 2:
                    tmpStep = ((int) e1.getY() - (int) e2.getY()) / verticalStep;
                    break;
                case MinebexMediaControllerView.GESTURE_HORIZONTAL:
                    // Doubling the distance halves the step length. With horizontalStep 78, each
                    // 39 px moves the seek by one second.
                    tmpStep = (((int) e2.getX() - (int) e1.getX()) << 1) / horizontalStep;
                    break;
                default:
                    return true;
            }
            if (tmpStep != lastSlide) {
                int nowSlide = tmpStep - lastSlide;
                boolean isForward = nowSlide < 0;
                int step = isForward ? -1 : 1;
                switch (gestureMode) {
                    case MinebexMediaControllerView.GESTURE_HORIZONTAL:
                        // Each step moves the seek by 1000 ms, clamped to 0..duration. A drag to
                        // the left subtracts.
                        seekPosition += step * 1000;
                        seekPosition = seekPosition >= 0 ? seekPosition : 0;
                        seekPosition = seekPosition > duration ? duration : seekPosition;
                        infoImage.setRotation(seekPosition < seekStart ? 180 : 0);
                        if (muteOnSeek)
                            mediaPlayer.seekTo(seekPosition);
                        Message.obtain(handler, MSG_SHOW_INFO, formatTime(seekPosition)).sendToTarget();
                        if (controllerBar != null) {
                            controllerBar.setProgressInfo(seekPosition, mediaPlayer.getBufferPercentage(), duration);
                        }
                        break;
                    case 1:
                        // Direction +1 raises the volume and -1 lowers it, and flags 0 show no
                        // system volume UI. For a volume of 7 out of 15 the gauge shows 7 * 100 /
                        // 15 = 46.
                        getAudioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, step, 0);
                        int volumePercent = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        Message.obtain(handler, MSG_SHOW_ALL, 3000, DEFAULT_INFO_TIMEOUT - 2, volumePercent).sendToTarget();
                        break;
                    case 2:
                        if (!(context instanceof Activity))
                            break;
                        // The window attributes are read and cached once for the listener's
                        // lifetime, so later drags continue from the window's own value. Automatic
                        // mode starts at the midpoint 128 of the 0..255 range. If the setting is
                        // missing, the starting value is -1/255.
                        if (windowParams == null && context instanceof Activity) {
                            windowParams = ((Activity) context).getWindow().getAttributes();
                            int currentBright = -1;
                            try {
                                // 自动亮度模式下取中间亮度
                                currentBright = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == 1
                                        ? 128
                                        : Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                            } catch (Settings.SettingNotFoundException ex) {
                                ex.printStackTrace();
                            }
                            windowParams.screenBrightness = (float) currentBright / 255.0F;
                        }
                        // Each step moves the brightness by 17/255, so 15 steps cover the full
                        // range. For example, 128/255 = 0.502 becomes 0.569, which the gauge shows
                        // as 56.
                        windowParams.screenBrightness += 17.0F * (float) step / 255;
                        windowParams.screenBrightness = windowParams.screenBrightness > 1 ? 1 : windowParams.screenBrightness;
                        windowParams.screenBrightness = windowParams.screenBrightness < 0 ? 0 : windowParams.screenBrightness;
                        ((Activity) context).getWindow().setAttributes(windowParams);
                        Message.obtain(handler, MSG_SHOW_ALL, 3000, 7, (int) (windowParams.screenBrightness * 100)).sendToTarget();
                        break;
                }
                lastSlide = tmpStep;
            }
            return true;
        }
    }
}
