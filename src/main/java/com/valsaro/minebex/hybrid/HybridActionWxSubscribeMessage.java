/*
 * Sends a subscribe-message request through the share channel that ChannelFactory creates for code
 * 14. The scene, template id and reserved fields come from the page. The response object is passed
 * to the page when the SubscribeHandler listener fires.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ChannelFactory;
import com.minebex.common.share.channel.ChannelWrapper;
import com.minebex.common.share.channel.SubscribeHandler;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionWxSubscribeMessage implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        ShareParams shareParams = new ShareParams();
        try {
            // Each key is copied only when present. getInt throws JSONException for a non-numeric
            // value such as "scene":"abc", which ends the action with error code 1 and the
            // exception message.
            if (params.has("scene")) {
                shareParams.miniScene = params.getInt("scene");
            }
            if (params.has("templateId")) {
                shareParams.templateId = params.getString("templateId");
            }
            if (params.has("reserved")) {
                shareParams.reserved = params.getString("reserved");
            }
            ChannelWrapper channelWrapper = (ChannelWrapper) ChannelFactory.create(14);
            channelWrapper.share(context, shareParams);
            ((SubscribeHandler) channelWrapper.delegate).listener2 = new SubscribeHandler.SubscribeListener() {
                @Override
                public void onSubscribeResult(BaseResp baseResp) {
                    callback.actionDidFinish(null, baseResp);
                }
            };
        } catch (JSONException e) {
            e.printStackTrace();
            callback.actionDidFinish(new HybridActionError(1, e.getMessage()), null);
        }
    }
}
