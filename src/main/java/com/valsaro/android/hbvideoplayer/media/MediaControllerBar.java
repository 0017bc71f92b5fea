/*
 * Bottom playback controller that holds two child layouts, one for portrait and one for landscape,
 * and shows only the one that matches the current orientation. refreshLayout picks the layout, and
 * bindViews then finds its buttons, seek bar and time labels, so every child field points into the
 * visible layout. A MediaPlayerControl set through setMediaPlayer supplies position, duration and
 * buffer data to updateProgress and takes play, pause and ratio commands. Clicks and key presses
 * post MSG_SHOW, MSG_HIDE or MSG_SWITCH_CONTROLLER_BAR to the Handler given by setHandler, which
 * decides what those codes do, while the status and progress listeners hear of show, hide and
 * progress updates.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbvideoplayer.R;

import java.util.Locale;

public class MediaControllerBar extends FrameLayout {

    private static final String TAG = MediaControllerBar.class.getSimpleName();

    private MediaPlayerControl mPlayer;

    private RelativeLayout landscapeBar;
    private RelativeLayout portraitBar;
    // 当前的屏幕方向
    private int orientation = AUTO;

    /**
     * These values equal Configuration.ORIENTATION_UNDEFINED, ORIENTATION_PORTRAIT and
     * ORIENTATION_LANDSCAPE, so onConfigurationChanged can copy newConfig.orientation straight in;
     * an undefined orientation becomes AUTO and is resolved again from the rotation.
     */
    private static final int PORTRAIT = 1, LANDSCAPE = 2, AUTO = 0;

    /**
     * True between show and hide; both check it, so listeners and animations fire once per change.
     */
    private boolean showing;
    /**
     * Zero hides the seek bar and both time labels, and any other value shows them. Only bindViews
     * reads it, so a new type takes effect at the next refreshLayout.
     */
    private int type;

    private ImageView fullscreenBtn;
    private ImageView lockBtn;
    private ImageView ratioBtn;

    private SeekBar progressBar;
    private TextView endTime, currentTime;

    private ProgressUpdateListener progressListener;
    private ControllerStatusListener statusListener;
    private OnSeekBarChangeListener seekListener;

    /**
     * Receives every message this bar posts; while it is null, those messages are skipped.
     */
    private Handler handler;

    /**
     * When set before binding, this replaces fullScreenClick on the fullscreen button.
     */
    private OnClickListener fullscreenListener;

    public MediaControllerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProcessUpdateListener(ProgressUpdateListener listener) {
        progressListener = listener;
    }

    public void setControllerStatusListener(ControllerStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is
     * zero. 3725000 ms gives 3725 s, so h=1, m=2, s=5 and "01:02:05"; 65000 ms gives "01:05".
     * Locale.US keeps Western digits whatever the device locale.
     */
    private static String formatTime(long ms) {
        int seconds = (int) (ms / 1000);
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = seconds / 3600;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        } else {
            return String.format(Locale.US, "%02d:%02d", m, s);
        }
    }

    @Override
    public void onFinishInflate() {
        // Both bar layouts must exist as children here, because refreshLayout sets their
        // visibility without null checks.
        super.onFinishInflate();
        landscapeBar = (RelativeLayout) findViewById(R.id.media_controller_bar_landscape);
        portraitBar = (RelativeLayout) findViewById(R.id.media_controller_bar_portrait);
        refreshLayout();
    }

    /**
     * Runs on every refreshLayout, so the child fields and their listeners always belong to the
     * layout just made visible. A child missing from that layout leaves its field null, and later
     * calls skip it.
     */
    private void bindViews(View view) {
        fullscreenBtn = (ImageView) view.findViewById(R.id.media_controller_full_screen);
        if (fullscreenBtn != null) {
            fullscreenBtn.requestFocus();
            fullscreenBtn.setOnClickListener(fullscreenListener != null ? fullscreenListener : fullScreenClick);
        }

        lockBtn = (ImageView) view.findViewById(R.id.media_controller_bar_lock);
        if (lockBtn != null) {
            lockBtn.setOnClickListener(lockClick);
        }

        ratioBtn = (ImageView) view.findViewById(R.id.media_controller_bar_ratio);
        if (ratioBtn != null) {
            ratioBtn.setOnClickListener(ratioClick);
        }

        progressBar = (SeekBar) view.findViewById(R.id.media_controller_seekbar);
        if (progressBar != null) {
            progressBar.setVisibility(type != 0 ? VISIBLE : GONE);
            progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
            progressBar.setThumbOffset(10);
            // The bar runs from 0 to 1000, so setProgressInfo and setBuffer scale into that range
            // instead of passing milliseconds.
            progressBar.setMax(1000);
        }

        endTime = (TextView) view.findViewById(R.id.media_controller_time_total);
        if (endTime != null) {
            endTime.setVisibility(type != 0 ? VISIBLE : GONE);
        }

        currentTime = (TextView) view.findViewById(R.id.media_controller_time_current);
        if (currentTime != null) {
            currentTime.setVisibility(type != 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Also rebinds the current layout's children at once.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        refreshLayout();
    }

    /**
     * Listener, focus, animation and visibility run only on a change from hidden to shown, but
     * refreshLayout runs on every call, so calling show again rebinds to the current orientation.
     */
    public final void show() {
        if (!showing) {
            if (statusListener != null) {
                statusListener.onShown();
            }
            if (fullscreenBtn != null) {
                fullscreenBtn.requestFocus();
            }

            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_in_from_bottom));
            setVisibility(FrameLayout.VISIBLE);
            showing = true;
        }
        refreshLayout();
    }

    /**
     * Pending handler messages with code 5 are cleared first. An IllegalArgumentException from the
     * animation or visibility step is swallowed, and showing still becomes false, so the next show
     * runs in full.
     */
    public final void hide() {
        if (showing) {
            if (statusListener != null) {
                statusListener.onHidden();
            }
            try {
                if (handler != null) {
                    handler.removeMessages(5);
                }
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_out_to_bottom));
                setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
            }
            showing = false;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Reads position, duration and buffer from the player and pushes them to the views and then to
     * progressListener. Returns the position just read, or 0 with no view or listener update when
     * no player is set.
     */
    public final long updateProgress() {
        if (mPlayer == null) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        setProgressInfo(position, mPlayer.getBufferPercentage(), duration);
        if (progressListener != null) {
            progressListener.onProgressUpdate(position, duration);
        }
        return position;
    }

    /**
     * With pos 30000 and duration 120000 the bar is set to 1000 * 30000 / 120000 = 250. A duration
     * of zero or less leaves the thumb where it was but still updates the buffer and both labels.
     */
    public final void setProgressInfo(int pos, int bufferPercent, int duration) {
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                progressBar.setProgress((int) (1000L * pos / duration));
            }
            setBuffer(bufferPercent);
        }
        if (endTime != null) {
            endTime.setText(formatTime(duration));
        }
        if (currentTime != null) {
            currentTime.setText(formatTime(pos));
        }
    }

    /**
     * Maps a 0 to 100 percentage onto the 0 to 1000 bar: 45 percent gives secondary progress 450.
     */
    public void setBuffer(int bufferPercent) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(bufferPercent * 10);

        }
    }

    /**
     * Headset hook, media play-pause and space toggle playback only on a first ACTION_DOWN, but
     * the matching ACTION_UP is consumed as well, so neither reaches super. Repeats of these keys
     * fall through to the last branch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consume = false;
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                togglePlayPause();
            }
            consume = true;
            if (handler != null) {
                // Posts MSG_SHOW with MSG_HIDE_TIMEOUT (3000) as arg1 to the handler.
                Message.obtain(handler, MSG_SHOW, MSG_HIDE_TIMEOUT, 0)
                        .sendToTarget();
            }
            if (fullscreenBtn != null) {
                fullscreenBtn.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Media stop is consumed on both down and up and only pauses; it never resumes
            // playback.
            consume = true;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        } else {
            // Any other key also posts MSG_SHOW before normal dispatch decides whether the key is
            // consumed.
            if (handler != null) {
                Message.obtain(handler, MSG_SHOW, MSG_HIDE_TIMEOUT, 0)
                        .sendToTarget();
            }
            return super.dispatchKeyEvent(event);
        }
        return consume;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing until setMediaPlayer has supplied a player.
     */
    private void togglePlayPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        }
    }

    /**
     * The view's context must be a FragmentActivity. In landscape the click acts as back;
     * otherwise it requests landscape orientation.
     */
    private OnClickListener fullScreenClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (orientation == LANDSCAPE) {
                ((FragmentActivity) getContext()).onBackPressed();
            } else {
                ((FragmentActivity) getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * Reaches only the children bound from the visible layout; the other layout's controls are
     * left as they were.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (fullscreenBtn != null) {
            fullscreenBtn.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        if (lockBtn != null) {
            lockBtn.setEnabled(enabled);
        }
        if (ratioBtn != null) {
            ratioBtn.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setSeekListener(OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Forwards to seekListener at call time, so setSeekListener can swap or clear the target
     * without rebinding the seek bar; while it is null, each callback is dropped.
     */
    private OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (seekListener != null) {
                seekListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekListener != null) {
                seekListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    /**
     * Only while orientation is AUTO: rotations 0 and 180 give PORTRAIT, 90 and 270 give
     * LANDSCAPE, and any other value gives PORTRAIT.
     */
    private void refreshLayout() {
        if (orientation == AUTO) {
            int rotation = ((WindowManager) getContext()
                    .getApplicationContext().getSystemService(
                            Service.WINDOW_SERVICE)).getDefaultDisplay()
                    .getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = LANDSCAPE;
                    break;
                default:
                    orientation = PORTRAIT;
                    break;
            }
        }

        // Exactly one of the two bars stays visible, and bindViews then points the child fields at
        // it.
        boolean landscape = orientation == LANDSCAPE;
        portraitBar.setVisibility(landscape ? GONE : VISIBLE);
        landscapeBar.setVisibility(landscape ? VISIBLE : GONE);

        View view = landscape ? landscapeBar : portraitBar;
        bindViews(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.orientation = newConfig.orientation;
        refreshLayout();
        if (mPlayer != null && mPlayer.isFullScreen()) {
            setEnabled(true);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These are the message codes posted to the handler. MSG_HIDE_TIMEOUT is never used as a code
     * here; it travels as arg1 of MSG_SHOW.
     */
    private static final int MSG_SHOW = 0, MSG_HIDE = 1, MSG_SWITCH_CONTROLLER_BAR = 11, MSG_HIDE_TIMEOUT = 3000;

    private OnClickListener ratioClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cycles DEFAULT to 16:9 to 4:3 and back to DEFAULT; any unknown ratio resets to
            // DEFAULT. A click before mPlayer is set does nothing.
            if (mPlayer == null) {
                return;
            }
            // Each branch also sets the button image to match the ratio just chosen.
            switch (mPlayer.getCustomRatio()) {
                case MediaPlayerControl.RATIO_DEFAULT:
                    mPlayer.setRatio(MediaPlayerControl.RATIO_16_9_INT);
                    ratioBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_16_9_ratio_button));
                    break;
                case MediaPlayerControl.RATIO_16_9_INT:
                    mPlayer.setRatio(MediaPlayerControl.RATIO_4_3_INT);
                    ratioBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_4_3_ratio_button));
                    break;
                default:
                    mPlayer.setRatio(MediaPlayerControl.RATIO_DEFAULT);
                    ratioBtn.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_default_ratio_button));
            }
            if (handler != null) {
                Message.obtain(handler, MSG_SHOW, MSG_HIDE_TIMEOUT, 0)
                        .sendToTarget();
            }
        }
    };

    private OnClickListener pauseClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            if (handler != null) {
                Message.obtain(handler, MSG_SHOW, MSG_HIDE_TIMEOUT, 0)
                        .sendToTarget();
            }
        }
    };

    /**
     * Posts MSG_SWITCH_CONTROLLER_BAR and then MSG_HIDE to the same handler, which receives them
     * in that order; with no handler the click does nothing.
     */
    private OnClickListener lockClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (handler != null) {
                Message.obtain(handler, MSG_SWITCH_CONTROLLER_BAR, 0, 0).sendToTarget();
                Message.obtain(handler, MSG_HIDE, 0, 0).sendToTarget();
            }
        }
    };

    /**
     * Takes effect only when bindViews next runs, because the button's listener is chosen there.
     */
    public void setFullScreenButtonListener(OnClickListener listener) {
        this.fullscreenListener = listener;
    }
}
