/*
 * Shows a full-screen popup whose ad image is sized from popupAd, and sends the user to
 * popupAd.target when the popup is tapped or cancelled. A target starting with http opens in the
 * activity that HBRouter maps to its scheme, with the target as the url extra. Any other non-empty
 * target is opened through HBRouter. Both the tap and the cancel dismiss the dialog and log the
 * same click event; the caller shows the public dialog.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;

public final class InvitePaySuccessDialog {

    public Dialog dialog;

    public InvitePaySuccessDialog(final Context context, final PayResult.BdPopupAds popupAd) {
        dialog = new Dialog(context, R.style.dialog_dim);
        final View view = LayoutInflater.from(context).inflate(R.layout.popup_bd_invite_pay_success, null);
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        ImageView adImage = (ImageView) view.findViewById(R.id.iv_ad);
        ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
        // Width and height are halved before the dp-to-px conversion; for example, a 750 by 400 ad
        // becomes 375 by 200 dp, then device pixels.
        layoutParams.width = CommonUtil.dpToPxAppContext(popupAd.width / 2f);
        layoutParams.height = CommonUtil.dpToPxAppContext(popupAd.height / 2f);
        adImage.setLayoutParams(layoutParams);

        ImageLoader.with(AppContext.getApplication()).load(popupAd.img).prepare().into(adImage);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null target still dismisses the dialog and logs the click, but goes
                // nowhere.
                if (!TextUtils.isEmpty(popupAd.target)) {
                    // startsWith is case-sensitive, so https targets match here but HTTP ones go
                    // through HBRouter.open.
                    if (popupAd.target.startsWith("http")) {
                        Intent i = new Intent();
                        i.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + ""));
                        i.putExtra("url", popupAd.target);
                        context.startActivity(i);
                    } else {
                        HBRouter.open(context, popupAd.target);
                    }
                }
                dialog.dismiss();
                HashMap<String, Object> eventMap = new HashMap<>();
                CommonUtil.addCommonParams(eventMap);
                eventMap.put("router", "bb/trade/pay_success");
                eventMap.put("e_name", "");
                AnalyseManager2.getTracker().onEventWithParams("event_click", eventMap);
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Back and outside taps cancel the dialog, and the cancel listener runs the same
        // navigation and logging as a tap, so closing the popup still opens the target.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!TextUtils.isEmpty(popupAd.target)) {
                    if (popupAd.target.startsWith("http")) {
                        Intent i = new Intent();
                        i.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + ""));
                        i.putExtra("url", popupAd.target);
                        context.startActivity(i);
                    } else {
                        HBRouter.open(context, popupAd.target);
                    }
                }
                dialog.dismiss();
                HashMap<String, Object> eventMap = new HashMap<>();
                CommonUtil.addCommonParams(eventMap);
                eventMap.put("router", "bb/trade/pay_success");
                eventMap.put("e_name", "");
                AnalyseManager2.getTracker().onEventWithParams("event_click", eventMap);
            }
        });
    }
}
