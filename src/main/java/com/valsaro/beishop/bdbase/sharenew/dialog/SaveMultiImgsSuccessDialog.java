/*
 * Bottom sheet offered after images are saved, with a WeChat icon and a cancel button. Tapping the
 * icon first logs an analytics event. It then asks the Tencent OpenSDK to launch WeChat, using the
 * app id from ShareConfig, and closes the sheet only if the launch succeeds. The sheet can be
 * closed by cancel, back or an outside touch. showDialog shows it only while the owning Activity
 * is alive.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 保存图片后提示打开微信
 */
public class SaveMultiImgsSuccessDialog extends BottomSheetDialog {
    private Context context;

    public SaveMultiImgsSuccessDialog(Context context, SharePosterInfo posterInfo) {
        super(context);
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_save_success_new, null);
        ImageView ivOpenWeixin = layout.findViewById(R.id.iv_open_weixin);
        layout.findViewById(R.id.tv_open_weixin);
        TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        ivOpenWeixin.setOnClickListener(v -> {
            //打点
            if (posterInfo != null && posterInfo.extraData != null) {
                Map<String, Object> analyseMap = null;
                if (posterInfo.getAnalyseMap() != null){
                    analyseMap = posterInfo.getAnalyseMap().timeline;
                }
                if (null != analyseMap && analyseMap.containsKey("e_name")) {
                    BeidianUtils.trackEvent((String) analyseMap.get("e_name"), analyseMap);
                } else {
                    PageTracker.getInstance().trackPageEvent(null, "一键发圈_打开微信", null);
                }
            } else {
                PageTracker.getInstance().trackPageEvent(null, "一键发圈_打开微信", null);
            }
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().wxAppId);
            // When openWXApp returns false, the lambda returns before dismiss(), so the sheet
            // stays open. The string passed just before says WeChat is not installed.
            if (!iwxapi.openWXApp()) {
                com.dovar.dtoast.c.a(context, "您还没有安装微信！");
                return;
            }
            dismiss();
        });
        tvCancel.setOnClickListener(v -> dismiss());
        setContentView(layout);
        // Unlike SaveVideoSuccessDialog, this sheet may be cancelled by back or by touching
        // outside it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void showDialog() {
        Activity activity = BeidianUtils.getActivity(context);
        // The sheet is skipped when it is already visible or when the context maps to no live
        // Activity, so show() is never called on a finishing window.
        if (!isShowing() && activity != null && !BeidianUtils.isActivityDead(activity)) {
            show();
        }
    }
}
