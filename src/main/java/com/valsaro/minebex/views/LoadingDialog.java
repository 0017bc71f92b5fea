/*
 * Modal loading dialog whose layout is styled in onCreate from the shared LoadingConfig. It shows
 * an optional message and can dismiss itself after a countdown. onCreate runs on the first show(),
 * so a message passed to a constructor or set before then is what decides whether the text view is
 * visible. A Handler ticks once per second while remaining is above zero, and the dialog is
 * dismissed when remaining reaches zero.
 */
package com.valsaro.minebex.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.base.R;

public final class LoadingDialog extends Dialog {

    private LinearLayout container;

    private String message = null;

    private TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        // A null message leaves the text view hidden when the dialog is created.
        this(context, null);
    }

    public LoadingDialog(@NonNull Context context, String message) {
        this(context, R.style.Theme_Minebex_LoadingViewDialog, message);
    }

    @Deprecated
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Deprecated
    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        container = (LinearLayout) findViewById(R.id.ll_container);
        if (LoadingConfig.ConfigHolder.instance.backgroundRes != -1)
            container.setBackgroundResource(LoadingConfig.ConfigHolder.instance.backgroundRes);
        // Padding is applied only when both values are set, with the horizontal value used for
        // both left and right.
        if (LoadingConfig.ConfigHolder.instance.paddingVertical != -1
                && LoadingConfig.ConfigHolder.instance.paddingHorizontal != -1)
            container.setPadding(LoadingConfig.ConfigHolder.instance.paddingHorizontal,
                    LoadingConfig.ConfigHolder.instance.paddingVertical,
                    LoadingConfig.ConfigHolder.instance.paddingHorizontal,
                    LoadingConfig.ConfigHolder.instance.paddingVertical);
        messageView = (TextView) findViewById(R.id.text_loading);
        if (!TextUtils.isEmpty(message) && LoadingConfig.ConfigHolder.instance.showText) {
            messageView.setVisibility(View.VISIBLE);
            // textSize is taken as dp, 11 by default.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    LoadingConfig.ConfigHolder.instance.textSize);
            messageView.setText(message);
            if (LoadingConfig.ConfigHolder.instance.centered) {
                messageView.setGravity(Gravity.CENTER);
            }
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void show() {
        super.show();
        // remaining is in seconds and must be set before show(). For example, 3 gives ticks at 1
        // s, 2 s and 3 s, and the third tick dismisses the dialog. Zero means no countdown, and a
        // negative value dismisses after one tick.
        if (remaining != 0)
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created without a Looper argument, so the handler runs on the thread that constructs the
     * dialog.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The counter is used up in place, so after an auto-dismiss a second show() starts no
            // countdown unless remaining is set again.
            remaining--;
            if (remaining <= 0) {
                LoadingDialog.this.dismiss();
            } else {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public int remaining;

    /**
     * A null or empty message is stored but leaves the current text unchanged. Before onCreate,
     * only the field is updated.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null && !TextUtils.isEmpty(message))
            messageView.setText(this.message);
    }

}
