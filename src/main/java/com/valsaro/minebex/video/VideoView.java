/*
 * Wraps an IjkVideoView and its media controller in a FrameLayout that plays one video URL and
 * reports "play", "pause", "finish" and "error" to a StatusListener. The constructor inflates the
 * layout and wires the controller, player and button callbacks. These callbacks share the flags
 * prepared, completed, autoPlay and paused and the resume point savedPosition. On attach the view
 * hands controlListener to its own LifecycleFragment: its resume registers a connectivity
 * receiver, its stop pauses, and its destroy releases the player and receiver. A ClientCallback
 * handler runs the timed show and hide of the mobile-data notice, and fullscreen moves the view
 * between its first parent and the Activity's decor view.
 */
package com.valsaro.minebex.video;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.android.hbvideoplayer.media.MinebexMediaControllerView;
import com.valsaro.android.hbvideoplayer.media.ControllerActionListener;
import com.valsaro.android.hbvideoplayer.media.ControllerEventListener;
import com.valsaro.android.hbvideoplayer.media.ControllerStatusListener;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.ProgressUpdateListener;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.weex.R;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放View
 */

public class VideoView extends FrameLayout implements ClientCallback.HandlerCallback, WXGestureObservable {

    /**
     * Prefix of the per-view LifecycleFragment tag.
     */
    private static final String TAG = VideoView.class.getSimpleName();
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_HIDE_TOAST = 2;
    private static final int MSG_RECOVER_PLAY = 3;
    /**
     * Message codes handled in handleMessage; the mobile-data notice stays up for 5000 ms.
     */
    private static final int TOAST_DURATION = 5 * 1000;

    /**
     * Weex gesture listener; null means touch handling is the FrameLayout's alone.
     */
    private WXGesture gestureListener;
    @Override
    public void registerGestureListener(@Nullable WXGesture wxGesture) {
        gestureListener = wxGesture;
    }

    @Override
    public WXGesture getGestureListener() {
        return gestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The non-short-circuit | makes the gesture listener see every event, even when super has
        // already consumed it.
        boolean result = super.onTouchEvent(event);

        if (gestureListener != null) {
            result = result |  gestureListener.onTouch(this, event);
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because every non-move action sets disallow to true, a press always reaches this view;
        // the parent can take over only once a move has begun.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {    // 只有移动事件允许父布局拦截
            getParent().requestDisallowInterceptTouchEvent(false);
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    ///// Public Interfaces ////////

    public interface StatusListener {
        /**
         * 列表播放器状态切换
         * @param status "play", "pause", "finish", "error"
         */
        void onStatus(String status);
    }

    public interface ToggleStatusListener {
        /**
         * 切换了Controller 显示状态
         * @param status "show", "hidden"
         */
        void onToggleStatus(String status);
    }

    /**
     * Only one listener is kept, so a later set replaces the earlier one; with none set,
     * notifyStatus does nothing.
     */
    private StatusListener statusListener;
    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
    public final void notifyStatus(String status) {
        if (statusListener != null) {
            statusListener.onStatus(status);
        }
    }

    private ToggleStatusListener toggleListener;

    public void setTogglePanelListener(ToggleStatusListener listener) {
        toggleListener = listener;
    }

    public void setRatio(int p) {
        if (videoView != null) {
            videoView.setRatio(p);
        }
    }

    /**
     * Receives the Activity lifecycle through the LifecycleFragment that onAttachedToWindow sets
     * up.
     */
    private PlayerControlListener controlListener = new PlayerControlListener() {

        @Override
        public void onResume() {
            // receiverRegistered keeps repeated resumes from registering a second receiver, and
            // only an Activity context registers one; the action string matches
            // ConnectivityManager.CONNECTIVITY_ACTION, which NetStatusReceiver checks for.
            if (!receiverRegistered && getActivity() != null) {
                netStatusReceiver = new NetStatusReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                getActivity().registerReceiver(netStatusReceiver, filter);
                receiverRegistered = true;
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
            // On start a prepared video resumes; one never prepared stays idle until a play
            // request.
            if (prepared) {
                refreshLayout(true);
            }
        }

        @Override
        public void onStop() {
            pausePlayer();
        }

        @Override
        public void onBackPressed() {
        }

        @Override
        public void onDestroy() {
            destroy();
        }

    };

    /**
     * Null for any non-Activity context, so fullscreen, the receiver and the lifecycle fragment
     * are all skipped in that case.
     */
    Activity getActivity() {
        if (context instanceof Activity)
            return (Activity) context;
        return null;
    }

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only the one-argument constructor is public, so this view is built in code rather than
     * inflated from layout XML.
     */
    private VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private VideoView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = VideoUtils.getScreenWidth(context);
        handler = new ClientCallback(this);
        // Inflated without a root and added as the single child at the end of the constructor,
        // once every listener is wired.
        View v = View.inflate(context, R.layout.beidian_layout_video, null);
        bufferProgress = v.findViewById(R.id.media_controller_buffer_pb);
        firstFrame = v.findViewById(R.id.first_frame_iv);
        mediaController = v.findViewById(R.id.media_controller_view);
        fullScreenButton = v.findViewById(R.id.media_controller_full_screen);
        videoContainer = v.findViewById(R.id.fl_video);
        toastView = v.findViewById(R.id.video_toast);
        // Flips the field first; setFullScreen then stores the same value again.
        mediaController.setFullScreenButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                setFullScreen(fullScreen);
            }
        });
        // Showing the controller pauses the video. Hiding it either starts fresh playback (while
        // autoPlay is set: at first use and after each completion) or resumes the prepared player
        // through refreshLayout.
        mediaController.setOnButtonClickListener(new ControllerActionListener() {
            @Override
            public void onShown() {
                paused = true;
                videoView.pause();
                notifyStatus("pause");
            }

            @Override
            public void onHidden() {
                if (autoPlay) {
                    autoPlay = false;
                    startPlayback();
                } else {
                    refreshLayout(true);
                }
                paused = false;
            }
        });

