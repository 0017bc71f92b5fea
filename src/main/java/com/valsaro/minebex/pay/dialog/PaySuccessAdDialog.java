/*
 * Builds a dimmed, cancelable popup that shows a single ad image after a successful payment. The
 * image is sized from the ad's width and height and loaded asynchronously. Tapping the image
 * routes to the ad target, dismisses the dialog and then logs a click event. A tap on the content
 * container, on the close icon, on back or outside the dialog cancels it instead.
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
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtil;

import java.util.HashMap;

public final class PaySuccessAdDialog {
    /**
     * Created once in the constructor; callers show it themselves.
     */
    public Dialog mDialog;

    public PaySuccessAdDialog(final Context context, final PayResult.BdPopupAds ads) {
        mDialog = new Dialog(context, R.style.dialog_dim);

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_bd_pay_success,
                null);
        RelativeLayout rlContent = (RelativeLayout) contentView.findViewById(R.id.rl_content);
        ImageView ivAd = (ImageView) contentView.findViewById(R.id.iv_ad);
        ViewGroup.LayoutParams params = ivAd.getLayoutParams();
        // The ad dimensions are halved before dp conversion, so a 640 by 400 ad becomes 320 by 200
        // dp.
        params.width = CommonUtil.dpToPxAppContext(ads.width / 2.0F);
        params.height = CommonUtil.dpToPxAppContext(ads.height / 2.0F);
        ivAd.setLayoutParams(params);
        ImageLoader.with(MinebexApp.getApplication()).load((ads.img)).prepare().into(ivAd);
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty target means the tap only dismisses the dialog and logs the
                // event. A target starting with http opens in the router's webview activity
                // through the url extra. Any other target is handed to the router as a route.
                if (!TextUtils.isEmpty(ads.target)) {
                    if (ads.target.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setClass(context, HBRouter.getActivityName(HBRouter
                                .URL_SCHEME + "://bb/base/webview"));
                        intent.putExtra("url", ads.target);
                        context.startActivity(intent);
                    } else {
                        HBRouter.open(context, ads.target);
                    }
                }
                // Dismiss runs after navigation starts and before the analytics event, so the
                // event is logged even when there is no target.
                mDialog.dismiss();

                //埋点
                HashMap<String, Object> event = new HashMap<>();
                CommonUtil.addCommonParams(event);

                event.put("router", "bb/trade/pay_success");
                event.put("e_name", "支付成功_弹窗_点击");
                AnalyseManager2.getInstance().onEventWithParams("event_click", event);
            }
        });

        // Taps on the content container that the image does not consume cancel the dialog.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDialog.cancel();
            }
        });
    }
}
