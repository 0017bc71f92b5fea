/*
 * Handles the repurchase click from hot-plug UI events. It sends an API request built from the
 * click event's parameters and reports the outcome on the default EventBus as an item event. On
 * success that item event carries the RepurchaseModel as its data. jumpToRepurchase takes such an
 * item event and navigates, either to the pay screen with cart extras or to a router URL built
 * from the target.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.params.ClickHandlerHolder;
import com.valsaro.minebex.order.request.RepurchaseModel;
import com.valsaro.minebex.trade.route.RouteIntents;

import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public final class TradeBuyMoreHelper {
    /**
     * 是否为 trade_buy_more 的接口点击事件
     *
     * @param clickEvent
     * @return
     */
    public static boolean isTradeBuyMoreEvent(ClickEvent clickEvent) {
        // An event of any other type returns false even if it has this name.
        return clickEvent instanceof ApiClickEvent && TextUtils.equals("trade_buy_more", clickEvent.name);
    }

    /**
     * 原购 请求和响应
     *
     * @param context
     * @param event
     * @param from    0 直接发送事件，其他值包装成 ClickHandlerHolder 后发送
     */
    public static void requestRepurchase(final Context context, final ApiClickEvent event, final int from) {
        // loading
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        // request
        final GetCommonRequest request = new GetCommonRequest();
        // The "method" parameter selects the API and is left out of the parameters sent with the
        // request.
        request.setApiMethod(event.getParam("method"));
        Map<String, Object> params = event.getParamsExcept("method");
        request.setParams(event.httpMethod, params);

        // callback
        request.setRequestListener(new ResultCallback<RepurchaseModel>() {
            @Override
            public void onSuccess(RepurchaseModel model) {
                // 结束 loading
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                // 插件事件
                HotPlugEvents.ItemEvent itemEvent = new HotPlugEvents.ItemEvent(true, event, model);
                // Subscribers of the bare item event and subscribers of ClickHandlerHolder each
                // see only the calls made with their from value.
                if (from == 0) {
                    EventBus.getDefault().post(itemEvent);
                } else {
                    ClickHandlerHolder holder = new ClickHandlerHolder(itemEvent);
                    EventBus.getDefault().post(holder);
                }
                // 成功后分发 success 事件
                if (event.getSuccessEvent() != null && model.success) {
                    EventCenter.dispatch(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                // loading
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // Errors post the same shape with success false and null data, so subscribers must
                // allow null data.
                HotPlugEvents.ItemEvent itemEvent = new HotPlugEvents.ItemEvent(false, event, null);
                // 插件事件
                if (from == 0) {
                    EventBus.getDefault().post(itemEvent);
                } else {
                    ClickHandlerHolder holder = new ClickHandlerHolder(itemEvent);
                    EventBus.getDefault().post(holder);
                }
            }

            @Override
            public void onComplete() {
            }
        });

        // The listener is attached before the request is handed over here, so the callbacks are in
        // place when it is processed.
        ApiBlockChecker.checkBlocked(request);

        JsonObject tracker = event.eventClick;
        if (tracker != null) {
            Map<String, Object> maps = JsonUtils.toMap(tracker);
            PageTracker.getInstance().trackPageEvent(null, null, maps);
        }
    }

    /**
     * 根据原购结果跳转
     *
     * @param context
     * @param itemEvent
     */
    public static void jumpToRepurchase(Context context, HotPlugEvents.ItemEvent itemEvent) {
        // Only a RepurchaseModel with a non-empty jump target leads anywhere; any other data, or
        // an empty target, does nothing.
        if (context == null || itemEvent == null) return;
        RepurchaseModel.Bean bean = null;
        if (itemEvent.data instanceof RepurchaseModel) {
            bean = ((RepurchaseModel) itemEvent.data).jump_url;
        }
        if (bean != null && !TextUtils.isEmpty(bean.target)) {
            if (TextUtils.equals("bb/trade/pay", bean.target)) {
                try {
                    // Concatenating with "" turns nums and group_code into strings. Any failure
                    // while building the intent or the JSON is printed, and the jump is skipped.
                    Intent intent = RouteIntents.payIntent(context);
                    intent.putExtra("cart_ids", bean.cart_ids);
                    intent.putExtra("nums", "" + bean.nums);
                    intent.putExtra("pay_direct", bean.pay_direct);
                    intent.putExtra("use_club_card", bean.use_club_card);

                    JSONObject params = new JSONObject();
                    params.put("payDirectType", bean.pay_direct_type);
                    params.put("groupCode", "" + bean.group_code);
                    intent.putExtra("pay_params", params.toString());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                StringBuilder builder = new StringBuilder("minebex");
                builder.append("://");
                builder.append(bean.target);
                HBRouter.open(context, builder.toString());
            }
        }
    }

    static class GetCommonRequest extends BaseApiRequest<RepurchaseModel> {

        // 0 为 GET，1 为 POST，其他值不设置参数
        private void setParams(int httpMethod, Map<String, Object> params) {
            if (httpMethod == 0) {
                setRequestType(NetRequest.RequestType.GET);
                // putAll adds to the parameters the maps already hold and replaces values for keys
                // that are already present.
                mUrlParams.putAll(params);
            } else if (httpMethod == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }
}