        // Maps the controller's visibility onto the "show" and "hidden" strings for the toggle
        // listener.
        mediaController.setControllerStatusListener(new ControllerStatusListener() {
            @Override
            public void onShown() {
                if (toggleListener != null) {
                    toggleListener.onToggleStatus("show");
                }
            }

            @Override
            public void onHidden() {
                if (toggleListener != null) {
                    toggleListener.onToggleStatus("hidden");
                }
            }
        });

        assert mediaController != null;
        mediaController.setType(1);
        mediaController.setTypeText(null);
        int id[] = new int[]{R.drawable.ic_video_play, R.drawable.ic_video_pause};
        mediaController.setPlayPauseButtonDrawables(id);
        mediaController.setAdjustEnable(false);
        mediaController.setIsConsumeTouch(true);
        mediaController.setTitle("video");
        mediaController.setType(1);
        mediaController.setFitsSystemWindows(true);

        videoView = v.findViewById(R.id.video_view);
        videoView.setMediaController(mediaController);
        mediaController.setBuffering(true);
        videoView.setRatio(0);

        videoView.setAsync(true);

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
                // Only framework error -10000 sets hasError and records the current position, and
                // only if no resume point is already held, so an earlier one is not overwritten;
                // returning true marks every error as handled.
                if (framework_err == -10000) {
                    hasError = true;
                    if (savedPosition == 0) {
                        savedPosition = getCurPosition();
                    }
                }
                notifyStatus("error");
                return true;
            }
        });

        // On Wi-Fi the video starts muted; the mute reaches the player in onPrepared.
        if (NetworkTypeChecker.isWifi(MinebexApp.getApplication())) {
            soundOff = true;
        }

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Repeat prepare callbacks are ignored until completion clears prepared.
                if (prepared) {
                    return;
                }
                hasError = false;
                mediaController.setBuffering(false);
                mediaPlayer = mp;
                prepared = true;
                // Muting waits for this point because mediaPlayer exists only after prepare, so a
                // setSoundOff made earlier also takes effect here.
                if (soundOff) {
                    mediaPlayer.setVolume(0, 0);
                    soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_off);
                }
                // duration is 0 until now, which getProcess and setProcess both rely on.
                duration = mediaPlayer.getDuration();
            }
        });

        // The mapping is inverse: the listener's shown clears the controller's buffering indicator
        // and hidden sets it.
        videoView.setOnBufferingStatusListener(new ControllerEventListener() {
            @Override
            public void onShown() {
                mediaController.setBuffering(false);
            }

            @Override
            public void onHidden() {
                mediaController.setBuffering(true);
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Resets for a replay: a cleared prepared lets onPrepared run again, savedPosition
                // goes back to 0, autoPlay makes the next controller hide restart, and the cover
                // image returns.
                completed = true;
                prepared = false;
                savedPosition = 0;
                autoPlay = true;
                paused = false;
                firstFrame.setVisibility(View.VISIBLE);
                notifyStatus("finish");
            }
        });

        bufferProgress.setVisibility(GONE);

        View downloadBtn = v.findViewById(R.id.media_controller_download);
        downloadBtn.setOnClickListener(new VideoDownloadClickListener(VideoView.this));

        soundSwitcher = v.findViewById(R.id.iv_sound_switcher);
        soundSwitcher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting needs a prepared player, so a tap before prepare leaves the sound off.
                // Muting sets the flag and icon even without one.
                if (soundOff) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(soundVolume, soundVolume);
                        soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_on);
                        soundOff = false;
                    }
                } else {
                    AudioManager audio = (AudioManager)MinebexApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    int maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Unmuting restores the stream volume captured at mute time as a 0..1
                    // fraction, e.g. 6/15 = 0.4. If the user unmutes before ever muting this way,
                    // soundVolume keeps its default of full player volume.
                    soundVolume = currentVol * 1.0f / maxVol;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    soundSwitcher.setImageResource(R.drawable.ic_pdt_video_sound_off);
                    soundOff = true;
                }
            }
        });

        addView(v);
    }

    /**
     * ClientCallback delivers its messages back to handleMessage.
     */
    ClientCallback handler;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_TOAST:
                // Pending duplicates are removed first, so each show queues exactly one hide 5 s
                // later.
                handler.removeMessages(MSG_SHOW_TOAST);
                toastView.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, TOAST_DURATION);
                break;
            case MSG_HIDE_TOAST:
                handler.removeMessages(MSG_HIDE_TOAST);
                toastView.setVisibility(GONE);
                break;
            // Restarts playback and seeks back to the saved resume point.
            case MSG_RECOVER_PLAY:
                handler.removeMessages(MSG_RECOVER_PLAY);
                if (videoView != null && mediaController != null) {
                    startPlayback();
                    if (savedPosition >= 0L) {
                        videoView.seekTo(savedPosition);
                    }
                }
            default:
                break;
        }

    }

    /**
     * "play" resumes a prepared player or starts fresh with autoPlay cleared, so a later
     * controller hide does not restart it again; "pause" pauses, and any other string is ignored.
     */
    public void setPlayStatus(String fl) {
        if ("play".equals(fl)) {
            if (prepared) {
                refreshLayout(true);
            } else {
                autoPlay = false;
                startPlayback();
            }
        } else if ("pause".equals(fl)) {
            pausePlayer();
        }
    }

    /**
     * Reacts to connectivity broadcasts: a network that is not connected gets an error toast. A
     * connection other than Wi-Fi shows the timed mobile-data notice, unless it is already visible
     * or the Activity is currently on Wi-Fi.
     */
    class NetStatusReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                return;
            }
            // A broadcast without network info is ignored.
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo == null) {
                return;
            }
            if (netInfo.getState() != NetworkInfo.State.CONNECTED ) {
                ToastUtils.showToast("网络连接错误");
            } else if (netInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                if (toastView.getVisibility() != VISIBLE) {
                    Activity activity = VideoUtils.getActivity(VideoView.this.context);
                    if (activity == null || !NetworkTypeChecker.isWifi(activity)) {
                        handler.sendEmptyMessage(MSG_SHOW_TOAST);
                    }

                }
            }
        }
    }

    Context context;
    /**
     * Layout params restored when leaving fullscreen.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private TextView toastView;
    private ImageView soundSwitcher;

    /**
     * Resume point in player milliseconds, set by errors and setProcess and cleared on completion.
     */
    private long savedPosition = 0;
    private long duration = 0;
    private boolean prepared = false;
    private boolean playClicked = false;
    private boolean hasError = false;
    private boolean autoPlay = true;
    private boolean paused = false;
    private boolean completed = false;
    /**
     * refreshLayout resumes only while this is 0.
     */
    private int vpIndex = 0;
    private boolean soundOff = false;
    /**
     * Unmute volume as a 0..1 fraction, full by default.
     */
    private float soundVolume = 1.0f;
    private int screenWidth;
    private boolean fullScreen = false;
    private View videoContainer;

    private IMediaPlayer mediaPlayer;

    /**
     * Set on the first attach only, so fullscreen's move into the decor view does not replace the
     * parent that exit returns to; until then setFullScreen does nothing.
     */
    private ViewGroup parentView;

    /**
     * Entering fullscreen gives the controller a height/width ratio from the screen size:
     * 1920x1080 with no navigation bar gives 1.78, and with a 126 px bar (1920-252)/1080 gives
     * 1.54. Leaving uses 0.5625, that is 9/16.
     */
    public final void setFullScreen(boolean fullScreen) {
        if (parentView == null) {
            return;
        }
        if (fullScreen) {
            if (getActivity() != null) {
                // A View can have only one parent, so it must be removed before the decor view
                // adds it, or addView throws IllegalStateException.
                this.parentView.removeView(this);

                if (VideoUtils.hasNavigationBar(context)){
                    int height = VideoUtils.getScreenHeight(context) - (VideoUtils.hasNavigationBar(context) ? VideoUtils.getNavigationBarHeight(context) : 0) * 2;
                    setVideoRatio((float) height /
                            VideoUtils.getScreenWidth(context));
                }else {
                    setVideoRatio((float) VideoUtils.getScreenHeight(context) /
                            VideoUtils.getScreenWidth(context));
                }
                ((ViewGroup) getActivity().getWindow().getDecorView()).addView(this);
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang2);
        } else {
            // In fullscreen the current parent is the decor view, which is why it, not parentView,
            // is removed from.
            if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
                setVideoRatio(0.5625f);
                ((ViewGroup) this.getParent()).removeView(this);
                this.parentView.addView(this, originalLayoutParams);
            }
            fullScreenButton.setImageResource(R.drawable.ic_video_suofang);
        }
        this.fullScreen = fullScreen;
    }

    private MinebexMediaControllerView mediaController;
    private RotationView bufferProgress;
    private ImageView firstFrame;
    private ImageView fullScreenButton;
    IjkVideoView videoView;

    /**
     * Without a connection this only shows a toast. Otherwise it releases and reopens the player
     * and starts it, so playback begins from the start.
     */
    private void startPlayback() {
        if (NetworkTypeChecker.isConnected(MinebexApp.getApplication())) {
            playClicked = true;
            completed = false;
            videoView.release(true);
            videoView.openVideo();
            videoView.invalidate();
            videoView.start();
            firstFrame.setVisibility(View.GONE);
            notifyStatus("play");
        } else {
            ToastUtils.showToast("请检查网络连接");
        }
    }

    private String videoUrl;
    /**
     * An empty or null URL is stored but not passed to the player, and startDownload then does
     * nothing.
     */
    public void setVideoUrl(String url) {
        videoUrl = url;
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoPath(videoUrl);
        }
    }

    public int getCurVpIndex() {
        return vpIndex;
    }

    /**
     * requestLayout makes the controller measure again with the new ratio.
     */
    public void setVideoRatio(float ratio) {
        mediaController.setVideoRatio(ratio);
        mediaController.requestLayout();
    }

    public final void pausePlayer() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Resumes the existing player only when delay is true, vpIndex is 0 and the video has not
     * completed; after completion playback must go through startPlayback.
     */
    public final void refreshLayout(boolean delay) {
        if (vpIndex == 0 && delay) {
            if (!completed) {
                // getActivity() returns null if the context is not an Activity; playback still
                // starts and only the layout request needs the Activity.
                Activity activity = getActivity();
                mediaController.setFitsSystemWindows(true);
                videoView.start();
                if (activity != null && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().getDecorView().requestLayout();
                }
            }
        }
    }

    /**
     * 0 until the player has been prepared.
     */
    public long getCurPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * @return 播放进度 [0..1] 小数
     */
    public String getProcess() {
        // Divides position by duration and formats to two decimals: 45000 of 60000 ms gives
        // "0.75"; with no duration yet the result is "0".
        if (duration > 0) {
            double lastProcess = 0f;
            if (duration > 0) {
                lastProcess = VideoView.this.getCurPosition() / (double) duration;
            }
            DecimalFormat format = new DecimalFormat("0.00");
            return format.format(lastProcess);
        } else {
            return "0";
        }
    }

    /**
     * The fraction is scaled by duration: "0.5" of 60000 ms seeks to 30000 and stores it as the
     * resume point. Before prepare, duration is 0, so any value seeks to 0; a non-numeric string
     * is logged and ignored.
     */
    public void setProcess(String process) {
        try {
            double pro = Double.valueOf(process);
            long position = (long) (pro * duration);
            if (position >= 0 && videoView != null) {
                savedPosition = position;
                videoView.seekTo(savedPosition);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the container visible and loads the cover image into the first-frame view.
     */
    public void setFirstFrame(String photo) {
        videoContainer.setVisibility(VISIBLE);
        ImageLoader.with(context).prepare().load(photo).into(firstFrame);
    }

    /**
     * Pending messages are removed first so no delayed show or hide touches the views after
     * release.
     */
    void destroy() {
        handler.removeMessages(MSG_SHOW_TOAST);
        handler.removeMessages(MSG_HIDE_TOAST);
        handler.removeMessages(MSG_RECOVER_PLAY);
        videoView.stopPlayback();
        videoView.release(true);
        if (receiverRegistered) {
            Activity activity = getActivity();
            if (netStatusReceiver != null && activity != null) {
                try {
                    activity.unregisterReceiver(netStatusReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The flag is cleared in finally, so a failed unregister is not attempted
                    // again.
                    receiverRegistered = false;
                }
            }
        }
    }

    NetStatusReceiver netStatusReceiver;

    boolean receiverRegistered = false;

    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, fullscreen moves included; a fragment is created only if none
        // carries this view's tag, and either way it gets controlListener.
        super.onAttachedToWindow();
        if (getActivity() != null) {
            FragmentManager manager = getActivity().getFragmentManager();
            // Each VideoView finds its own headless fragment by a tag holding its identity, so
            // every view in the Activity gets the lifecycle callbacks.
            String tag = TAG + System.identityHashCode(this);
            LifecycleFragment fragment = (LifecycleFragment) manager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new LifecycleFragment();
                manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
            fragment.listener = controlListener;
        }
        if (parentView == null) {
            parentView = (ViewGroup)getParent();
        }
        originalLayoutParams = getLayoutParams();
    }

    /**
     * Works only with a non-empty URL. It saves that one URL with a VideoFileSaver, feeds progress
     * into a dialog, and toasts the result when done.
     */
    public final void startDownload() {
        boolean isNet = !TextUtils.isEmpty(videoUrl);
        if (isNet) {
            final SaveProgressDialog progressDialog = new SaveProgressDialog(context);
            List<String> urls = new ArrayList<>();
            urls.add(videoUrl);
            VideoFileSaver saver = new VideoFileSaver(context, urls);
            saver.progressListener = new VideoUtils.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    progressDialog.updateProgress(progress);
                }
            };
            saver.listener = new FileBatchSaver.Callback() {
                @Override
                public void onStarted() {
                    Activity activity = VideoUtils.getActivity(progressDialog.context);
                    // The dialog shows only for a live Activity; isDestroyed exists from API 17
                    // (JELLY_BEAN_MR1), so older versions skip that check.
                    if (!progressDialog.isShowing() && activity != null && !activity.isFinishing()
                            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        progressDialog.show();
                    }
                }

                @Override
                public void onCompleted(boolean success) {
                    // The dialog is dismissed on both outcomes, then a success or failure toast
                    // follows.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (success) {
                        ToastUtils.showToast("视频下载成功");
                    } else {
                        ToastUtils.showToast("视频下载失败");
                    }
                }
            };
            saver.start();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 是否点击过播放按钮
     */
    public boolean getIsPlayButtonClicked() {
        return playClicked;
    }

    /**
     * 设置视频播放进度回调
     */
    public void setProcessUpdateListener(ProgressUpdateListener l) {
        if (mediaController != null) {
            mediaController.setProcessUpdateListener(l);
        }
    }

    /**
     * 是否静音
     */
    public void setSoundOff(boolean isSoundOff) {
        // Sets only the flag: the player volume and icon change at the next prepare or switch tap.
        this.soundOff = isSoundOff;
    }

}
