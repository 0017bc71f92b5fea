/*
 * Plays a locally stored video ad full screen with an ad card and a countdown, then reports the
 * outcome to the server. onCreateView reads the AdsInfo and optional WidgetInfo from the
 * arguments, binds the views and installs a play-state listener that drives the rest. onPrepared
 * starts a once-per-second Handler loop that handleMessage keeps alive; onCompletion reveals the
 * close button and prompt, unlocks back and posts VerifyVideoAdsRequest; onError finishes the
 * activity and deletes the video file. Card and prompt clicks open the app market and post
 * DownloadRecordRequest. onDestroy stops the loop and playback, unmutes audio and unregisters the
 * callback.
 */
package com.valsaro.minebex.videoads.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.android.hbvideoplayer.view.PlayerView;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.videoads.AdRegistry;
import com.valsaro.minebex.videoads.callback.AdCallback;
import com.valsaro.minebex.videoads.util.AppMarketUtils;
import com.valsaro.minebex.videoads.model.AdsInfo;
import com.valsaro.minebex.videoads.model.WidgetInfo;
import com.valsaro.minebex.videoads.request.DownloadRecordRequest;
import com.valsaro.minebex.videoads.request.VerifyVideoAdsRequest;

import java.io.File;

public class VideoAdsFragment extends BaseFragment implements View.OnClickListener, ClientCallback.HandlerCallback {

