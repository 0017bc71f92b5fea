/*
 * Detects an unavailable backend and moves the user to a fallback page. checkServerStatus fetches
 * the check URL on a pool thread, parses a string map and reads "status" and "url". Status 0
 * clears the shared serverAvailable flag and opens the check page on the UI thread. Another
 * numeric status after an outage posts CartStateS and sets the flag back. showCheckPage starts
 * CheckServerService to keep polling, then opens either a web page at the returned url or
 * CheckServerActivity, clearing the current task. checkActivity reopens the check page from other
 * screens while the flag stays false.
 */
package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.activity.CheckServerActivity;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.model2.CartStateS;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ServiceStarter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 检查后台服务状态，服务不可用时跳转到兜底页面，并启动{@link CheckServerService}轮询恢复状态
 */
public final class CheckServerManager {
    /**
     * 后台服务是否有问题，如果后台服务有问题，则跳转到兜底页面
     */
    private static boolean serverAvailable = true;
    /**
     * Overwritten by every parsed response, with null when the response has no "url";
     * showCheckPage uses it only when non-empty.
     */
    private static String redirectUrl = "";

    /**
     * With no current activity nothing happens: neither the service nor a page is started.
     */
    static void showCheckPage() {
        Activity activity = MinebexApp.getCurrentActivity();
        if (activity != null) {
            /* 启动定时任务 */
            Intent intent = new Intent(activity, CheckServerService.class);
            // The service starts before the page switch, so polling for recovery begins whichever
            // page is shown.
            ServiceStarter.startService(activity, intent);

            /* 切换页面 */
            if (!TextUtils.isEmpty(redirectUrl) && MinebexConfig.webCheckServerPageEnabled) {
                // Reached only when a url came back and the config flag is on; the url travels in
                // the bundle under "url".
                Bundle bundle = new Bundle();
                bundle.putString("url", redirectUrl);
                // NEW_TASK with CLEAR_TASK removes the existing activities, so the check page is
                // left alone in its task.
                HBRouter.open(activity,
                        Uri.parse("minebex://bb/base/webview_checkserver"),
                        bundle,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                Intent checkIntent = new Intent(activity, CheckServerActivity.class);
                checkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(checkIntent);
            }
        }
    }

    public static void checkServerStatus() {
        // Runs on the bounded pool so the blocking request stays off the calling thread.
        ThreadPools.getBoundedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringRequest request = new StringRequest(ConfigManager2.getInstance()
                            .getCheckServerUrl());
                    String json = request.execute();
                    HashMap<String, String> resultMap = GsonUtils.fromJsonType(json, new ServerResponseType().getType());
                    // A null parse result ends the check without touching the flag.
                    if (resultMap == null) {
                        return;
                    }
                    String status = resultMap.get("status");
                    redirectUrl = resultMap.get("url");
                    // A non-numeric status changes nothing; "0" marks the server down and any
                    // other number counts as available.
                    if (TextUtils.isDigitsOnly(status)) {
                        if (Integer.parseInt(status) == 0) {
                            setServerAvailable(false);
                            Activity activity = MinebexApp.getCurrentActivity();
                            if (activity != null) {
                                // UI work goes through runOnUiThread because this code runs on a
                                // pool thread.
                                activity.runOnUiThread(new OpenCheckPageRunnable());
                            }
                            return;
                        } else {
                            // Event and flag change only on a transition from unavailable, so
                            // repeated healthy checks post nothing.
                            if (!serverAvailable) {
                                EventBus.getDefault().post(new CartStateS());
                                setServerAvailable(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the request or parse is printed and swallowed, leaving the
                    // flag as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Not cancelable, so the dialog closes only through the positive button, which calls the given
     * listener.
     */
    public static void showRecoverDialog(Context context, DialogInterface.OnClickListener onClickListener) {
        new HBDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_default)
                .setMessage(R.string.check_server_recover_hint)
                .setPositiveButton(R.string.dialog_btn_sure, onClickListener)
                .show();
    }

    public synchronized static void setServerAvailable(boolean serverAvailable) {
        CheckServerManager.serverAvailable = serverAvailable;
    }

    public static void checkActivity(Activity activity) {
        try {
            // Reflection runs only after the first two tests pass. A new instance of the class
            // named in MinebexConfig.checkServerActivityClass is created, and the page opens only
            // if that object is not an instance of the activity's class, which exempts the
            // configured screen.
            if (!serverAvailable
                    && !(activity instanceof CheckServerActivity)
                    && !activity.getClass()
                    .isInstance(Class.forName(MinebexConfig.checkServerActivityClass).newInstance())) {
                showCheckPage();
            }
        } catch (ClassNotFoundException e) {
            // A configured class that cannot be found or instantiated is printed and the check
            // page is not shown.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
