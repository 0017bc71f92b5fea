/*
 * Connects the UranusPush library to the app. It registers a callback for channel 0 and for each
 * other channel switched on in PushConfig. Incoming messages go to the main activity, the IM event
 * bus or the push service. A channel's client id is uploaded when it differs from the token stored
 * in preferences. Channel ids are shared by tokenKeys and channelNames: 0, 1, 2, 5 and 7. Uploads
 * run on a bounded thread pool and, only on success, replace all stored tokens with the new one.
 * Vendor credentials are read by reflection from a BuildConfig class.
 */
package com.valsaro.beishop.bdbase.push;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.uranus.PushCallback;
import com.valsaro.android.uranus.UranusConfig;
import com.valsaro.android.uranus.UranusPush;
import com.valsaro.android.uranus.oppo.OppoPushConfig;
import com.valsaro.android.uranus.xm.PushCredentials;
import com.valsaro.minebex.AppContext;
import com.valsaro.minebex.core.ImState;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushTokenRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.push.PushNotificationHandler;
import com.valsaro.beishop.bdbase.PushServiceHolder;
import com.valsaro.im.xmppsdk.IMEvent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 推送服务
 */
public final class PushManager2 {

    /**
     * Preference key where each channel id's last uploaded token is stored.
     */
    private static SparseArray<String> tokenKeys = new SparseArray<>();

    static {
        tokenKeys.put(0, "gt_token");
        tokenKeys.put(2, "oppo_token");
        tokenKeys.put(5, "vivo_token");
        tokenKeys.put(7, "hw_token");
        tokenKeys.put(1, "xm_token");
    }

    /**
     * Channel name sent with the token upload and stamped on each message as its push type.
     */
    private static SparseArray<String> channelNames = new SparseArray<>();

    static {
        channelNames.put(0, "getui");
        channelNames.put(2, "oppo");
        channelNames.put(5, "vivo");
        channelNames.put(7, "huawei2");
        channelNames.put(1, "xiaomi");
    }

    /**
     * Blanks every channel's stored token, so the next non-empty client id on any channel counts
     * as changed and is uploaded again.
     */
    public static void clearAllTokens() {
        if (tokenKeys == null) return;
        for (int i = 0; i < tokenKeys.size(); i++) {
            PreferenceUtils.putString(AppContext.get(), tokenKeys.valueAt(i), "");
        }
        LogUtils.d("push", "cleanAllToken");
    }

    public static void init(Application application) {
        UranusPush.init(application);

        if (5 == UranusPush.getCurrentChannel()) {
            // Channel 5's client id is read and reported at startup instead of waiting for
            // onClientId.
            reportTokenIfChanged(5, UranusPush.getClientId(application));
        }
    }

    public static void registerChannels() {
        if (TextUtils.equals("google", DeviceInfo.resolveChannel(AppContext.get()))) { //GP版本不需要推送
            return;
        }

        // Channel 0 is registered whatever the switches say. Every other channel needs its switch
        // equal to 1, and all switches read 0 when config is missing.
        UranusPush.registerListener(0, new ChannelCallback(0));

        /** OPPO */
        if (PushConfig.getPushSwitchSetting().oppoSwitch == 1) {
            // Credentials are set before the listener for this channel is registered.
            OppoPushConfig.setCredentials(getOppoAppKey(), getOppoAppSecret());
            UranusPush.registerListener(2, new ChannelCallback(2));
        }

        /** VIVO */
        UranusConfig.debugEnabled = false;
        if (PushConfig.getPushSwitchSetting().vivoSwitch == 1) {
            UranusPush.registerListener(5, new ChannelCallback(5));
        }

        /** HUAWEI */
        if (PushConfig.getPushSwitchSetting().huaweiSwitch == 1) {
            UranusPush.registerListener(7, new ChannelCallback(7));
        }

        /** XIAOMI */
        if (PushConfig.getPushSwitchSetting().xiaomiSwitch == 1) {
            PushCredentials.setCredentials(getXmAppId(), getXmAppKey());
            UranusPush.registerListener(1, new ChannelCallback(1));
        }
    }

    /**
     * One instance per registered channel, so messages and client ids carry that channel's id.
     */
    final static class ChannelCallback implements PushCallback {

        private int channel;

        public ChannelCallback(int channel) {
            this.channel = channel;
        }

