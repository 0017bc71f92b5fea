/*
 * Builds an alert dialog from one inflated layout holding title, message, OK and cancel text
 * views. It uses the dim theme with window animations turned off. Each setter changes one of those
 * views and returns the dialog, so calls can be chained before show(). The title and message
 * setters make their view visible only when given non-empty text.
 */
package com.valsaro.beishop.bdbase.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;

/**
 * 通用提示框
 */
public final class CommonAlertDialog extends Dialog {
    private Context context;
    private View contentView;
    public TextView messageView;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;

    public CommonAlertDialog(@NonNull Context context) {
        this(context, R.style.dialog_dim);
    }

    private CommonAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        // 关闭窗口动画
        getWindow().setWindowAnimations(0);

        // Inflated without a parent, so the layout's root params are ignored; setContentView below
        // supplies them.
        contentView = getLayoutInflater().inflate(R.layout.layout_common_alert_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        // Fixes the content at 270 dp wide, converted to pixels through the application context,
        // with the height following the content.
        setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(270.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final CommonAlertDialog setMessageText(CharSequence text) {
        // Empty or null text changes nothing: the view keeps its current visibility and text, so
        // this cannot clear an earlier message.
        if (!TextUtils.isEmpty(text)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        }
        return this;
    }

    public final CommonAlertDialog setMessageResId(int resId) {
        String text = null;
        try {
            // A failed lookup, such as an unknown id, is printed and swallowed, and the dialog is
            // returned unchanged.
            text = getContext().getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(text)) {
            setMessageText(text);
        }
        return this;
    }

    public final CommonAlertDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    public final CommonAlertDialog setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        return this;
    }

    /**
     * 隐藏取消按钮
     */
    public final CommonAlertDialog hideCancel() {
        cancelView.setVisibility(View.GONE);
        return this;
    }

    public final CommonAlertDialog setOkTextColor(@ColorRes int colorId) {
        // The color resource is resolved through the Context given to the constructor.
        okView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public final CommonAlertDialog setCancelTextColor(@ColorRes int colorId) {
        cancelView.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    public final CommonAlertDialog setCancelButton(String text, View.OnClickListener listener) {
        // Replaces any earlier listener. This method adds no dismiss, so the listener decides
        // whether the dialog closes.
        cancelView.setText(text);
        cancelView.setOnClickListener(listener);
        return this;
    }

    public final CommonAlertDialog setOkButton(String text, View.OnClickListener listener) {
        okView.setText(text);
        okView.setOnClickListener(listener);
        return this;
    }
}
