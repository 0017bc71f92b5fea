/*
 * Video controller overlay holding two bar layouts, one for portrait and one for landscape, of
 * which only the one matching the current orientation is shown. Each layout refresh, which runs on
 * inflate, setMediaPlayer, show and configuration change, calls initViews to rebind the button,
 * seek bar and time view fields to views found in the visible bar. Playback commands go straight
 * to the MediaPlayerControl. Keep-showing, lock and hide-related requests are posted as numbered
 * messages to an externally supplied Handler. Seek bar events are forwarded through a proxy to the
 * caller's listener, and progress is pushed in from outside through updateProgress.
 */
package com.valsaro.video;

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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbvideoplayer.media.ControllerStatusListener;
import com.valsaro.android.hbvideoplayer.media.MediaPlayerControl;
import com.valsaro.android.hbvideoplayer.media.ProgressUpdateListener;
import com.valsaro.beishop.bdbase.R;

import java.util.Locale;

/**
 * Customized media controller bar
 */
public class BeiDianMediaControllerBar extends FrameLayout {
	private static final String TAG = BeiDianMediaControllerBar.class.getSimpleName();

    public BeiDianMediaControllerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so both bars are looked up here before the first
        // layout pass; updateLayoutForOrientation dereferences both, so the layout must contain
        // them.
        portraitBar = findViewById(R.id.container_ctrl_bar_portrait);
        landscapeBar = findViewById(R.id.media_controller_bar_landscape);
        updateLayoutForOrientation();
    }

    /**
     * Takes precedence over fullScreenClickListener, but only once initViews runs again, because
     * the setter does not rebind the button.
     */
    private OnClickListener fullScreenListener;//用户传入的，优先级高
    private View portraitBar;
    private View landscapeBar;
    public ImageView fullScreenButton;
    private ImageView lockButton;
    private ImageView ratioButton;

    private OnClickListener soundSwitchListener;
    private ImageView soundSwitchButton;
    /**
     * Binds at once if the sound button is already found, and the stored listener is reattached by
     * initViews after a bar switch.
     */
    public void setSoundSwitchClickListener(OnClickListener listener) {
        soundSwitchListener = listener;
        if (soundSwitchButton != null) {
            soundSwitchButton.setOnClickListener(soundSwitchListener);
        }
    }

    /**
     * Starts undefined so the first layout pass derives it from the display rotation; after that
     * it is set by setOrientation or onConfigurationChanged.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    ProgressUpdateListener processUpdateListener;
    public void setProcessUpdateListener(ProgressUpdateListener listener) {
        processUpdateListener = listener;
    }

    private SeekBar.OnSeekBarChangeListener seekListener;
    public void setSeekListener(SeekBar.OnSeekBarChangeListener seekListener) {
        this.seekListener = seekListener;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only stores the value; the visible bar changes at the next updateLayoutForOrientation.
     */
    public void setOrientation(int orientation0) {
        orientation = orientation0;
    }

    private ControllerStatusListener controllerStatusListener;
    public void setControllerStatusListener(ControllerStatusListener listener) {
        controllerStatusListener = listener;
    }

    private int type = 0;//0 hides the seek bar and the time views

    /**
     * Read only in initViews, so views that are already bound keep their current visibility until
     * the next layout pass.
     */
    public void setType(int t) {
        type = t;
    }

    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    MediaPlayerControl mediaPlayer;
    private boolean showing;
    /**
     * Passed as arg1 of each what-0 message posted to the handler.
     */
    int hideTimeout = 3000;

    /**
     * Treats input as milliseconds and uses hh:mm:ss once an hour is reached, otherwise mm:ss;
     * e.g. 3725000 gives 3725 s, which is 1 h, 2 min, 5 s, formatted 01:02:05, while 65000 gives
     * 01:05. Locale.US keeps the digits ASCII.
     */
    private static String formatTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * Type 1 shows the sound-on icon and type 2 the sound-off icon; any other value leaves the
     * icon unchanged.
     */
    public final void updateSoundIcon(int volumeType) {
        if (soundSwitchButton == null) {
            return;
        }

        switch (volumeType) {
            case 1:
                soundSwitchButton.setImageResource(R.drawable.ic_pdt_video_sound_on);
                break;
            case 2:
                soundSwitchButton.setImageResource(R.drawable.ic_pdt_video_sound_off);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the controls inside the given bar and reattaches their listeners; an id missing
     * from that bar leaves its field null, which the other methods check before use.
     */
    private void initViews(View v) {
        fullScreenButton = v.findViewById(R.id.media_controller_full_screen);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenListener == null ? fullScreenClickListener: fullScreenListener);//优先做预留的回调
        }

        lockButton = v.findViewById(R.id.media_controller_bar_lock);
        if (lockButton != null) {
            lockButton.setOnClickListener(lockClickListener);
        }

        ratioButton = v.findViewById(R.id.media_controller_bar_ratio);
        if (ratioButton != null) {
            ratioButton.setOnClickListener(ratioClickListener);
        }

        soundSwitchButton = v.findViewById(R.id.media_ctrl_sound_switcher);
        if (soundSwitchButton != null && soundSwitchListener != null) {
            soundSwitchButton.setOnClickListener(soundSwitchListener);
        }

        seekBar = v.findViewById(R.id.media_controller_seekbar);
        if (seekBar != null) {
            seekBar.setVisibility((type == 0) ? GONE : VISIBLE);
            seekBar.setOnSeekBarChangeListener(seekBarListenerProxy);
            // A max of 1000 makes progress per-mille: updateProgress maps position over duration
            // onto it, and setBuffer multiplies a percentage by 10.
            seekBar.setThumbOffset(10);
            seekBar.setMax(1000);
        }
        totalTimeView = v.findViewById(R.id.media_controller_time_total);
        if (totalTimeView != null) {
            totalTimeView.setVisibility((type == 0) ? GONE : VISIBLE);
        }
        currentTimeView = v.findViewById(R.id.media_controller_time_current);
        if (currentTimeView != null) {
            currentTimeView.setVisibility((type == 0) ? GONE : VISIBLE);
        }
    }

    /**
     * Refreshing the layout here binds the active bar's views once a player is attached.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        updateLayoutForOrientation();
    }

    /**
     * The listener callback, focus, slide-in animation and visibility change run only on a
     * hidden-to-shown transition, but the layout is refreshed on every call, which rebinds the
     * active bar's views.
     */
    public final void show() {
        if (!showing) {
            if (controllerStatusListener != null) {
                controllerStatusListener.onShown();
            }

            if (fullScreenButton != null) {
                fullScreenButton.requestFocus();
            }

            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_in_from_bottom));
            setVisibility(VISIBLE);
            showing = true;
        }
        updateLayoutForOrientation();
    }

    /**
     * Removes pending what-5 messages from the handler before sliding out. An
     * IllegalArgumentException from that step is swallowed, and showing is reset in either case,
     * so a later show runs its transition again.
     */
    public final void hide() {
        if (showing) {
            if (controllerStatusListener != null) {
                controllerStatusListener.onHidden();
            }

            try {
                if (handler != null) {
                    handler.removeMessages(5);
                }

                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_flip_out_to_bottom));
                setVisibility(GONE);
            } catch (IllegalArgumentException ex) {
            }
            showing = false;
        }
    }

    private Handler handler;

    public void setHandler(Handler handler0) {
        handler = handler0;
    }

    /**
     * Position is scaled to the 0–1000 seek range with long arithmetic so that position times 1000
     * cannot overflow an int; e.g. 90000 of 180000 gives 90000*1000/180000 = 500. A zero or
     * negative duration leaves the thumb as it is, but buffer and time text are still updated.
     */
    public final void updateProgress(int curPosition, int bufferPercent, int duration) {
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setProgress((int) (curPosition * 1000L / duration));
            }
            setBuffer(bufferPercent);
        }

        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(duration));
        }

        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(curPosition));
        }
    }

    public void setBuffer(int bufferPercent) {
        if (seekBar != null) {
            // Converts percent to the per-mille scale: 45 becomes 450 of 1000.
            seekBar.setSecondaryProgress(bufferPercent * 10);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // For the play/pause-type keys, only events with a repeat count of 0 are handled here.
        // Playback toggles on ACTION_DOWN, and both the down and up events are consumed. Repeated
        // events of these keys fall through to the generic path below.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_SPACE)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                togglePlayPause();
            }
            // keep showing after clicking playPauseButton
            if (handler != null) {
                Message.obtain(handler, 0, hideTimeout, 0).sendToTarget();
            }

            if (fullScreenButton != null) {
                fullScreenButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            return true;
        }

        //keep showing after any input
        if (handler != null) {
            Message.obtain(handler, 0, hideTimeout, 0).sendToTarget();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (fullScreenButton != null) {
            fullScreenButton.setEnabled(enabled);
        }

        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }

        if (lockButton != null) {
            lockButton.setEnabled(enabled);
        }

        if (ratioButton != null) {
            ratioButton.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    public void setFullScreenButtonListener(View.OnClickListener l) {
        fullScreenListener = l;
    }

    /**
     * Default behaviour: in landscape it delegates to the activity's back handling, otherwise it
     * requests landscape orientation. The cast requires the view's context to be a
     * FragmentActivity, or a ClassCastException is thrown.
     */
    private OnClickListener fullScreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((FragmentActivity) getContext()).onBackPressed();
            } else {
                ((FragmentActivity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };

    /**
     * Posts messages 11 and then 1 to the handler, in that order; nothing is sent when no handler
     * is set.
     */
    private OnClickListener lockClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (handler != null) {
                Message.obtain(handler, 11, 0, 0).sendToTarget();
                Message.obtain(handler, 1, 0, 0).sendToTarget();
            }
        }
    };

    private OnClickListener ratioClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // cycles the ratio 0 -> 4 (16:9) -> 5 (4:3) -> 0 (default)
            if (mediaPlayer == null) {
                return;
            }
            // Any current ratio other than 0 or 4, including 5, falls to the default branch and
            // resets to 0; the icon is changed to match the new ratio.
            switch (mediaPlayer.getCustomRatio()) {
                case 0:
                    mediaPlayer.setRatio(4);
                    ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_16_9_ratio_button));
                    break;
                case 4:
                    mediaPlayer.setRatio(5);
                    ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_4_3_ratio_button));
                    break;
                default:
                    mediaPlayer.setRatio(0);
                    ratioButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.media_controller_default_ratio_button));
                    break;
            }
            // This is the same what-0 message with hideTimeout that dispatchKeyEvent posts to keep
            // the bar showing.
            if (handler != null) {
                Message.obtain(handler, 0, hideTimeout, 0).sendToTarget();
            }
        }
    };

    /**
     * Toggles playback and then posts the keep-showing message.
     */
    private OnClickListener playPauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            togglePlayPause();
            if (handler != null) {
                Message.obtain(handler, 0, hideTimeout, 0).sendToTarget();
            }
        }
    };

    private void updateLayoutForOrientation() {
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {//进入时需要确认用哪一个bar
            WindowManager w = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            int ro = w.getDefaultDisplay().getRotation();
            // Rotations 0 and 180 count as portrait, and 90 and 270 as landscape; any other value
            // falls back to portrait.
            switch (ro) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_180:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    orientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                default:
                    orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
            }
        }

        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Only one of the two bars is visible at a time, and initViews then points the fields and
        // listeners at that bar.
        portraitBar.setVisibility(landscape ? GONE : VISIBLE);
        landscapeBar.setVisibility(landscape ? VISIBLE : GONE);
        initViews(landscape ? landscapeBar : portraitBar);
    }

    /**
     * Attached on each initViews, it reads seekListener at event time, so setSeekListener takes
     * effect without rebinding the seek bar.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListenerProxy = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekListener != null) {
                seekListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the new configuration's orientation is undefined, the next layout pass derives it
        // again from the display rotation.
        orientation = newConfig.orientation;

        updateLayoutForOrientation();
        // Controls are re-enabled only when the player reports full screen; otherwise their
        // enabled state is left as it was.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            setEnabled(true);
        }
    }
}
