/*
 * Carries out a click event according to its class: open events go through the ad router with a
 * URL built from the parameters, API events send a request and post the outcome on the EventBus,
 * alert events show a dialog whose buttons dispatch their nested actions, and toast events show a
 * message. The open, API and alert branches also record the event_click object with the page
 * tracker when it is present. Events of any other class, such as UnknownClickEvent, are ignored,
 * and dispatch itself does not call isValid.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.HBDialog;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ad.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.Map;

public final class EventCenter {

    public static void dispatch(final Context context, final ClickEvent event) {
        // A null event matches no branch and is ignored.
        if (event instanceof OpenClickEvent) {
            openTarget(context, (OpenClickEvent) event);
        } else if (event instanceof ApiClickEvent) {
            requestApi(context, (ApiClickEvent) event);
        } else if (event instanceof AlertClickEvent) {
            showDialog(context, (AlertClickEvent) event);
        } else if (event instanceof ToastClickEvent) {
            ToastUtils.showToast(((ToastClickEvent) event).getMessage());
        }
    }

    private static void openTarget(Context context, OpenClickEvent event) {

            // Only target is set on the Ads object handed to AdRouter.
            Ads ad = new Ads();
            ad.target = event.getUrl();
        AdRouter.open(ad, context);

        trackEvent(event.eventClick);
    }

    private static void requestApi(final Context context, final ApiClickEvent event) {
        GetCommonRequest request = new GetCommonRequest();

        request.setApiMethod(event.getParam("method"));
        // method is left out of the parameters because it already names the API; the rest go to
        // the URL parameters for 0, the body for 1, and nowhere for any other value.
        request.setParams(event.httpMethod, event.getParamsExcept("method"));

        // send the request, then post the result as an event
        request.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                // Both callbacks close the loading dialog that is opened just before the request
                // is handed off.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // Subscribers receive the original event and the response data, with true marking
                // a completed request.
                HotPlugEvents.ItemEvent dispatchEvent = new HotPlugEvents.ItemEvent(true, event, data);
                EventBus.getDefault().post(dispatchEvent);

                // The chained action runs only when the response reports success; getSuccessEvent
                // parses anew, so the dispatched event is a separate instance from the one
                // checked.
                if (event.getSuccessEvent() != null && data.success) {
                    EventCenter.dispatch(context, event.getSuccessEvent());
                }
            }

            @Override
            public void onError(Exception e) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // Failure posts null data, so subscribers must check the flag before reading it.
                HotPlugEvents.ItemEvent dispatchEvent = new HotPlugEvents.ItemEvent(false, event, null);
                EventBus.getDefault().post(dispatchEvent);
            }

            @Override
            public void onComplete() {
            }
        });

        // Shown only for BaseActivity contexts, matching the dismiss calls in both callbacks.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog("");
        }

        ApiBlockChecker.checkBlocked(request);

        // Tracking runs right after the request is handed off, without waiting for the response.
        trackEvent(event.eventClick);
    }

    private static void showDialog(final Context context, final AlertClickEvent event) {
        HBDialog.Builder builder = new HBDialog.Builder(context);
        builder.setTitle(event.getParam("title"));
        builder.setMessage(event.getMessage());

        String confirmTitle = event.getConfirmText();
        String cancelTitle = event.getCancelText();

        // A button is added only when its title is non-empty, so an alert with neither title shows
        // no buttons.
        if (!TextUtils.isEmpty(confirmTitle)) {
            builder.setPositiveButton(confirmTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClickEvent confirmEvent = event.getConfirmEvent();
                    if (confirmEvent != null) {
                        // The nested action takes the alert's name, overwriting any name it was
                        // parsed with.
                        confirmEvent.name = event.name;
                        dispatch(context, confirmEvent);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(cancelTitle)) {
            builder.setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClickEvent cancelEvent = event.getCancelEvent();
                    if (cancelEvent != null) {
                        cancelEvent.name = event.name;
                        dispatch(context, cancelEvent);
                    }
                }
            });
        }

        // Tracking happens when the dialog is shown, not when a button is pressed.
        trackEvent(event.eventClick);

        builder.show();
    }

    private static void trackEvent(JsonObject jsonObject) {
        if (jsonObject != null) {
            // Values stay JsonElement objects, as JsonUtils.toMap keeps them.
            Map<String, Object> eventClick = JsonUtils.toMap(jsonObject);
            PageTracker.getInstance().trackPageEvent(null, null, eventClick);
        }
    }

    /**
     * Request used for both get and post API events, typed on CommonData as its result.
     */
    static class GetCommonRequest extends BaseApiRequest<CommonData> {

        public GetCommonRequest() {
        }

        /**
         * @param httpMethod 0.get, 1.post
         * @param params     request params
         */
        public final void setParams(int httpMethod, Map<String, Object> params) {
            if (httpMethod == 0) {
                setRequestType(NetRequest.RequestType.GET);
                mUrlParams.putAll(params);
            } else if (httpMethod == 1) {
                setRequestType(NetRequest.RequestType.POST);
                mEntityParams.putAll(params);
            }
        }
    }
}
