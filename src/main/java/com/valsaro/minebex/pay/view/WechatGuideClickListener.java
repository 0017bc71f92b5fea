/*
 * Click handler for the WeChat guide area that opens PaySuccessWechatDialog with the notice's QR
 * code, using the activity stored in WechatGuideViewHolder.
 */
package com.valsaro.minebex.pay.view;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;

public final class WechatGuideClickListener implements View.OnClickListener {

    private WechatGuideViewHolder holder;
    private PaySuccessNoticeInfo notice;

    public WechatGuideClickListener(WechatGuideViewHolder holder, PaySuccessNoticeInfo notice){
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        // Built fresh on each click from the notice's WeChat QR code.
        PaySuccessWechatDialog dialog = PaySuccessWechatDialog.newInstance(notice
                .wechatQrcode);
        // The cast requires the holder's activity to be a FragmentActivity, and the class's simple
        // name serves as the fragment tag.
        dialog.show(((FragmentActivity)holder.activity).getSupportFragmentManager(),
                PaySuccessWechatDialog.class.getSimpleName());
    }
}