    PlayerView playerView;
    /**
     * Posts message 0 back to handleMessage. It is null until the player first prepares and again
     * after onDestroy, which is what ends the countdown loop.
     */
    ClientCallback timerHandler;
    //回调id
    private String callbackId;
    //广告接口
    AdCallback adsSession;
    //广告数据
    AdsInfo adsInfo;
    TextView timeView;
    View closeButton;
    ImageView voiceButton;
    ImageView promptImage;
    //视频播放完成标志位
    boolean videoCompleted;
    /**
     * Fetched lazily on the first voice button click.
     */
    private AudioManager audioManager;
    /**
     * Tracks whether this screen muted the music stream, so the voice button can toggle and
     * onDestroy can undo the mute.
     */
    private boolean muted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_video_ads, container, false);

        if (getArguments() != null) {
            Bundle args = getArguments();
            callbackId = args.getString("callbackId");
            adsSession = AdRegistry.getInstance().getListener(callbackId);
            // A missing or wrongly typed adsInfo argument leaves adsInfo null.
            Parcelable file = args.getParcelable("adsInfo");
            if (file instanceof AdsInfo) {
                adsInfo = (AdsInfo) file;
            }
            // The card travels as its own argument because AdsInfo does not write widgetInfo to
            // its parcel. It is attached only when the ad itself was present.
            Parcelable widgetFile = args.getParcelable("widgetInfo");
            if (widgetFile instanceof WidgetInfo && adsInfo != null) {
                adsInfo.widgetInfo = (WidgetInfo) widgetFile;
            }
        }

        boolean rightParmas = true;
        // Without ad data, the activity is finished and the view is returned unbound, leaving
        // playerView and the other views null. onPause and onDestroy guard against that.
        if (adsInfo == null) {
            finishActivity();
            rightParmas = false;
        }

        if (rightParmas) {
            //广告卡片相关数据区域
            ImageView iconView = (ImageView) mFragmentView.findViewById(R.id.iv_icon);
            TextView titleView = (TextView) mFragmentView.findViewById(R.id.tv_title);
            TextView descView = (TextView) mFragmentView.findViewById(R.id.tv_desc);
            TextView downLoadView = (TextView) mFragmentView.findViewById(R.id.btn_download);

            // The card views keep their layout defaults when no card was passed.
            if (adsInfo.widgetInfo != null) {
                ImageLoader.with(getContext()).load(adsInfo.widgetInfo.widgetIconUrl).into(iconView);
                titleView.setText(adsInfo.widgetInfo.widgetTitle);
                descView.setText(adsInfo.widgetInfo.widgetDesc);
                downLoadView.setText(adsInfo.widgetInfo.widgetBtnContent);
            }

            downLoadView.setOnClickListener(this);
            closeButton = mFragmentView.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(this);
            timeView = (TextView) mFragmentView.findViewById(R.id.tv_time);
            voiceButton = (ImageView) mFragmentView.findViewById(R.id.iv_voice);
            voiceButton.setOnClickListener(this);
            promptImage = (ImageView) mFragmentView.findViewById(R.id.iv_prompt);
            promptImage.setOnClickListener(this);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) promptImage.getLayoutParams();
            // Sizes the prompt image to a 540:720 aspect from the screen width; a 1080 px wide
            // screen gives a height of 1440 px.
            layoutParams.height = (int) (DeviceInfo.getScreenWidth(getContext()) * 720f / 540f);
            promptImage.setLayoutParams(layoutParams);
            ImageLoader.with(getContext()).load(adsInfo.promptUrl).into(promptImage);

            playerView = (PlayerView) mFragmentView.findViewById(R.id.player_view);
            playerView.setOnVideoPlayStateListener(new PlayerView.PlayStateListener() {
                @Override
                public void onPrepared() {
                    if (adsSession != null) {
                        AdCallback callback = adsSession;
                    }
                    // Reuses the handler if the player prepares again. The first tick is delayed
                    // one second, so the full duration shows first.
                    if (timerHandler == null) {
                        timerHandler = new ClientCallback(VideoAdsFragment.this);
                    }
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                    //显示播放时长
                    timeView.setText(String.valueOf(playerView.getDuration() / 1000));
                }

                @Override
                public void onCompletion() {
                    // Swaps the playback overlay for the end state: the close button and prompt
                    // image are shown, and the countdown, voice toggle and card are hidden.
                    closeButton.setVisibility(View.VISIBLE);
                    promptImage.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.GONE);
                    mFragmentView.findViewById(R.id.rl_widget).setVisibility(View.GONE);
                    mFragmentView.findViewById(R.id.fl_time).setVisibility(View.GONE);
                    FragmentActivity activity = getActivity();
                    // Only after the video has finished can the back key close the host activity.
                    if (activity instanceof VideoAdsActivity) {
                        ((VideoAdsActivity) activity).finishAllowed = true;
                    }

                    //上报视频播放完成
                    VerifyVideoAdsRequest request = new VerifyVideoAdsRequest();
                    // bizId is sent even when empty, but its cipherText only when non-empty.
                    // extraData is likewise added only when non-empty.
                    String bizId = adsInfo.bizId;
                    request.mEntityParams.put("bizId", bizId);
                    if (!TextUtils.isEmpty(bizId)) {
                        request.mEntityParams.put("cipherText", AppMarketUtils.encrypt(bizId));
                    }
                    String sceneId = adsInfo.sceneId;
                    request.mEntityParams.put("sceneId", sceneId);
                    String extra = adsInfo.extra;
                    if (!TextUtils.isEmpty(extra)) {
                        request.mEntityParams.put("extraData", extra);
                    }
                    request.setRequestListener(new ResultCallback() {
                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            //上报广告事件请求失败
                            if (adsSession != null) {
                                AdCallback callback = adsSession;
                            }
                        }

                        @Override
                        public void onSuccess(Object result) {
                            //上报广告事件请求成功
                            if (adsSession != null) {
                                AdCallback callback = adsSession;
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // The request goes to ApiBlockChecker.checkBlocked, and the video counts as
                    // completed however the reporting ends.
                    ApiBlockChecker.checkBlocked(request);
                    // Marks playback as done, so onResume stops re-applying the player's window
                    // insets.
                    videoCompleted = true;

                    // Stops the countdown so the hidden time view no longer updates.
                    if (timerHandler != null) {
                        timerHandler.removeMessages(0);
                    }
                }

                @Override
                public void onError() {
                    // On playback failure, the screen closes without reporting completion and the
                    // countdown stops.
                    finishActivity();
                    if (timerHandler != null) {
                        timerHandler.removeMessages(0);
                    }

                    //播放失败删除本地文件
                    File file = new File(adsInfo.filePath);
                    // The file is deleted only if it exists, and the result of delete is not
                    // checked.
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });

            Bundle bundle = new Bundle();
            bundle.putString("path", adsInfo.filePath);
            // Passes the local path and the screen's height-to-width ratio to the player; a 1080 x
            // 2340 screen gives 2340 / 1080 ≈ 2.17. The float cast keeps the division from
            // truncating to 2.
            float ratio = (float) DeviceInfo.getScreenHeight(getContext()) / DeviceInfo.getScreenWidth(getContext());
            bundle.putFloat("ratio", ratio);
            playerView.setupPlayer(bundle);
            //设置控制面板的显示隐藏
            playerView.controllerView.titleBarEnabled = false;
            playerView.controllerView.controllerBarEnabled = false;
            playerView.controllerView.controlsEnabled = false;
            playerView.setAdjustEnable(false);
        }

        return mFragmentView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Shows the remaining whole seconds and reschedules itself every second while the handler
        // exists. For a 30000 ms video at position 12500 ms, it shows (30000 - 12500) / 1000 = 17.
        if (msg.what == 0) {
            //时间计时逻辑
            timeView.setText(String.valueOf((playerView.getDuration() - playerView.getCurrentPosition()) / 1000));
            if (timerHandler != null) {
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the card button and the prompt image open the market listing and record the
        // landing.
        if (id == R.id.btn_download) {
            launchDownload();
        } else if (id == R.id.iv_prompt) {
            launchDownload();
        } else if (id == R.id.btn_close) {
            // Finishes the activity directly, bypassing the onBackPressed gate.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (id == R.id.iv_voice) {
            //开关声音
            if (audioManager == null && getContext() != null) {
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                // Mutes or unmutes the device-wide music stream rather than only the player, and
                // flips the icon to match.
                if (muted){
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    muted = false;
                    voiceButton.setImageResource(R.drawable.ic_video_ads_voice);
                }else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    muted = true;
                    voiceButton.setImageResource(R.drawable.ic_video_ads_voice_close);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        // Re-applies window insets to the player on every resume until the video completes.
        if (!videoCompleted) {
            playerView.applySystemWindowInsets(getActivity());
        }
    }

    @Override
    public void onPause() {
        // playerView is null when onCreateView stopped early on missing ad data.
        if (playerView != null) {
            playerView.pausePlayback();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing pending ticks and clearing the field breaks the handleMessage loop, which
        // reschedules only while timerHandler is non-null.
        if (timerHandler != null) {
            timerHandler.removeMessages(0);
            timerHandler = null;
        }
        if (playerView != null) {
            playerView.stopPlayback();
        }
        // Undoes a mute this screen applied, so the music stream is not left muted after the ad
        // closes.
        if (muted && audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            muted = false;
        }
        //注销回调接口引用
        AdRegistry.getInstance().adListeners.remove(callbackId);
        super.onDestroy();
    }

    /**
     * 关闭当前activity
     */
    void finishActivity() {
        // Does nothing when the fragment is no longer attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 启动下载
     */
    private void launchDownload() {
        // Opens the market for adsInfo.packageName first, then posts the landing record without
        // checking whether the market opened.
        AppMarketUtils.openMarket(getContext(), adsInfo.packageName);
        //落地上报
        sendDownloadRecord();
    }

    /**
     * 落地上报
     */
    private void sendDownloadRecord() {
        // Uses fixed scene IDs for this ad type. The request's result is ignored apart from
        // printing errors.
        DownloadRecordRequest request = new DownloadRecordRequest();
        String layoutScene = "rebate_fish_video";
        request.setLayoutScene(layoutScene);
        String backflowScene = "fish";
        request.setBackflowScene(backflowScene);
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onComplete() {

            }
        });
        ApiBlockChecker.checkBlocked(request);
    }
}
