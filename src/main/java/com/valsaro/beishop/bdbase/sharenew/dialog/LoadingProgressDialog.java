/*
 * A fixed-size, non-cancelable dialog with a circular progress bar and a percentage label, shown
 * while something is being saved. updateProgress posts each update to the Activity's UI thread, so
 * it can be fed from a background worker. The update is silently dropped when the context resolves
 * to no Activity. showDialog and dismissDialog are guarded wrappers: they only show a hidden
 * dialog on a live Activity, and only dismiss a showing one.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.minebex.video.CircleProgressbar;

/**
 * 保存进度提示
 */
public final class LoadingProgressDialog extends Dialog {

    private Context context;
    private CircleProgressbar progressBar;
    private TextView progressText;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_loading_progress, null);
        progressBar = layout.findViewById(R.id.progress_bar);
        progressText = layout.findViewById(R.id.tv_progress);
        // Both sides are dpToPxAppContext(90), so the window is a 90dp square whatever size the
        // inflated layout asks for.
        setContentView(layout, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(90.0F), CommonUtil.dpToPxAppContext(90.0F)));
        // With both flags off, neither back nor an outside touch closes it; only dismissDialog or
        // dismiss does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void updateProgress(final int progress) {
        Activity activity = BeidianUtils.getActivity(context);
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                    // For progress 42 the label reads "保存中...42%". The same value goes to the bar
                    // unclamped.
                    progressText.setText("保存中..." + progress + "%");
                }
            });
        }
    }

    public void showDialog() {
        Activity activity = BeidianUtils.getActivity(context);
        if (!isShowing() && activity != null && !BeidianUtils.isActivityDead(activity)) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
