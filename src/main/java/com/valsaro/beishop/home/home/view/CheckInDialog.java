/*
 * Builds a dimmed check-in dialog from one inflated layout and exposes its two panels, with their
 * titles, button and close icons, as public fields so a caller can fill them and attach listeners.
 * The dialog can be cancelled with the back key but not by touching outside it.
 */
package com.valsaro.beishop.home.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.beishop.home.R;

public final class CheckInDialog extends Dialog {

    /**
     * Public so that listeners can open pages from the dialog's own context.
     */
    public Context context;
    private View rootView;
    public ImageView firstBg;
    public RelativeLayout layoutFirst;
    public TextView firstTitle;
    public ImageView firstClose;
    public RelativeLayout layoutSecond;
    private ImageView secondTop;
    public TextView secondTitle;
    public TextView secondButton;
    public ImageView secondClose;

    public CheckInDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    private CheckInDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // A zero animation resource makes the dialog appear and disappear without a window
        // transition.
        getWindow().setWindowAnimations(0);
        rootView = getLayoutInflater().inflate(R.layout.layout_qiandao_dialog, null);
        layoutFirst = rootView.findViewById(R.id.layout_first);
        layoutSecond = rootView.findViewById(R.id.layout_second);
        firstBg = rootView.findViewById(R.id.iv_first_bg);
        firstTitle = rootView.findViewById(R.id.tv_first_title);
        firstClose = rootView.findViewById(R.id.iv_first_close);
        secondTitle = rootView.findViewById(R.id.tv_second_title);
        secondButton = rootView.findViewById(R.id.tv_second_button);
        secondClose = rootView.findViewById(R.id.iv_second_close);
        secondTop = rootView.findViewById(R.id.iv_second_top);
        // The size is passed here because the view was inflated with no parent, so the layout
        // root's own size attributes are not applied.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