        @Override
        public final void onMessage(final String msg) {
            try {
                LogUtils.d(channel + "push", channel + "push handleMsg: " + msg);
                // Any exception while parsing or dispatching ends in the catch below, which only
                // logs it and drops the message.
                NotificationModel model = JsonUtils.fromJson(msg, new TypeToken<NotificationModel>() {
                }.getType());
                // Ids missing from channelNames give null here.
                model.mPushType = channelNames.get(channel);

                // Only channel 1 with an external source opens the main activity directly, after
                // reporting push_show. Inside this branch the channel is 1, so the JSON goes in
                // the "xiaomi_data" extra.
                if (1 == channel && isExternalSource(model.source)) {
                    reportPushShow(model);
                    LogUtils.d(channel + "push", "click push content: " + msg);
                    Intent intent = IntentUtils.getMainIntent(AppContext.get());
                    if (7 == channel) {
                        intent.putExtra(PushNotificationHandler.huaweiData, msg);
                    } else if (1 == channel) {
                        intent.putExtra("xiaomi_data", msg);
                    } else {
                        intent.putExtra(PushNotificationHandler.vivoData, msg);
                    }
                    intent.putExtra("from_push", true);
                    // NEW_TASK is required to start an activity from the application context;
                    // CLEAR_TOP brings an existing main activity to the top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.get().startActivity(intent);
                } else if (!isExternalSource(model.source) && ImState.getInstance().connected) {
                    //IM接管
                    de.greenrobot.event.EventBus.getDefault().post(new IMEvent(4, model));
                } else {
                    PushServiceHolder.pushService.handleNotification(AppContext.get(), model);
                }
            } catch (Throwable throwable) {
                LogUtils.d(channel + "push", throwable.getMessage());
            }
        }

        @Override
        public final void onClientId(String clientId) {
            LogUtils.d(channel + "push", channel + "push handleToken: " + clientId);
            reportTokenIfChanged(channel, clientId);
        }

        /**
         * 是否属于外部来源的推送，如非IM的推送
         */
        private static boolean isExternalSource(String source) {
            // Null or empty counts as external; "customer" and "bd_im" are the only internal
            // values, e.g. "order" gives true.
            return TextUtils.isEmpty(source) || (!"customer".equals(source) && !"bd_im".equals(source));
        }
    }

    /**
     * Empty ids and ids equal to the stored token are ignored. The token is stored only after a
     * successful upload, so a failed upload is tried again when the same id arrives later.
     */
    private static void reportTokenIfChanged(int channel, String newToken) {
        String tokenKey = tokenKeys.get(channel);
        String oldToken = PreferenceUtils.getString(AppContext.get(), tokenKey);
        if (!TextUtils.isEmpty(newToken)
                && !TextUtils.equals(newToken, oldToken)) {
            uploadToken(channel, newToken);
        }
    }

    /**
     * 上传token
     */
    private static void uploadToken(final int channel, final String token) {
        // Runs the network request off the caller's thread.
        ThreadPools.getBoundedExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PushTokenRequest request = new PushTokenRequest(channelNames.get(channel),
                            token, !PreferenceUtils.isPushClosed(AppContext.get()));
                    request.setApiMethod("obm.push.token.update");
                    CommonData data = request.execute();
                    if (data.success) {
                        LogUtils.d(channel + "push", "上报成功");
                        //上报成功才清除原有token
                        clearAllTokens();
                        // Clearing first then saving leaves exactly one stored token, that of
                        // this channel.
                        PreferenceUtils.putString(AppContext.get(), tokenKeys.get(channel), token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends push_show with target, title, desc and push_id, then flushes at once. Exceptions,
     * including a failing cast of the tracker, are swallowed.
     */
    public static void reportPushShow(NotificationModel model) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("target", model.target);
            map.put("title", model.title);
            map.put("desc", model.desc);
            map.put("push_id", model.mPushId);
            AnalyseManager2.getTracker().onEventWithParams("push_show", map);
            ((AnalyseManager2) AnalyseManager2.getTracker()).flush();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the stored token, or whatever PreferenceUtils gives for a missing key.
     */
    public static String getToken(int channel) {
        // Ids outside the five mapped channels look up a null key.
        return PreferenceUtils.getString(AppContext.get(), tokenKeys.get(channel));
    }


    /**
     * Each credential getter reads a static String field reflectively, so the field is read with
     * get(null). Any exception, such as a missing class or field or a non-String value, is
     * printed, and "" is returned.
     */
    private static String getXmAppId() {
        String appId = "";
        try {
            Field field = Class.forName("com.torvilia.obm.app.BuildConfig").getField("BD_XM_APP_ID");
            appId = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }

    private static String getXmAppKey() {
        String appKey = "";
        try {
            // Same lookup as the app id, reading a different field.
            Field field = Class.forName("com.torvilia.obm.app.BuildConfig").getField("BD_XM_APP_KEY");
            appKey = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    private static String getOppoAppKey() {
        String appKey = "";
        try {
            // The channel 2 credentials are read the same way and passed together to
            // OppoPushConfig.
            Field field = Class.forName("com.torvilia.obm.app.BuildConfig").getField("BD_OPPO_APP_KEY");
            appKey = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    private static String getOppoAppSecret() {
        String appSecret = "";
        try {
            // Falls back to "" on failure, as the other getters do.
            Field field = Class.forName("com.torvilia.obm.app.BuildConfig").getField("BD_OPPO_APP_SECRET");
            appSecret = (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSecret;
    }
}
