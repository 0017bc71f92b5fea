/*
 * Starts payment in two steps. doAction answers the page, starts EmptyActivity and stores a
 * PendingAction in the static sHook. That PendingAction later builds the payment intent from the
 * captured request JSON and starts it with whatever context invoke receives. sHook holds only the
 * latest pending action, because each call replaces it.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.pay.EmptyActivity;
import com.valsaro.minebex.trade.route.RouteIntents;

import org.json.JSONObject;

/**
 * 先打开中转页，再由其执行 sHook 调起支付确认页
 */

public class HybridActionTradeConfirmForMemberCard implements HybridAction {

    /**
     * Static, so the pending action outlives this instance and keeps the request JSON reachable
     * until the next doAction replaces it.
     */
    public static PendingAction sHook;

    public interface PendingAction {
        void invoke(Context context);
    }

    @Override
    public void doAction(final JSONObject params, WebView webView, Context context, final HybridCallback cb) {
        try {
            cb.actionDidFinish(null, null);
            // EmptyActivity is started before sHook is assigned; if startActivity throws, sHook
            // keeps its previous value and the error reply is sent instead.
            context.startActivity(new Intent(context, EmptyActivity.class));

            sHook = new PendingAction() {
                @Override
                public void invoke(Context context) {
                    try {
                        String cartId = params.optString("cart_id");
                        String phoneNum = params.optString("phone");
                        int payDirectType = params.optInt("pay_direct_type");
                        String nums = params.optString("nums", "1");
                        String biz_data = params.optString("biz_data");
                        int enterType = params.optInt("enter", -1);

                        // Unlike HybridActionTradeConfirm, this intent comes from RouteIntents and
                        // carries no group codes, fight-group flag or order source.
                        Intent intent = RouteIntents.payIntent(context);
                        intent.putExtra("cart_ids", cartId);
                        intent.putExtra("nums", nums);
                        intent.putExtra("check_shipping", false);
                        intent.putExtra("pay_direct", true);

                        if (!TextUtils.isEmpty(biz_data)) {
                            intent.putExtra("biz_data", biz_data);
                        }
                        JSONObject additional = new JSONObject();
                        JSONObject payParams = new JSONObject();
                        additional.put("phone_charged", phoneNum);
                        payParams.put("payDirectType", payDirectType);
                        intent.putExtra("pay_params", payParams.toString());
                        intent.putExtra("additional", additional.toString());
                        intent.putExtra("member_enter_type", enterType);
                        // Any exception in this step is caught with no reply, since doAction has
                        // already answered the page.
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            };
        } catch (Exception e) {
            cb.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }
}
