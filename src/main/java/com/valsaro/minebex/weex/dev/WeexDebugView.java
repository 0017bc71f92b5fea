/*
 * A floating debug button for the Weex tool. A click opens one of two menu dialogs, chosen by
 * isEnable. While disconnected it offers reconnect or QR scan, and while connected it offers
 * disconnect or hide, each routed to WeexDevServerTool. setWeexViewStatus records the state and
 * posts a UI update that either starts a pulsing scale animation with the enabled background, or
 * ends it and shows the disabled background.
 */
package com.valsaro.minebex.weex.dev;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.weex.R;

public class WeexDebugView extends RelativeLayout {

    private ImageView mIvWeex;
    private AnimatorSet mAnimatorSet;
    /**
     * Set at once in setWeexViewStatus, before the posted UI update runs, so a click picks the
     * matching menu even if the background has not changed yet.
     */
    private boolean isEnable;

    public WeexDebugView(Context context) {
        super(context);
        init(context);
    }

    public WeexDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeexDebugView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the button and its click handler exist however the view is
     * built.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_weex_dev, this);
        mIvWeex = findViewById(R.id.iv_weex_dev);
        mIvWeex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnable) {
                    showEnableListDialog();
                } else {
                    showUnableListDialog();
                }
            }
        });
    }

    private void showUnableListDialog() {
        // Menu positions map to actions in the handler: 0 reconnects, 1 opens the QR scanner, and
        // 2 only dismisses the dialog.
        String[] itemsName = new String[]{"自动重连", "二维码扫描", "取消"};
        // The dialog is built on MinebexApp's current activity rather than on this view's context.
        AlertDialog.Builder listDialog = new AlertDialog.Builder(MinebexApp.getCurrentActivity());
        listDialog.setTitle("Weex调试工具");
        listDialog.setItems(itemsName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    WeexDevServerTool.reconnectServer(MinebexApp.getCurrentActivity());
                } else if (which == 1) {
                    HBRouter.open(MinebexApp.getCurrentActivity(), WeexDevServerTool.getQRRouter());
                }
            }
        });
        listDialog.show();

    }

    private void showEnableListDialog() {

        // Position 0 disconnects, 1 hides the debug view, and 2 only dismisses.
        final String[] itemsName = new String[]{"断开连接", "不在显示", "取消"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(MinebexApp.getCurrentActivity());
        listDialog.setTitle("Weex调试工具");
        listDialog.setItems(itemsName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    WeexDevServerTool.disconnectServer();
                } else if (which == 1) {
                    WeexDevServerTool.hideWeexDebugView();
                }
            }
        });
        listDialog.show();
    }

    public void setWeexViewStatus(final boolean enable) {
        isEnable = enable;
        // The view update is deferred to this view's message queue, so it runs on the main thread
        // whichever thread calls this method.
        mIvWeex.post(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    // The animator set is built once, on first enable, and reused on later
                    // enables.
                    if (mAnimatorSet == null) {
                        // Scale runs from 1.2 down to 0.8 and restarts on every repeat, giving a
                        // pulse.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mIvWeex, "scaleX", 1.2f, 0.8f);
                        //设置为动画无限循环
                        animator1.setRepeatCount(ValueAnimator.INFINITE);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIvWeex, "scaleY", 1.2f, 0.8f);
                        animator2.setRepeatCount(ValueAnimator.INFINITE);
                        mAnimatorSet = new AnimatorSet();
                        mAnimatorSet.play(animator1).with(animator2);
                        // Each pulse of both animators lasts 2000 ms.
                        mAnimatorSet.setDuration(2000);
                    }
                    mAnimatorSet.start();
                    mIvWeex.setBackground(getResources().getDrawable(R.drawable.bg_weex_debug_enable));
                } else {
                    // Only a running animation is ended; disabling before any enable leaves
                    // mAnimatorSet null and skips this.
                    if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                        mAnimatorSet.end();
                    }
                    mIvWeex.setBackground(getResources().getDrawable(R.drawable.bg_weex_debug_unable));
                }
            }
        });
    }

    public interface IWeexDebugViewListener {
        void qrConnet();

        void autoConnect();

        void disconnect();

        void closeWeexDebugView();
    }
}
