/*
 * Adds an IM user to the blocked list, or removes one, based on the page's toggle flag, both in
 * stored preferences and in the running IM client. The list is read through IMPreferences,
 * changed, and written back as JSON with the encrypted preference helper, but only when it
 * actually changed. The live client is told either way, provided the message service and its
 * client exist. Each call ends by posting SequenceHolder(1) on the default EventBus, and the
 * callback is not called.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.im.IMPreferences;
import com.valsaro.minebex.im.MsgService;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.message.im.b.SequenceHolder;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HybridActionListenBlockUserStatus implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {

        // optBoolean gives false when toggle is absent, so a request with no flag takes the
        // removal branch.
        boolean toggle = params.optBoolean("toggle");
        String imUid = params.optString("uid");
        if (toggle) {
            IMShieldUser shieldUser = new IMShieldUser(imUid);
            List<IMShieldUser> list = IMPreferences.getShieldList(context);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Both this contains and the remove below rely on IMShieldUser's equals to match an
            // entry.
            if (!list.contains(shieldUser)) {
                list.add(shieldUser);
                NamedPreferenceUtils.putEncryptedString(context, "IMSetPreferences", "IMSheildlist", IMUtils.getGson().toJson(list));
            }
            MsgServiceManager manager = MsgServiceManager.getInstance();
            IMShieldUser newShieldUser = new IMShieldUser(imUid);
            // The client is updated even when the stored list already held the user. When the
            // service or its client is null, only the stored list changes.
            if (manager.msgService != null) {
                MsgService msgService = manager.msgService;
                if (msgService.imClient != null) {
                    msgService.imClient.addShieldUser(newShieldUser);
                }
            }
        } else {
            IMShieldUser shieldUser = new IMShieldUser(imUid);
            List<IMShieldUser> list = IMPreferences.getShieldList(context);
            // A null stored list means there is nothing to remove, so nothing is written.
            if (list != null && list.contains(shieldUser)) {
                list.remove(shieldUser);
                NamedPreferenceUtils.putEncryptedString(context, "IMSetPreferences", "IMSheildlist", IMUtils.getGson().toJson(list));
            }
            MsgServiceManager manager = MsgServiceManager.getInstance();
            IMShieldUser removedShieldUser = new IMShieldUser(imUid);
            if (manager.msgService != null) {
                MsgService msgService = manager.msgService;
                if (msgService.imClient != null) {
                    msgService.imClient.removeShieldUser(removedShieldUser);
                }
            }
        }
        EventBus.getDefault().post(new SequenceHolder(1));
    }
}
