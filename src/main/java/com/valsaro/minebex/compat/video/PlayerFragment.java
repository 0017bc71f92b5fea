/*
 * Plays the video whose path comes in the fragment arguments inside a controller view, with a mute
 * switch, full-screen sizing, system-bar styling that follows orientation, and a download button.
 * onCreateView reads the arguments and wires the player listeners. onAttach saves the status bar
 * color before applyWindowFlags first runs, and onConfigurationChanged reapplies the flags on
 * rotation. onPause records the position and onDestroy releases the player. A download runs from
 * the button to the host's permission request, then onGranted's network check, then startDownload,
 * which queues a DownloadTask and then a scan on one shared single-thread executor.
 */
package com.valsaro.minebex.compat.video;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dovar.dtoast.c;
import com.valsaro.android.hbvideoplayer.display.ActivityUtils;
import com.valsaro.android.hbvideoplayer.media.IjkVideoView;
import com.valsaro.android.hbvideoplayer.media.ControllerEventListener;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.netlibrary.download.FileDownloader;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NetworkTypeChecker;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.video.BeiDianMediaControllerBar;
import com.valsaro.video.BeiDianMediaControllerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器
 */
public class PlayerFragment extends Fragment implements PermissionCallback {

    private IjkVideoView videoView;
    BeiDianMediaControllerBar controllerBar;
    /**
     * Set only when the player reports prepared; it is null before that, which the sound switch
     * checks.
     */
    private IMediaPlayer mediaPlayer;
    private BeiDianMediaControllerView controllerView;

    /**
     * Captured in onAttach on API 21 and later and restored in portrait by applyWindowFlags; on
     * older versions it stays 0.
     */
    private int statusBarColor = 0;
    private float videoRatio;
    /**
     * Seek target used for a nonzero type; loaded from the position argument, updated in onPause
     * and reset to 0 in onDestroy.
     */
    private int playPosition = 0;
    private String videoPath;
    private Iterator<String> pathIterator = null;
    /**
     * Created lazily by startDownload and shared by DownloadTask and DownloadScanTask, so
     * downloads and scans run one at a time in submission order.
     */
    private ExecutorService downloadExecutor;

    public static PlayerFragment newInstance(Bundle args) {
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bd_fragment_player, container, false);
        // Here type defaults to 0, which means start at once and never seek.
        int type = getArguments().getInt("type", 0);
        boolean showDownload = getArguments().getBoolean("show_download", true);
        boolean fullScreenClose = getArguments().getBoolean("full_screen_close", false);
        boolean fullScreen = getArguments().getBoolean("full_screen", false);
        String typeText = getArguments().getString("type_text");
        playPosition = getArguments().getInt("position", 0);
        boolean autoPlay = getArguments().getBoolean("auto_play", false);
        boolean async = getArguments().getBoolean("async", false);

