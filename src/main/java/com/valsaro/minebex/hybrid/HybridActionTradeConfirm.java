/*
 * Opens the payment page routed at the trade/pay path, filling its intent from the H5 request
 * fields. The page is answered with success before anything is read; if building the intent or
 * starting the activity then throws, the catch sends an error as a further reply. phone is wrapped
 * into an "additional" JSON string, and pay_direct_type and group_code into a "pay_params" JSON
 * string.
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
 * 调起支付确认页
 */
@Deprecated
public class HybridActionTradeConfirm implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            hybridCallback.actionDidFinish(null, null);
            String cartId = jsonObject.optString("cart_id");
            String phoneNum = jsonObject.optString("phone");
            // Defaults when fields are absent: nums is "1", enter is -1, fight_group is 0 and both
            // group codes are empty.
            int payDirectType = jsonObject.optInt("pay_direct_type");
            String groupCode =jsonObject.optString("group_code", "");
            String participationGroupCode =jsonObject.optString("participation_group_code", "");
            int isFightGroup = jsonObject.optInt("fight_group", 0);
            String nums = jsonObject.optString("nums", "1");
            String biz_data = jsonObject.optString("biz_data");
            int enterType = jsonObject.optInt("enter", -1);
            String orderSource = jsonObject.optString("order_source");
            Intent intent = getPayIntent(context);
            intent.putExtra("cart_ids", cartId);
            intent.putExtra("nums", nums);
            intent.putExtra("check_shipping", false);
            intent.putExtra("pay_direct", true);
            intent.putExtra("participation_group_code", participationGroupCode);
            // fight_group arrives as an int and is passed as a boolean that is true only for
            // exactly 1; for example, 2 gives false.
            intent.putExtra("is_fight_group", isFightGroup == 1);
            // biz_data and order_source are added only when non-empty, so the receiver finds them
            // missing rather than empty.
            if (!TextUtils.isEmpty(biz_data)) {
                intent.putExtra("biz_data", biz_data);
            }
            JSONObject additional = new JSONObject();
            JSONObject payParams = new JSONObject();
            additional.put("phone_charged", phoneNum);
            payParams.put("payDirectType", payDirectType);
            payParams.put("groupCode",groupCode);
            intent.putExtra("pay_params", payParams.toString());
            intent.putExtra("additional",additional.toString());
            intent.putExtra("member_enter_type",enterType);
            if(!TextUtils.isEmpty(orderSource)){
                intent.putExtra("order_source", orderSource);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            hybridCallback.actionDidFinish(new HybridActionError(0, "网络异常"), null);
        }
    }

    private Intent getPayIntent(Context context) {
        Intent intent = new Intent();
        // Resolves the target activity class from the router, using the trade/pay URL built on
        // HBRouter.URL_SCHEME.
        intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/trade/pay"));
        return intent;
    }
}
