/*
 * Plays one video URL full screen inside a dialog. newInstance stores the URL, onAttach keeps the
 * context, onCreateView reads the URL and wires the close button, and onStart sizes the window,
 * resolves an Activity and starts playback. The window stays fully dimmed with the loading view
 * shown until the player is prepared; then the dim is cleared and the media controller is moved
 * into its container.
 */
package com.valsaro.beishop.home.detail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;

public class MaterialFullScreenVideoDialogFragment extends DialogFragment {
    private String videoUrl;
    Context context;
    private ViewGroup rootView;
    private View closeView;
    View loadingView;
    VideoView videoView;
    ViewGroup mediaCtrlContainer;
    MediaController mediaController;

    @SuppressLint("ValidFragment")
    public MaterialFullScreenVideoDialogFragment() {
    }

    /**
     * Create the dialog through this factory, because onCreateView reads the URL back from the
     * "video_url" argument and getArguments() is null for a fragment never given a bundle.
     */
    public static MaterialFullScreenVideoDialogFragment newInstance(String videoUrl) {
        MaterialFullScreenVideoDialogFragment dialog = new MaterialFullScreenVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("video_url", videoUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        videoUrl = getArguments().getString("video_url");
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_material_circle_float_video, container, false);
        loadingView = rootView.findViewById(R.id.loading_view);
        videoView = rootView.findViewById(R.id.video_view);
        mediaCtrlContainer = rootView.findViewById(R.id.media_ctrl_container);
        closeView = rootView.findViewById(R.id.iv_close);
        // Playback is stopped only after dismiss, and an exception from stopPlayback is only
        // printed.
        closeView.setOnClickListener(v -> {
            // 关闭
            dismiss();
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return rootView;
    }

    /**
     * onStart runs each time the dialog becomes visible, so each run applies the window settings
     * again, reassigns the player listeners, builds a new controller and starts the video again.
     */
    @Override
    public void onStart() {
        super.onStart();

        // 设置窗口参数并去掉窗口背景
        Window window = getDialog().getWindow();
        if (null == window)
            return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Top gravity and match-parent on both axes make the dialog cover the screen; a dim of 1.0
        // hides what is behind until the prepared listener drops it to 0.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置遮挡度
        layoutParams.dimAmount = 1.0f;

        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(null);
        // 设置点击外侧不消失
        setCancelable(true);
        // Cancelable stays true, so the back key still closes the dialog; only touches outside the
        // window are ignored.
        getDialog().setCanceledOnTouchOutside(false);

        Activity activity;
        // A plain Activity context is used as is, and any other context goes through
        // BeidianUtils.getActivity. A null result skips all playback setup.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = BeidianUtils.getActivity(context);
        }

        if (activity != null) {

            // This runs once the URI set below is prepared. It reads mediaController, which is
            // assigned before start() is called.
            videoView.setOnPreparedListener(mp -> {
                // 准备完成后隐藏加载视图
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                Window dialogWindow = getDialog().getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams params = dialogWindow.getAttributes();
                    // 取消遮罩
                    params.dimAmount = 0.0f;
                    dialogWindow.setAttributes(params);
                }

                // A view can have only one parent, so the controller is detached first; addView
                // would throw otherwise.
                ViewGroup parent = (ViewGroup) mediaController.getParent();
                if (parent != null) {
                    parent.removeView(mediaController);
                }
                mediaCtrlContainer.removeAllViews();
                mediaCtrlContainer.addView(mediaController);

            });
            videoView.setOnCompletionListener(mp -> {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            });
            videoView.setOnCompletionListener(mp -> mediaController.setMediaPlayer(videoView));

            // Returning false reports the error as unhandled, so VideoView goes on with its own
            // error handling.
            videoView.setOnErrorListener((mp, what, extra) -> {

                com.dovar.dtoast.c.a(context, "播放异常");
                return false;
            });

            // 获取视频地址
            Uri uri = Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            // 初始化控制栏控件
            mediaController = new PersistentMediaController(activity);

            videoView.setMediaController(mediaController);
            videoView.start();
        }

    }
}
