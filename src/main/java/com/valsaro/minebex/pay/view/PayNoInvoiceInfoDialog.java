package com.valsaro.minebex.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 结算页不支持开发票的说明弹窗，关闭和确定都关掉弹窗
 */
public class PayNoInvoiceInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    public TextView mTvTitle;
    public ImageView mIvClose;
    public TextView mTvSubTitle;
    public TextView mTvDesc;
    public TextView mTvContent;
    public TextView mTvOk;

    public PayNoInvoiceInfoDialog(Context context) {
        super(context);
    }

    /**
     * Any clicked view dismisses the dialog; it acts only on views given this listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
