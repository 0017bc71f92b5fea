/*
 * Handles headline messages that carry an app push. It drops any push whose stanza id is already
 * in a persisted history, parses the JSON held in the apppush attribute d, and shows a popup. When
 * an activity is in front, it also shows a notification that opens a web view. Only when the popup
 * reports it was shown is the id added to the history, the ack IQ sent through MsgServiceManager,
 * and the history written back to encrypted preferences. The history list is static, so it is
 * loaded once per process and shared by every instance.
 */
package com.valsaro.minebex.im;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.NotificationHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.bdbase.bdmessage.MessagePopup;
import com.valsaro.beishop.bdbase.bdmessage.model.AppPushData;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.Headline;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 1、收到apppush的消息
 * 2、提取数据
 * 3、弹窗
 * 4、展示通知栏
 * 5、确认消息已接收
 */

public final class AppPushHandler extends IMModule {
    /**
     * Stanza ids of pushes already recorded, oldest first. It is null until the first message
     * loads it from preferences; after that it is kept in memory and saved after each addition.
     */
    private static List<String> pushIdHistory;

    @Override
    public BaseIQ createRequestIQ() {
        return new AppPushQueryIQ();
    }

    @Override
    public BaseIQ createResponseIQ() {
        return new AppPushStopIQ();
    }

    @Override
    public void handleMessage(Message message) {
        // Only headline messages can carry a push; null and every other type return here, before
        // the history is loaded.
        if (message == null || message.getType() != Message.Type.headline) return;
        // 查询消息id
        String stanzaId = message.getStanzaId();
        //************ 去重 ***********************************
        //历史pushID
        if (pushIdHistory == null) {
            String pushesString = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "DropDownPush");
            if (!TextUtils.isEmpty(pushesString)) {
                // The stored value is the JSON array written by the save step further down, e.g.
                // ["a1","b2"], read back as a list of strings.
                pushIdHistory = new Gson().fromJson(pushesString, new TypeToken<List<String>>() {
                }.getType());
            } else {
                pushIdHistory = new ArrayList<>();
            }
        }
        //验证pushID
        for (String pushId : pushIdHistory) {
            if (TextUtils.equals(stanzaId, pushId)) {
                return;
            }
        }
        //************重复消息验证完毕****************************


        Headline headline = IMXmlParseHelper.parseHeadline(message);
        if (headline != null) {
            List<String> headlineKeyList = IMXmlParseHelper.getHeadlineKeyList(message);
            // The message must list apppush among its headline keys before its apppush attributes
            // are read.
            if (headlineKeyList != null && !headlineKeyList.isEmpty()
                    && headlineKeyList.contains("apppush")) {
                Map<String, String> attr = IMXmlParseHelper.getAttributeByKey(message, "apppush");
                if (attr != null) {
                    String data = attr.get("d");//转json
                    // The payload has quotes escaped as &apos;, turned back into double quotes
                    // before JSON parsing.
                    data = data.replace("&apos;","\"");
                    try {
                        // A malformed payload throws JsonSyntaxException, caught below, so it
                        // produces no popup, no notification and no ack. The push id is set to the
                        // stanza id, so the popup, the intent extras and the history all use the
                        // same id.
                        AppPushData appPushData = new Gson().fromJson(data, AppPushData.class);
                        appPushData.mPushId = stanzaId;
                        boolean dialogShow = new MessagePopup()
                                .setBizType("BIZ_TYPE_APP_PUSH")
                                .show(appPushData);
                        // The notification is built only when an activity exists, because its
                        // context, launch intent and accent colour all come from it. Without one,
                        // only the popup is attempted.
                        if (MinebexApp.getCurrentActivity() != null) {
                            Intent intent = ChatNavigator.getLaunchIntent(MinebexApp.getCurrentActivity());
                            intent.putExtra("aactivity", "webview");
                            intent.putExtra("from_push", true);
                            intent.putExtra("url", appPushData.target);
                            intent.putExtra("title", appPushData.mTitle);
                            intent.putExtra("push_id", appPushData.mPushId);
                            intent.putExtra("app_push_data_new", true);
                            // Request code 0 with FLAG_UPDATE_CURRENT means every push shares one
                            // PendingIntent, and each new push replaces the extras of the one
                            // before.
                            PendingIntent pendingIntent = PendingIntent.getActivity(MinebexApp.getCurrentActivity(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            new NotificationHelper(MinebexApp.getCurrentActivity(), 1).showNotification(pendingIntent,
                                    !TextUtils.isEmpty(appPushData.mTitle) ? appPushData.mTitle : "",
                                    Integer.valueOf(MinebexApp.getCurrentActivity().getResources().getColor(R.color.colorAccent)),
                                    !TextUtils.isEmpty(appPushData.mContent) ? appPushData.mContent : "",
                                    CommonUtil.getDefaultIconResId(), null, null);
                        }
                        //并将pushId写入缓存
                        if (dialogShow) {
                            pushIdHistory.add(stanzaId);
                            // Trims the oldest id once the list reaches 30. For example, adding
                            // the 30th id leaves 29 after the removal, so at most 29 ids are kept
                            // between calls.
                            if (pushIdHistory.size() >= 30) {
                                pushIdHistory.remove(0);
                            }
                            // The ack is sent only after a shown popup. A push the popup did not
                            // display is neither recorded nor acknowledged, and it passes the
                            // duplicate check if it arrives again.
                            MsgServiceManager.getInstance().sendIQ(new AppPushAckIQ(stanzaId));
                            PreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "DropDownPush", new Gson().toJson(pushIdHistory));
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void clearReceivers() {
        // Unregisters whatever module is stored under the DropDownPush key, through
        // MsgServiceManager.detachSession.
        MsgServiceManager.getInstance().detachSession("DropDownPush");
    }
}