        if (fullScreen) {
            // 计算全屏的高度和宽度，有虚拟导航栏的情况要减去导航栏的高度
            if (BeidianUtils.hasNavigationBar(getActivity())) {
                // Example: a screen height of 2340, a status bar of 80, a bottom inset of 130 and
                // a width of 1080 give (2340 - 80 - 130) / 1080 ≈ 1.972.
                videoRatio = (float) (BeidianUtils.getScreenHeight(getActivity()) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight((Context) getActivity())) / BeidianUtils.getScreenWidth(getActivity());
            } else {
                videoRatio = (float) (BeidianUtils.getScreenHeight(getActivity()) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(getActivity());
            }
            // In full screen the full-screen button always closes the activity.
            fullScreenClose = true;
        } else {
            videoRatio = getArguments().getFloat("ratio", 9 / 16f);
        }
        // The list holds at most one path, so the error listener finds no further path to try;
        // with no path argument the view is given an empty string.
        List<String> videoPaths = new ArrayList<>();
        String path = getArguments().getString("path");
        if (path != null) {
            videoPath = path;
            videoPaths.add(path);
        }
        pathIterator = videoPaths.iterator();
        String filePath = "";
        if (pathIterator.hasNext()) {
            filePath = pathIterator.next();
        }
        controllerView = view.findViewById(R.id.media_controller_view);
        controllerView.setTitle(getArguments().getString("title"));
        controllerView.setType(type);
        controllerView.setTypeText(typeText);
        controllerView.setVideoRatio(videoRatio);
        controllerView.setCtrlBarVisibleTimeOut(2000);
        controllerBar = view.findViewById(R.id.media_controller_bar);

        videoView = view.findViewById(R.id.video_view);
        videoView.setFullScreen(fullScreen);
        videoView.setMediaController(controllerView);
        videoView.setRatio(0);
        videoView.setAsync(async);

        videoView.setVideoPath(filePath);
        videoView.requestFocus();
        controllerView.show();
        if (fullScreenClose) {
            controllerView.setFullScreenButtonListener(v -> getActivity().finish());
        }

        // Stores the prepared player, seeks only for a nonzero type, and applies muted, which
        // starts true, so playback begins silent with sound icon state 2.
        videoView.setOnPreparedListener(mediaPlayer -> {
            controllerView.setBuffering(false);
            PlayerFragment.this.mediaPlayer = mediaPlayer;
            if (type != 0) {
                videoView.seekTo(playPosition);
            }
            if (muted) {
                PlayerFragment.this.mediaPlayer.setVolume(0, 0);
                controllerBar.updateSoundIcon(2);
            }
        });

        // Returning true marks the error as handled after switching to the next path; false
        // reports it unhandled.
        videoView.setOnErrorListener((iMediaPlayer, what, extra) -> {
            if (pathIterator != null && pathIterator.hasNext()) {
                String nextPath = pathIterator.next();
                videoView.setVideoPath(nextPath);
                return true;
            }
            return false;
        });

        videoView.setOnBufferingStatusListener(new ControllerEventListener() {
            @Override
            public void onShown() {
                controllerView.setBuffering(false);
            }

            @Override
            public void onHidden() {
                controllerView.setBuffering(true);
            }
        });
        // Playback starts here for type 0 or when auto_play is set; the hosting activity always
        // sets auto_play.
        if (type == 0 || autoPlay) {
            videoView.start();
        }

        // The sound switch reads the field, not the listener parameter, so before prepare it only
        // flips the icon and the flag.
        controllerBar.setSoundSwitchClickListener(view1 -> {
            IMediaPlayer iVideoPlayer = mediaPlayer;
            Context context = MinebexApp.getApplication();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (muted) {
                // Unmuting uses the system music volume as a fraction, e.g. a current volume of 7
                // with a maximum of 15 gives 7 / 15 ≈ 0.467 on both channels.
                float volume = (mCurrentVolume * 1.0f) / mMaxVolume;
                if (iVideoPlayer != null) {
                    iVideoPlayer.setVolume(volume, volume);
                }
                controllerBar.updateSoundIcon(1);
            } else {
                if (iVideoPlayer != null) {
                    iVideoPlayer.setVolume(0, 0);
                }
                controllerBar.updateSoundIcon(2);
            }
            // Flipped last so both the branch above and later prepare callbacks see the state from
            // before the click.
            muted = !muted;
        });
        //下载按钮相关逻辑
        ImageView download = view.findViewById(R.id.media_controller_download);
        // The click only asks the host activity for storage permission, and the result arrives
        // through onGranted, onDenied or onNeverAskAgain; if the host is not a
        // PermissionRequester, nothing happens.
        download.findViewById(R.id.media_controller_download).setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            if (getActivity() instanceof PermissionRequester) {
                PermissionRequester permissionRequester = (PermissionRequester) getActivity();
                permissionRequester.requestPermission(PlayerFragment.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        if (showDownload) {
            download.setVisibility(View.VISIBLE);
        } else {
            download.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        int state = ActivityUtils.getScreenOrientation(getActivity());
        //根据当前的显示状态来定制fitsWindow
        controllerView.setFitsSystemWindows(state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getView().requestLayout();
    }

    @Override
    public void onPause() {
        videoView.pause();
        // A finished video saves 0, so the next seek starts from the beginning.
        playPosition = videoView.isPlaybackCompleted() ? 0 : videoView.getCurrentPosition();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
        // Playback stops before the view's resources are released.
        videoView.release(true);
        playPosition = 0;
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        Window window = getActivity().getWindow();

        // Saved before applyWindowFlags runs, because that method replaces the status bar color
        // with transparent outside portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarColor = window.getStatusBarColor();
        }
        int state = ActivityUtils.getScreenOrientation(getActivity());
        // Any orientation other than portrait is treated as landscape.
        applyWindowFlags(state != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        controllerView.setFitsSystemWindows(!isLandscape);
        applyWindowFlags(isLandscape, getActivity().getWindow());
    }

    private void applyWindowFlags(boolean isLandscape, Window window) {
        // On API 21 and later the translucent flags are cleared and the window draws the bars
        // itself: transparent in landscape, and otherwise the saved status color with a black
        // navigation bar. On API 19 and 20 the translucent flags are toggled instead, and on older
        // versions nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 这是设置状态栏、导航栏的部分
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isLandscape ? 0x00000000 : statusBarColor);
            window.setNavigationBarColor(isLandscape ? 0x00000000 : Color.BLACK);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isLandscape) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

    @Override
    public void onDenied() {
        DialogUtils.showPermissionDialog(getActivity(), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(getActivity(), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onGranted() {
        // Wi-Fi downloads at once and mobile data asks for confirmation first; with neither, the
        // user is told to check the connection.
        if (NetworkTypeChecker.isWifi(MinebexApp.getApplication())) {
            startDownload();
        } else if (NetworkTypeChecker.isMobile(MinebexApp.getApplication())) {
            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setPositiveButton("确定", (dialog, which) -> {
                startDownload();
                dialog.dismiss();
            }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).setMessage("当前为蜂窝网络，确定下载视频吗？").create().show();
        } else {
            c.a(getActivity(), "请检查网络连接");
        }
    }

    /**
     * Starts true, so each video opens muted.
     */
    boolean muted = true;

    /**
     * Each call queues another task on the same executor, so repeated clicks download the file
     * again, one after another.
     */
    public final void startDownload() {
        if (downloadExecutor == null) {
            downloadExecutor = Executors.newSingleThreadExecutor();
        }
        // With an empty videoPath (no path argument) nothing is queued and no toast appears.
        if (!TextUtils.isEmpty(videoPath)) {
            c.a(getActivity(), "开始下载");
            downloadExecutor.execute(new DownloadTask(downloadExecutor, videoPath));
        }
    }

    // 扫描下载文件
    static final class DownloadScanTask extends AsyncTask<Void, Void, Void> {

        private File file;

        public DownloadScanTask(File file) {
            this.file = file;
        }

        /**
         * Broadcasts a media scanner request for the file so that the media store indexes it;
         * exceptions are printed and swallowed.
         */
        private Void scanMediaFile() {
            try {
                long start = System.currentTimeMillis();
                MinebexApp.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
                long end = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void[] objects) {
            return scanMediaFile();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the broadcast has been sent.
            ToastUtils.showToast("下载完成");
        }
    }

    static final class DownloadTask implements Runnable {

        private String downloadPath;

        private ExecutorService executor;

        public DownloadTask(ExecutorService executor, String downloadPath) {
            this.downloadPath = downloadPath;
            this.executor = executor;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(downloadPath)) {
                return;
            }
            // Files go into the public DCIM/Camera folder, which is created if missing.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
            if (!file.exists()) {
                file.mkdirs();
            }
            long time = System.currentTimeMillis();
            String name = this.toString();
            String suffix = name.substring(name.indexOf("@"));
            final String path = file.getAbsolutePath() + File.separator + time + suffix + ".mp4";
            LogUtils.log("generateImgPath", path);
            final File target = new File(path);
            new FileDownloader().download(downloadPath, path, new FileDownloader.DownloadListener() {

                @Override
                public void onProgress(float v) {
                }

                @Override
                public void onStart() {
                    // The scan goes onto the single-thread executor, which is still busy running
                    // this task, so it can start only after run() returns.
                    if (executor != null) {
                        new DownloadScanTask(target).executeOnExecutor(executor);
                        LogUtils.log("onDownloadSuccess", "成功");
                    }
                }

                @Override
                public void onError() {
                    // A failure only shows a toast and a log entry; nothing is retried.
                    ToastUtils.showToast("下载失败");
                    LogUtils.log("onDownloadFailed", "失败");
                }
            });
        }
    }
}
