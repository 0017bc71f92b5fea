/*
 * Click handler for the save-QR button. It logs a page event, copies the WeChat id to the
 * clipboard, asks the hybrid router to save the QR image with a confirmation message, and then
 * opens WeChat. It relies on holder.activity and notice.wechatInfo being set.
 */
package com.valsaro.minebex.pay.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;

public final class SaveQrClickListener implements View.OnClickListener {

    private AddTeacherViewHolder holder;
    private PaySuccessNoticeInfo notice;

    public SaveQrClickListener(AddTeacherViewHolder holder, PaySuccessNoticeInfo notice){
        this.holder = holder;
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        PageTracker.getInstance().trackPageEvent(null, "支付成功页面-无码推荐导师区域-保存二维码点击", null);
        ClipboardManager cmb = (ClipboardManager)
                holder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the copy is skipped, but the save and WeChat steps still run.
        if (cmb != null){
            cmb.setPrimaryClip(ClipData.newPlainText(null, notice.wechatInfo.wechatId));
        }
        Uri uri = new Uri.Builder()
                .scheme("beibeiaction")
                .authority("hybrid")
                .appendQueryParameter("hybrid_name", "showSaveToAlbum")
                .appendQueryParameter("url", notice.wechatInfo.qrCodeUrl)
                .appendQueryParameter("action_titile", "确定")
                .appendQueryParameter("success_msg", "已保存二维码图片且复制微信号")
                .build();
        HBRouter.open(holder.activity, uri);
        HBRouter.open(holder.activity, "weixin://");
    }
}
