/*
 * Surfaces an incoming customer-service message while PersistWebViewActivity is not resumed. With
 * the app in the background, it raises a system notification built from the payload's title and
 * desc that opens that activity by its class name. With the app in the foreground, it posts an
 * in-app notification model on the default EventBus as an IMEvent. The callback finishes with a
 * null result in every case, including when nothing is shown.
 */
package com.valsaro.minebex.hybrid;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.compat.PersistWebViewActivity;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.im.xmppsdk.IMEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionShowCSPushMessage implements HybridAction{

    /**
     * The same fixed id is handed to NotificationHelper for every message.
     */
    private static final int PUSH_ID = 592;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback callback) {
        // While PersistWebViewActivity reports resumed, no notification of either kind is
        // produced.
        if(!PersistWebViewActivity.resumed) {
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            if (!ActivityLifecycleTracker.getInstance().appInForeground) {
                // The background notification needs both title and desc to be non-empty; the
                // foreground path uses only desc, with a fixed title.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
                    try {
                        // The target class is resolved by name at runtime; any failure in this
                        // block is swallowed and no notification appears.
                        Intent intent = new Intent(AppGlobals.context, Class.forName(PersistWebViewActivity.activityName));
                        NotificationHelper notificationHelper = new NotificationHelper(context, PUSH_ID);
                        int icon = CommonUtil.getIconResIdByName(context);
                        // uptimeMillis cast to int serves as the request code, so successive
                        // notifications usually get distinct PendingIntents.
                        notificationHelper.buildNotification(PendingIntent.getActivity(notificationHelper.context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT),
                                title, null, desc, icon, null, null, true, true, false);
                        notificationHelper.notify(notificationHelper.builder.build());
                    } catch (Throwable e) {
                        //ignore
                    }
                }
            } else {
                NotificationModel notificationModel = new NotificationModel();
                notificationModel.title = "悦购平台客服";
                notificationModel.desc = desc;
                notificationModel.mImg = null;
                notificationModel.target = BaseUtils.toRouterUrl("bb/base/customer");
                notificationModel.source = "customer";
                notificationModel.mPushType = "hybrid";

                // The model's target is the router URL for bb/base/customer, with source
                // "customer"; subscribers on the default bus receive it.
                EventBus.getDefault().post(new IMEvent(4, notificationModel));
            }
        }
        callback.actionDidFinish(null, null);
    }
}
