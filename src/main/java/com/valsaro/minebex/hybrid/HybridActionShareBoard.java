/*
 * Turns a share payload into a share dialog and reports the chosen platform back to the page
 * through the hybrid callback. For most platforms the result goes out as soon as the user picks
 * one. For "weixin", "timeline" and "timeline_multi_image" the callback and platform are instead
 * kept in fields, and the object registers itself as a resume listener on the activity. onResume
 * then sends the result when the user comes back to the app, so the fields carry state from the
 * pick until the next resume.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;

import org.json.JSONObject;

/**
 * 显示分享
 */
public class HybridActionShareBoard implements HybridAction, HybridListener.ResumeListener {

    /**
     * Held only for the three deferred platforms and read in onResume.
     */
    private HybridCallback mCallback;
    /**
     * Name of the last picked platform; onResume clears it after reporting, and a null pick keeps
     * the previous value.
     */
    private String mPlatform;

    @Override
    public void doAction(final JSONObject jsonObject, WebView webView, Context context, final HybridCallback callback) {
        // Stays null if parsing throws, so the check below ends the action.
        ShareNewInfo info = null;
        try {
            info = JsonUtils.fromJson(jsonObject.toString(), ShareNewInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
        }
        final Activity activity = BaseUtils.getActivity(context);
        if (info == null || activity == null) {
            callback.actionDidFinish(null, "参数错误");
            return;
        }
        // Runs once the user picks a platform: it records tracking for that platform, then hands
        // the result to callbackStatus.
        final ShareDialogBuilder builder = new ShareDialogBuilder(activity, info, platform -> {
            ShareTracker.share(activity, platform);
            callbackStatus(activity, callback, platform);
        });
        builder.fetchAndShow();
    }

    /**
     * Chooses between an immediate and a deferred reply. Example: picking "copy" sends
     * {"success":1,"platform":"copy"} at once, while picking "timeline" sends nothing until
     * onResume.
     */
    private void callbackStatus(Context activity, HybridCallback callback, SharePlatform platform) {
        if (platform != null) {
            mPlatform = platform.platform;
        }
        if (!"weixin".equals(mPlatform) && !"timeline".equals(mPlatform) && !"timeline_multi_image".equals(mPlatform)) {
            if (callback != null) {
                JSONObject jsonObject = new JSONObject();
                putJson(jsonObject, 1, mPlatform);
                callback.actionDidFinish(null, jsonObject);
            }
        } else {
            mCallback = callback;
            // The cast requires the activity to implement ListenerRegistry; any other activity
            // throws ClassCastException here.
            ListenerRegistry listenerRegistry = (ListenerRegistry) activity;
            if (listenerRegistry != null) {
                listenerRegistry.addListener(this);
            }
        }
    }

    @Override
    public void onResume(Activity context) {
        // Sends success 0 when a deferred platform was picked but BaseUtils.isWeChatInstalled() is
        // false, and 1 otherwise. With no platform recorded it finishes with a null result. The
        // listener is removed on every resume, so it fires at most once per registration.
        if (mCallback != null) {
            if (!TextUtils.isEmpty(mPlatform)) {
                JSONObject jsonObject = new JSONObject();

                // 分享微信，如果没安装微信就返回false
                if (("weixin".equals(mPlatform) || "timeline".equals(mPlatform) || "timeline_multi_image".equals(mPlatform)) && !BaseUtils.isWeChatInstalled()) {
                    putJson(jsonObject, 0, mPlatform);
                } else {
                    putJson(jsonObject, 1, mPlatform);
                }

                // Cleared before the callback, so a later resume without a new pick finishes with
                // null.
                mPlatform = null;
                mCallback.actionDidFinish(null, jsonObject);
            } else {
                mCallback.actionDidFinish(null, null);
            }
        }

        ListenerRegistry listenerRegistry = (ListenerRegistry) context;
        if (listenerRegistry != null) {
            listenerRegistry.removeListener(this);
        }
    }

    /**
     * Exceptions from put are swallowed, so a failed put can leave the object partly filled.
     */
    private void putJson(JSONObject jsonObject, int success, String platform) {
        try {
            jsonObject.put("success", success);
            jsonObject.put("platform", platform);
        } catch (Exception e) {
        }
    }

}
