/*
 * A fixed-size modal that shows a title, a body text and a confirm button, all built in the
 * constructor from one inflated layout. Callers fill the public title and content views after
 * construction and then show the dialog. The confirm button and the close icon share one click
 * handler, and either one dismisses the dialog.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;

public final class InvoiceTaxInfoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * This public constructor always applies the custom content dialog theme, so callers cannot
     * pick a different theme.
     */
    public InvoiceTaxInfoDialog(@NonNull Context context) {
        this(context, R.style.HBCustomContentDialogTheme);
    }

    private InvoiceTaxInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        rootView = getLayoutInflater().inflate(R.layout.layout_invoice_tax_info_dialog, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        confirmButton = (TextView) rootView.findViewById(R.id.btn);

        confirmButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // The size is fixed at 320 by 368 dp, converted through the application context, so the
        // dialog does not size itself to its content.
        setContentView(rootView, new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(320f),
                CommonUtil.dpToPxAppContext(368f)));
    }

    private View rootView;
    public TextView titleView;
    public TextView contentText;
    public TextView confirmButton;
    private View closeButton;

    @Override
    public void onClick(View v) {
        if (v == confirmButton || v == closeButton) {
            //取消或关闭弹窗
            dismiss();
        }
    }
}
