/*
 * Starts the payment screen from a web page's order request. It copies the request's fields into
 * intent extras, with some nested as JSON strings. The target activity is resolved through the
 * router by getPayIntent.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 交易相关
 */
public class HybridActionBdTradeConfirm implements HybridAction {

    @Override
    public void doAction(JSONObject postData, WebView webView, Context context, HybridCallback callback) {
        try {
            // Success is reported before the intent is built. If a later step throws, the page
            // gets a second, error result.
            callback.actionDidFinish(null, null);
            String cartId = postData.optString("cart_id");//购物车id
            String mobile = postData.optString("phone");//充值手机号
            String nums = postData.optString("mark");//备注
            String activityId = postData.optString("activityId");//活动id
            // Absent numeric fields default to 0; "enter" defaults to -1, and "nums" defaults to
            // the string "1".
            int payDirectType = postData.optInt("pay_direct_type");
            String groupCode = postData.optString("group_code", "");
            String participation_group_code = postData.optString("participation_group_code", "");
            int fightGroup = postData.optInt("fight_group", 0);
            String nu = postData.optString("nums", "1");// 购买数量
            String bizData = postData.optString("biz_data"); //业务信息
            String depositOid = postData.optString("deposit_oid");
            String routerTarget = postData.optString("router_target"); //支付结束路由target
            String tid = postData.optString("tid");
            int enter = postData.optInt("enter", -1); //下单页面来源标识

            String orderSource = postData.optString("order_source");
            String sceneSource = postData.optString("scene_source");//场景来源
            Intent intent = getPayIntent(context);
            intent.putExtra("cart_ids", cartId);
            intent.putExtra("mark", nums);
            intent.putExtra("activityId", activityId);
            intent.putExtra("nums", nu);
            intent.putExtra("check_shipping", false);
            intent.putExtra("pay_direct", true);
            intent.putExtra("participation_group_code", participation_group_code);
            // Only the value 1 counts as a group buy; any other value, including the default 0, is
            // false.
            intent.putExtra("is_fight_group", fightGroup == 1);
            // The optional "biz_data", "order_source" and "scene_source" are added only when
            // non-empty, so the pay screen sees them as absent otherwise.
            if (!TextUtils.isEmpty(bizData)) {
                intent.putExtra("biz_data", bizData);
            }
            // The phone number goes into an "additional" JSON string, and payDirectType and
            // groupCode go into "pay_params"; the pay screen receives both as text.
            JSONObject additional = new JSONObject();
            JSONObject payParams = new JSONObject();
            additional.put("phone_charged", mobile);
            payParams.put("payDirectType", payDirectType);
            payParams.put("groupCode", groupCode);
            intent.putExtra("pay_params", payParams.toString());
            intent.putExtra("additional", additional.toString());
            intent.putExtra("member_enter_type", enter);
            intent.putExtra("deposit_oid", depositOid);
            intent.putExtra("tid", tid);
            intent.putExtra("router_target", routerTarget);
            if(!TextUtils.isEmpty(orderSource)){
                intent.putExtra("order_source", orderSource);
            }
            if(!TextUtils.isEmpty(sceneSource)){
                intent.putExtra("scene_source", sceneSource);
            }

            context.startActivity(intent);
        } catch (Exception ex) {
            callback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }


    /**
     * 支付页跳转
     */
    private Intent getPayIntent(Context context) {
        Intent intent = new Intent();
        // The pay activity class is looked up from the router scheme plus the trade pay path, not
        // referenced directly.
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return intent;
    }
}
