/*
 * Shows a centred, full-width dialog whose title, content and notice text come from a SlowLogRule.
 * Its confirm button only dismisses the dialog. Callers use showWithRule, which stores the rule
 * before showing. onCreateView caches the four text views, and onStart sets the window size and
 * fills in each non-empty rule field; empty fields keep the layout's default text.
 */
package com.valsaro.minebex.order.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.order.model.SlowLogRule;

public class SlowTipsDialogFragment extends BaseDialogFragment {

    private View rootView;

    private TextView titleView;

    private TextView contentView;

    private TextView tipDescView;

    private TextView confirmView;

    /**
     * Read only in onStart. If it is null, every text view keeps the text from the layout.
     */
    private SlowLogRule rule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_slow_tips, container, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        tipDescView = (TextView) rootView.findViewById(R.id.tv_tip_desc);
        confirmView = (TextView) rootView.findViewById(R.id.tv_confirm);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // If the dialog has no window, onStart returns before any setup, so the confirm button
        // then gets no click listener.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow == null) {
            return;
        }

        //常规设置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        // The transparent window background lets the inflated layout draw all of the dialog's
        // visible background.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        confirmView.setOnClickListener(v -> dismiss());
        if (rule != null) {
            if (!TextUtils.isEmpty(rule.mTitle)) {
                titleView.setText(rule.mTitle);
            }

            if (!TextUtils.isEmpty(rule.mContext)) {
                contentView.setText(rule.mContext);
            }

            if (!TextUtils.isEmpty(rule.mNotice)) {
                tipDescView.setText(rule.mNotice);
            }
        }
    }

    /**
     * The rule must be set before show, because onStart reads it when the dialog appears.
     */
    public final void showWithRule(FragmentManager manager, SlowLogRule rule) {
        this.rule = rule;
        super.show(manager, "tag_slow_tip");
    }
}
