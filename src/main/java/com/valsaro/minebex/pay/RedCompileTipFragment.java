/*
 * Shows a centred tip dialog with a title, content text and a confirm button, any of which can be
 * overridden by a BdRedCompileTipDialogInfo. newInstance applies a no-title dim style, and
 * showTipDialog stores the info before showing the dialog, so onStart can apply it. onStart makes
 * the window full width, centred and transparent, and makes the confirm, left and right views
 * dismiss the dialog. The info is not saved, so after recreation the layout's default texts
 * remain.
 */
package com.valsaro.minebex.pay;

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
import com.valsaro.minebex.pay.model.BdRedCompileTipDialogInfo;

public class RedCompileTipFragment extends BaseDialogFragment {
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;

    private View leftView;
    private View rightView;

    private BdRedCompileTipDialogInfo dialogInfo;

    public static RedCompileTipFragment newInstance() {
        RedCompileTipFragment fragment = new RedCompileTipFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.dialog_dim);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_red_compile_tip, container, false);
        titleView = rootView.findViewById(R.id.tv_title);
        contentView = rootView.findViewById(R.id.tv_content);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        leftView = rootView.findViewById(R.id.view_left);
        rightView = rootView.findViewById(R.id.view_right);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // With no window, the dismiss listeners and the text overrides are all skipped.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each field replaces the layout's default text only when it is non-empty.
        if (dialogInfo != null) {
            if (!TextUtils.isEmpty(dialogInfo.mTitle)) {
                titleView.setText(dialogInfo.mTitle);
            }
            if (!TextUtils.isEmpty(dialogInfo.mMainContent)) {
                contentView.setText(dialogInfo.mMainContent);
            }
            if (!TextUtils.isEmpty(dialogInfo.mBottomTitle)) {
                confirmView.setText(dialogInfo.mBottomTitle);
            }
        }
    }

    /**
     * The info is assigned before show so that it is already present when onStart runs; the fixed
     * tag identifies this dialog in the fragment manager.
     */
    public final void showTipDialog(FragmentManager fm, BdRedCompileTipDialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
        super.show(fm, "tag_red_compile_tip");
    }
}
