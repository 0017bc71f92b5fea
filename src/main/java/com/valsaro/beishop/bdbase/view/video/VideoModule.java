/*
 * Builds and drives an inline video player. The constructor inflates the player layout, configures
 * the controller and connects the player callbacks, and the module then decides when to start,
 * pause or retry playback. These decisions read flags in a PlayConditions instance, which is also
 * handed to VideoScrollHelper, and compare the pager's current page with videoPage. Delayed work
 * goes through a ClientCallback handler using message codes 1 (show the network toast), 2 (hide
 * it), 3 (retry after an error) and 4 (delayed start). release() undoes the registrations made by
 * the constructor and bindPager.
 */
package com.valsaro.beishop.bdbase.view.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.android.hbvideoplayer.media.ControllerActionListener;
import com.valsaro.android.hbvideoplayer.media.ControllerEventListener;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.RotationView;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.MediaCallbacks;
import com.valsaro.beishop.bdbase.PageCallback;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.event.ClearSelectionEvent;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.save.VideoSaveTask;
import com.valsaro.beishop.bdbase.view.BdNestedScrollView;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.bdbase.view.FloatingEntryView;
import com.valsaro.beishop.bdbase.view.ListeningScrollView;
import com.valsaro.beishop.bdbase.view.SnapScrollLayout;
import com.valsaro.beishop.bdbase.view.video.helper.PlayConditions;
import com.valsaro.beishop.bdbase.view.video.helper.VideoNetChangeHelper;
import com.valsaro.beishop.bdbase.view.video.helper.VideoScrollHelper;
import com.valsaro.video.BeiDianMediaControllerBar;
import com.valsaro.video.BeiDianMediaControllerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoModule implements ViewPager.OnPageChangeListener, ClientCallback.HandlerCallback, PageCallback, NetChangeListener, PlayStatusListener {

    /**
     * A null or empty path makes startPlayback and saveVideo do nothing and makes onPageSelected
     * return early.
     */
    public String videoPath;

    private View attachedView;
    private ImageView firstFrameView;
    private ImageView playFirstFrameView;
    public IjkVideoView videoView;
    public View controllerFrame;

    /**
     * currentPage is updated by onPageSelected. videoPage is the page that holds the video; -1
     * means none is set, and then the page checks never block.
     */
    public int currentPage = 0;
    public int videoPage = -1;

    private boolean pendingResume = false;

    /**
     * This is the position to seek back to after an error retry. It is captured only while it is
     * 0, so the first failure's position is kept across retries, and it is reset on completion.
     */
    private int savedPosition = 0;
    public boolean started = false;
    /**
     * Set by an error with code -10000 and cleared when the player prepares again.
     */
    public boolean hasError = false;
    /**
     * Counts retries for error code -10000. Once it reaches 3, further errors are ignored until
     * completion resets it.
     */
    private int errorCount = 0;
    /**
     * Set in onPrepared and null before the first prepare, so until then the mute switch changes
     * nothing.
     */
    IMediaPlayer mediaPlayer;


    private ClientCallback messageHandler;
    private TextView toastView;
    private View videoContainer;
    private RotationView bufferProgress;
    public ImageView downloadButton;

    private Context context;
    private VideoScrollHelper pageHelper;
    private int screenWidth;
    public VideoStateListener stateListener;
    /**
     * The same instance is passed to VideoScrollHelper, so flags it changes affect every check
     * made here.
     */
    public final PlayConditions playState = new PlayConditions();

    //自定义控制器
    public BeiDianMediaControllerView mediaController;
    BeiDianMediaControllerBar controllerBar;

    private ImageView fullScreenButton;
    public PlayActionListener startCallback;
    public VideoPlaybackListener playbackListener;
    public IMediaPlayer.OnCompletionListener completionListener;
    public View.OnClickListener downloadListener;

    /**
     * 1 is the primary mode. Only in this mode are network prompts shown and the controller
     * re-shown while paging.
     */
    public int displayMode = 1;

    public VideoModule(AnalyseFragment fragment, final View.OnClickListener fullScreenClick, final IMediaPlayer.OnPreparedListener preparedListener) {
        this(fragment, fullScreenClick, preparedListener, 0f);
    }

    /**
     * A null fragment returns at once and leaves every view and handler field null, so the module
     * cannot be used after that.
     */
    public VideoModule(AnalyseFragment fragment, final View.OnClickListener fullScreenClick, final IMediaPlayer.OnPreparedListener preparedListener, float ratio) {
        if (fragment == null) {
            return;
        }

        context = fragment.getActivity();

        screenWidth = BeidianUtils.getScreenWidth(context);

        View videoView = View.inflate(context, R.layout.layout_video, null);
        controllerBar = videoView.findViewById(R.id.media_controller_bar);

        controllerFrame = videoView.findViewById(R.id.media_controller_frame);

        bufferProgress = videoView.findViewById(R.id.media_controller_buffer_pb);
        toastView = videoView.findViewById(R.id.pdt_video_toast);
        firstFrameView = videoView.findViewById(R.id.pdt_fake_first_frame_iv);
        playFirstFrameView = videoView.findViewById(R.id.pdt_fake_first_frame_iv_bofang);
        downloadButton = videoView.findViewById(R.id.media_controller_download);
        mediaController = videoView.findViewById(R.id.media_controller_view);
        fullScreenButton = videoView.findViewById(R.id.media_controller_full_screen);
        this.videoView = videoView.findViewById(R.id.video_view);

        videoContainer = videoView.findViewById(R.id.fl_video);

        mediaController.setCtrlBarVisibleTimeOut(2000);//设置bar的显示时间
        assert mediaController != null;
        mediaController.setType(1);
        mediaController.setTypeText(null);
        mediaController.setPlayPauseButtonDrawables(new int[]{R.drawable.ic_video_play, R.drawable.ic_video_pause});
        mediaController.setAdjustEnable(false);
        mediaController.setIsConsumeTouch(false);
        // A ratio of 0, which the three-argument constructor passes, falls back to 1.0.
        if (ratio == 0) {
            mediaController.setVideoRatio(1.0f);
        } else {
            mediaController.setVideoRatio(ratio);
        }

        mediaController.setTitle("video");
        mediaController.setType(1);
        mediaController.setFitsSystemWindows(true);
        mediaController.showBuffering();
        this.videoView.setMediaController(mediaController);
        this.videoView.setRatio(0);
        this.videoView.setAsync(true);
        this.videoView.requestFocus();

        errorCount = 0;

        // manualPaused is used as the mute flag. It starts as the Wi-Fi check result, and when it
        // is true onPrepared zeroes the volume and sets sound icon 2.
        playState.manualPaused = NetworkTypeChecker.isWifi(MinebexApp.getApplication());


        /*设置自定义播放器按钮点击回调*/
        mediaController.setOnButtonClickListener(new ControllerActionListener() {
            // When playback has completed (paused is true), clearing inView makes tryPlay start at
            // once instead of scheduling the delayed message 4. Hiding also clears fullScreen and
            // paused.
            @Override
            public final void onHidden() {
                if (playState.paused) {
                    playState.inView = false;
                    tryPlay();
                }

                showToast();
                playState.fullScreen = false;

                playState.paused = false;
                if (playbackListener != null) {
                    playbackListener.onPlay();
                }
            }

            // Showing the controller sets fullScreen. This blocks resumePlayback, page-driven
            // switching in onPageSelected and resuming on network change until the controller
            // hides again.
            @Override
            public final void onShown() {
                playState.fullScreen = true;
                if (playbackListener != null) {
                    playbackListener.onPause();
                }
            }
        });

        this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // There are at most three retries: on successive -10000 errors errorCount goes
                // 0→1→2→3, and each such error schedules message 3 after 3 s. A fourth error
                // returns immediately. Every path returns true.
                if (errorCount >= 3) {
                    return true;
                }
                if (DeviceInfo.isDebuggable()) {
                    com.dovar.dtoast.c.a(context, "LIVESHOW onError()");
                }
                if (what == -10000) {
                    hasError = true;
                    // Only the first failure records the position, so a retry that fails again
                    // still seeks to the original spot.
                    if (savedPosition == 0) {
                        savedPosition = mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
                    }
                    mediaController.setBuffering(true);
                    messageHandler.sendEmptyMessageDelayed(3, 3000L);
                    errorCount++;
                }

                return true;
            }
        });

        //播放前进行回调
        this.videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {

                // Prepare clears the error state and hides the cover image. It also sets finished,
                // which sends resumePlayback through adjustWindowLayout and stops a pending
                // message 4 from starting playback again.
                hasError = false;
                mediaController.setBuffering(false);
                mediaPlayer = mp;

                firstFrameView.setVisibility(View.GONE);
                playState.finished = true;

                if (playState.manualPaused) {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    controllerBar.updateSoundIcon(2);
                }


                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });

        //播放缓冲监听
        this.videoView.setOnBufferingStatusListener(new ControllerEventListener() {
            @Override
            public void onHidden() {
                mediaController.setBuffering(true);
            }

            @Override
            public void onShown() {
                mediaController.setBuffering(false);
            }

        });

        this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {

                // Completion resets savedPosition and errorCount so the next error starts fresh,
                // and shows both cover images. With paused and inView true, the next controller
                // hide restarts playback immediately.
                playState.paused = true;
                savedPosition = 0;
                errorCount = 0;
                playState.inView = true;
                playState.fullScreen = false;
                playFirstFrameView.setVisibility(View.VISIBLE);
                firstFrameView.setVisibility(View.VISIBLE);
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    downloadListener.onClick(v);
                }
            }
        });
        //静音开关
        controllerBar.setSoundSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unmuting scales the music stream level into 0–1: a stream volume of 6 with a
                // maximum of 15 gives 0.4 on both channels. The flag and the icon change only when
                // a player exists.
                boolean isMute = playState.manualPaused;
                IMediaPlayer player = mediaPlayer;
                if (isMute) {
                    AudioManager audioMgr = (AudioManager) MinebexApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    float maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) * 1.0f / maxVolume;
                    if (player != null) {
                        player.setVolume(volume, volume);
                        controllerBar.updateSoundIcon(1);
                        playState.manualPaused = false;
                    }
                } else {
                    if (player != null) {
                        player.setVolume(0.0f, 0.0f);
                        controllerBar.updateSoundIcon(2);
                        playState.manualPaused = true;
                    }
                }
            }
        });

        bufferProgress.setVisibility(View.GONE);

        //设置全屏点击监听
        mediaController.setFullScreenButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenClick.onClick(v);
            }
        });

        // Messages posted to this handler arrive in handleMessage of this module.
        messageHandler = new ClientCallback(this);

        VideoNetChangeHelper.getInstance();
        // Registers for network changes; release() later removes this module's weak references
        // again.
        VideoNetChangeHelper.addListener(this);


        pageHelper = new VideoScrollHelper(this, playState);

        if (null != fragment && fragment instanceof AnalyseFragment) {
            if (fragment instanceof BdBaseFragment) {
                ((BdBaseFragment) fragment).addPageObserver(this);
            }
        }
    }

    private boolean isPrimaryMode() {
        return displayMode == 1;
    }

    /**
     * Registers the helper's listener on the first matching container type. The
     * ListeningScrollView branch checks membership first, so repeated calls do not add the
     * callback twice. For any other view type the container is only stored as anchorView.
     */
    public final void attachScrollContainer(View scrollView) {
        if (pageHelper == null || scrollView == null) {
            return;
        }
        pageHelper.anchorView = scrollView;
        if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(pageHelper.scrollListener);
        } else if (scrollView instanceof BdNestedScrollView) {
            ((BdNestedScrollView) scrollView).addScrollChangeListener(pageHelper.scrollChangeListener);
        } else if (scrollView instanceof ListeningScrollView) {
            ListeningScrollView dragView = (ListeningScrollView) scrollView;
            if (pageHelper.visibilityCallback != null && !dragView.snapPagers.contains(pageHelper.visibilityCallback)) {
                dragView.snapPagers.add(pageHelper.visibilityCallback);
            }
        }
    }

    /**
     * The container is stored so that release() can unregister this module. An unset videoPage
     * becomes 0, so the video is then taken to be on the first page.
     */
    public final void bindPager(View container) {
        if (container == null) {
            return;
        }
        if (container instanceof ViewPager) {
            ((ViewPager) container).addOnPageChangeListener(this);
        } else if (container instanceof SnapScrollLayout) {
            ((SnapScrollLayout) container).addOnPageChangeListener(this);
        }
        attachedView = container;

        if (videoPage == -1) {
            videoPage = 0;
        }
    }

    public final void setVideoRatio(int ratio) {
        if (videoView != null) {
            videoView.setRatio(ratio);
        }
    }

    private void tryPlay() {

        // Without the network flag, playback never starts; the prompt appears only in primary
        // mode.
        if (!playState.wifiConnected) {
            if (isPrimaryMode()) {
                com.dovar.dtoast.c.a(context, "请检查网络连接");
            }
            return;
        }

        // 当前位置不是视频，不播放
        if (hasVideoPage() && !isCurrentPage()) {
            return;
        }

        // 需要延时的情况下延后开始播放
        if (playState.lastChangeTime > 0 && playState.inView) {
            messageHandler.removeMessages(4);
            messageHandler.sendEmptyMessageDelayed(4, playState.lastChangeTime);
        } else {
            startPlayback();
        }
    }

    public PlayConditions getPlayState() {
        return playState;
    }

    public void setVideoPage(int page) {
        videoPage = page;
    }

    public void setStateListener(VideoStateListener listener) {
        stateListener = listener;
    }

    private void startPlayback() {

        // started is set only when a startCallback exists; stateListener is told about every start
        // that has a path.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (stateListener != null) {
            stateListener.onStart();
        }

        if (startCallback != null) {
            startCallback.onTriggered();
            started = true;
        }

        playState.paused = false;
        bufferProgress.setVisibility(View.VISIBLE);
        playFirstFrameView.setVisibility(View.GONE);

        // The steps run in order: set the path, release the current player, then open, resume and
        // start again.
        videoView.setVideoPath(videoPath);

        videoView.release(true);
        videoView.openVideo();
        videoView.resume();
        videoView.invalidate();
        videoView.start();


        // Once playback has started, inView is false, so later tryPlay calls skip the delayed
        // path.
        playState.inView = false;
    }


    /**
     * The container is detached by clearing all children of its current parent, which also removes
     * anything else in that parent; it is then added to container and fills it. LayoutParams are
     * replaced only for RelativeLayout and FrameLayout, so other containers keep what addView
     * assigned. land selects the full-screen button icon. A null container returns without
     * changes.
     */
    public final void attachVideoTo(final ViewGroup container, boolean land) {
        if (container == null) {
            if (LogUtils.debug) {
                com.dovar.dtoast.c.a(context, "视频加载布局为空");
            }
            return;
        }

        // 向视频显示容器中增加控件
        if (videoContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoContainer.getParent()).removeAllViews();
        }
        container.addView(videoContainer);
        if (container instanceof RelativeLayout) {
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (container instanceof FrameLayout) {
            videoContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (controllerBar != null && controllerBar.fullScreenButton != null) {
            controllerBar.fullScreenButton.setImageResource(land ? R.drawable.ic_video_suofang2 : R.drawable.ic_video_suofang);
        }

    }

    public final void attachVideoToGroup(ViewGroup container) {
        attachVideoTo(container, false);
    }

    /**
     * Page callbacks toggle userAllowed, which onPageSelected requires before it resumes.
     */
    @Override
    public final void onLoad() {
        playState.userAllowed = true;
        resumePlayback();
    }

    @Override
    public final void onRetry() {
        playState.userAllowed = false;
        pausePlayback();
    }

    /**
     * Removes the helper's lifecycle fragment only if it is found by its tag;
     * commitAllowingStateLoss also allows the removal after the state has been saved.
     */
    @Override
    public final void onFinish() {
        if (pageHelper != null && pageHelper.fragmentManager != null && pageHelper.fragmentManager.findFragmentByTag(VideoScrollHelper.FRAGMENT_CLASS_NAME) != null) {
            pageHelper.fragmentManager.beginTransaction().remove(pageHelper.lifeCycleFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes every weak reference that points at this module while holding
     * VideoNetChangeHelper.LOCK, so the listener list is not changed by other code in the middle
     * of the loop.
     */
    public final void release() {
        VideoNetChangeHelper.getInstance();
        synchronized (VideoNetChangeHelper.LOCK) {
            if (VideoNetChangeHelper.containsListener(this)) {
                Iterator<WeakReference<NetChangeListener>> iterator = VideoNetChangeHelper.listeners.iterator();
                while (iterator.hasNext()) {
                    WeakReference<NetChangeListener> reference = iterator.next();
                    if (reference != null && reference.get() == this) {
                        iterator.remove();
                    }
                }
            }
        }

        // Messages 1–4 are cleared so none fires after release.
        messageHandler.removeMessages(1);
        messageHandler.removeMessages(2);
        messageHandler.removeMessages(3);
        messageHandler.removeMessages(4);

        videoView.stopPlayback();
        videoView.release(true);

        if (attachedView != null) {
            // For a SnapScrollLayout only the first matching listener is removed; a ViewPager
            // removes it through its own API.
            if (attachedView instanceof SnapScrollLayout) {
                if (!((SnapScrollLayout) attachedView).pageChangeListeners.isEmpty()) {
                    Iterator iterator = ((SnapScrollLayout) attachedView).pageChangeListeners.iterator();
                    while (iterator.hasNext()) {
                        if ((ViewPager.OnPageChangeListener) iterator.next() == this) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            } else if (attachedView instanceof ViewPager) {
                ((ViewPager) attachedView).removeOnPageChangeListener(this);
            }
        }

        if (playbackListener != null) {
            playbackListener.onRelease();
        }
    }

    /**
     * With videoPage 0 and currentPage 1, the page checks make tryPlay, pausePlayback and
     * resumePlayback return without acting. With videoPage -1 they never block.
     */
    private boolean hasVideoPage() {
        return videoPage >= 0;
    }

    private boolean isCurrentPage() {
        return videoPage == currentPage;
    }

    /**
     * Any position other than 0 hides the controller. On page 0 the video container scrolls by the
     * swipe offset so the video moves with the page: an offset of 300 px scrolls it to x = 300. An
     * offset of 0 returns early.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 当页面不是第一页时，隐藏控制器
        if (position != 0) {
            if (mediaController.getVisibility() != View.GONE) {
                mediaController.setVisibility(View.GONE);
            }
            return;
        }

        if (positionOffsetPixels == 0) {
            return;
        }

        if (mediaController.getVisibility() != View.VISIBLE && isPrimaryMode()) {
            mediaController.setVisibility(View.VISIBLE);
        }

        videoContainer.scrollTo(positionOffsetPixels, videoContainer.getScrollY());
    }

    /**
     * currentPage is updated before any early return, so later page checks see the new page even
     * without a path.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (TextUtils.isEmpty(videoPath) || !hasVideoPage()) {
            return;
        }

        // Both resuming on the video page and pausing elsewhere need every flag to allow autoplay;
        // otherwise the player is left as it is.
        if (!playState.fullScreen && !playState.paused && playState.autoPlayEnabled && playState.userAllowed && playState.wifiConnected) {
            if (position == videoPage) {
                resumePlayback();
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
    }

    /**
     * At rest the container snaps to 0 on the first page or to screenWidth otherwise, replacing
     * the partial offset left by onPageScrolled.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (currentPage == 0) {
                videoContainer.scrollTo(0, videoContainer.getScrollY());
            } else {
                videoContainer.scrollTo(screenWidth, videoContainer.getScrollY());
            }
        }
    }

    public final void showCover(String picture) {
        videoContainer.setVisibility(View.VISIBLE);
        ImageLoader.with(context).asBitmap().load(picture).into(firstFrameView);
    }

    /**
     * The path is always stored. Playback is attempted only on page 0 while inView is set and the
     * network flag allows it. Other cases just toggle the controller, except that a missing
     * network flag returns without toggling.
     */
    public final void setVideoUrl(String playUrl) {
        videoPath = playUrl;

        if (currentPage == 0 && context != null && playState.inView) {
            if (!playState.wifiConnected) {
                return;
            }

            // When FloatingEntryView reports the permission, the user has to confirm first.
            // Confirming posts ClearSelectionEvent and clears inView, so tryPlay starts
            // immediately.
            if (FloatingEntryView.isPermissionGranted()) {
                CommonAlertDialog dialog = new CommonAlertDialog(context);
                dialog.setMessageText((CharSequence) "是否要结束当前观看的直播");
                dialog.setMessageGravity(Gravity.CENTER);
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ClearSelectionEvent());
                        dialog.dismiss();
                        playState.inView = false;
                        tryPlay();
                        showToast();
                    }
                });
                dialog.show();
            } else {
                tryPlay();
                showToast();
            }
        } else {
            mediaController.toggleController();
        }
    }

    /**
     * Nothing happens for an empty path. The single URL goes to VideoSaveTask; progress updates
     * fill the dialog, which is shown on start and dismissed on finish with a success or failure
     * toast.
     */
    public final void saveVideo() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (playbackListener != null) {
                playbackListener.onSave();
            }

            final LoadingProgressDialog progressDialog = new LoadingProgressDialog(context);
            List<String> list = new ArrayList<>();
            list.add(videoPath);
            VideoSaveTask saveTask = new VideoSaveTask(context, list);
            saveTask.downloadListener = new MediaCallbacks.MediaCallback() {
                @Override
                public final void onProgress(int itemWeight) {
                    progressDialog.updateProgress(itemWeight);
                }
            };
            saveTask.callback = new SaveFileTask.SaveCallback() {
                @Override
                public final void onStart() {
                    progressDialog.showDialog();
                }

                @Override
                public final void onFinish(boolean success) {
                    progressDialog.dismissDialog();
                    if (success) {
                        com.dovar.dtoast.c.a(context, "视频下载成功");
                    } else {
                        com.dovar.dtoast.c.a(context, "视频下载失败");
                    }
                }
            };
            saveTask.startSaving();
        }
    }

    public final boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public final void pausePlayback() {
        if (hasVideoPage() && !isCurrentPage()) {
            return;
        }

        videoView.pause();
    }

    /**
     * finished is set in onPrepared, so an already prepared player is restarted through
     * adjustWindowLayout. Before that, tryPlay is used unless the view reports that it is playing.
     */
    public final void resumePlayback() {
        if (hasVideoPage() && !isCurrentPage()) {
            return;
        }

        if (playState.fullScreen) {
            return;
        }

        if (playState.finished) {
            adjustWindowLayout(true);
        } else if (!videoView.isPlaying()) {
            tryPlay();
        }
    }

    // 仅主模式下显示网络提示
    private void showToast() {
        if (!isPrimaryMode()) return;

        if (toastView.getVisibility() == View.VISIBLE) {
            return;
        }

        // The toast is requested when no activity is found or the device is not on Wi-Fi. Message
        // 1 shows it and schedules its hiding 5 s later.
        Activity activity = BeidianUtils.getActivity(context);
        if (activity == null || !NetworkTypeChecker.isWifi(activity)) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Removing pending messages with the same code drops duplicates queued in the
                // meantime before acting.
                messageHandler.removeMessages(1);
                toastView.setVisibility(View.VISIBLE);
                messageHandler.sendEmptyMessageDelayed(2, 5000L);
                break;
            case 2:
                messageHandler.removeMessages(2);
                toastView.setVisibility(8);
                break;
            // This is the delayed start from tryPlay. It is dropped if the player prepared in the
            // meantime or the user paged away during the delay.
            case 4:
                if (playState.canAutoPlay()) {
                    if (playState.finished) {
                        break;
                    }
                    if (hasVideoPage() && !isCurrentPage()) {
                        break;
                    }
                    startPlayback();
                }
                break;
            // tryPlay starts the stream again, and seekTo returns to the position captured by the
            // first error.
            case 3:
                messageHandler.removeMessages(3);
                if (videoView != null && mediaController != null) {
                    tryPlay();
                    if (savedPosition >= 0) {
                        videoView.seekTo(savedPosition);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * wifiConnected is set true for every network type, while networkAvailable is true only for
     * type 1. Resuming and notifying stateListener need a prepared (finished) player that is not
     * paused. A change before prepare therefore only updates the flags and may show the toast.
     */
    @Override
    public final void onNetChanged(int networkType) {
        if (networkType == 1) {
            showToast();
        }
        playState.wifiConnected = true;
        playState.networkAvailable = networkType == 1;

        if (!playState.finished) {
            return;
        }

        if (playState.paused) {
            return;
        }

        if (!isPlaying() && !playState.fullScreen) {
            resumePlayback();
        }

        if (stateListener != null) {
            stateListener.onNetChanged(networkType);
        }
    }

    // 首帧遮罩已隐藏时重新开始播放并刷新窗口布局
    public final void adjustWindowLayout(boolean needChange) {
        // If needChange is false or playback is paused, this returns at once. The restart also
        // needs an activity with a decor view.
        if (!needChange || playState.paused) {
            return;
        }
        Activity activity = BeidianUtils.getActivity(context);


        if (activity == null || activity.getWindow().getDecorView() == null) {
            return;
        }

        if (playFirstFrameView.getVisibility() == View.GONE) {
            mediaController.setFitsSystemWindows(true);
            videoView.start();
            activity.getWindow().getDecorView().requestLayout();
        }
    }


    /**
     * Told each time playback of the video path starts and when the network type changes.
     */
    public static class VideoStateListener implements NetChangeListener {
        /**
         * Empty defaults let subclasses override only the callback they need.
         */
        public void onStart() {
        }

        @Override
        public void onNetChanged(int connectState) {
        }
    }
}
