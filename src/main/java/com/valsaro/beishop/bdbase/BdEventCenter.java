/*
 * Routes a click event to a handler chosen by its concrete type. An open event goes to AdRouter,
 * an API event sends a network request, an alert event shows a dialog and a toast event shows a
 * message. The request callback and the dialog buttons feed follow-up events back into
 * dispatchClickEvent, so events can chain. Every handler except the toast one reports the event's
 * eventClick JSON to PageTracker through trackEvent.
 */
package com.valsaro.beishop.bdbase;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.hbhotplugui.clickevent.AlertClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ApiClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.OpenClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ToastClickEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ad.AdRouter;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 事件中心，接受和处理各式事件
 */
public final class BdEventCenter {

    /**
     * Types are checked in this order. A null event, or one matching none of the types, is dropped
     * without any effect.
     */
    public static void dispatchClickEvent(final Context context, ClickEvent event) {
        if (event instanceof OpenClickEvent) {
            handleAdClick(context, (OpenClickEvent) event);
        } else if (event instanceof ApiClickEvent) {
            handleRequestClick(context, (ApiClickEvent) event);
        } else if (event instanceof AlertClickEvent) {
            showDialogClick(context, (AlertClickEvent) event);
        } else if (event instanceof ToastClickEvent) {
            showToast(context, (ToastClickEvent) event);
        }
    }

    private static void showToast(Context context, ToastClickEvent toastEvent) {
        com.dovar.dtoast.c.a(context, toastEvent.getMessage());
    }

    /**
     * 处理ad事件
     */
    private static void handleAdClick(Context context, OpenClickEvent event) {
        Ads ads = new Ads();
        // Only the target is filled in on the Ads object, taken from the event's url.
        ads.target = event.getUrl();
        AdRouter.open(ads, context);
        trackEvent(event.eventClick);
    }

    /**
     * 处理http请求事件
     */
    private static void handleRequestClick(final Context context, final ApiClickEvent event) {
        // Both outcomes close the loading dialog opened before the request and post an ItemEvent
        // carrying the original event. The success event is chained only when one is set and the
        // response's success flag is true.
        ResultCallback requestListener = new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData commonData) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                EventBus.getDefault().post(new HotPlugEvents.ItemEvent(true, event, commonData));
                if (event.getSuccessEvent() != null && commonData.success) {
                    dispatchClickEvent(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
                EventBus.getDefault().post(new HotPlugEvents.ItemEvent(false, event, null));
            }

            @Override
            public void onComplete() {
            }
        };
        GetCommonRequest mRequest = new GetCommonRequest();
        // The "method" parameter selects the API and is left out of the parameters passed to
        // applyParams.
        mRequest.setApiMethod(event.getParam("method"));
        // An httpMethod other than 0 or 1 adds no parameters and leaves the request type as it
        // was.
        mRequest.applyParams(event.httpMethod, event.getParamsExcept("method"));
        mRequest.setRequestListener(requestListener);

        // The loading dialog is shown before the request is handed on, so the dismissLoadingDialog
        // in either callback has a dialog to close.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }
        ApiBlockChecker.checkBlocked(mRequest);
        trackEvent(event.eventClick);
    }

    /**
     * 显示对话框事件
     */
    private static void showDialogClick(final Context context, final AlertClickEvent event) {
        String yes = event.getConfirmText();
        String no = event.getCancelText();
        final BdCommonDialog dialog = new BdCommonDialog(context);
        dialog.setTitle(event.getParam("title")).setMessage(event.getMessage());
        // Without confirm text the button gets an empty label and a null listener, so no confirm
        // event can be chained from it. The cancel button below follows the same rule.
        if (!TextUtils.isEmpty(yes)) {
            dialog.setSureButton(yes, v -> onDialogPositiveClick(dialog, event, context, v));
        } else {
            dialog.setSureButton("", null);
        }
        if (!TextUtils.isEmpty(no)) {
            dialog.setCancelButton(no, v -> onDialogNegativeClick(dialog, event, context, v));
        } else {
            dialog.setCancelButton("", null);
        }
        dialog.hideCloseButton();
        dialog.show();
        trackEvent(event.eventClick);
    }

    /**
     * 处理正面回调下一个事件
     */
    private static void onDialogPositiveClick(BdCommonDialog dialog, AlertClickEvent event, Context context, View v) {
        dialog.dismiss();

        // The dialog is dismissed before the follow-up event is dispatched. The chained event
        // takes the alert's name, so nested events carry the name of the alert that started them.
        ClickEvent nextEvent = event.getConfirmEvent();
        if (nextEvent != null) {
            nextEvent.name = event.name;
            dispatchClickEvent(context, nextEvent);
        }
    }

    /**
     * 处理回调下一个事件
     */
    private static void onDialogNegativeClick(BdCommonDialog dialog, AlertClickEvent event, Context context, View v) {
        dialog.dismiss();

        ClickEvent nextEvent = event.getCancelEvent();
        if (nextEvent != null) {
            nextEvent.name = event.name;
            dispatchClickEvent(context, nextEvent);
        }
    }

    /**
     * Request typed to CommonData. applyParams chooses its HTTP verb and where its parameters go
     * at run time, so despite the name it can also send POST.
     */
    static class GetCommonRequest extends BaseApiRequest<CommonData> {
        /**
         * 设置HTTP请求参数，0 为 GET，1 为 POST
         */
        final void applyParams(int method, Map<String, Object> params) {
            if (method == 0) {
                setRequestType(NetRequest.RequestType.GET);
                // GET parameters go into mUrlParams, while POST parameters go into mEntityParams.
                mUrlParams.putAll(params);
            } else if (method == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }

    /**
     * 追踪event tag
     */
    private static void trackEvent(JsonObject eventClick) {
        // A null eventClick skips tracking. Otherwise the JSON is turned into a map and passed
        // with null as the first two tracker arguments.
        if (eventClick != null) {
            Map<String, Object> paramsMap = JsonUtils.toMap(eventClick);
            PageTracker.getInstance().trackPageEvent(null, null, paramsMap);
        }
    }

}
