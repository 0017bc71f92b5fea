/*
 * Receives WeChat SDK callbacks and turns their JSON "open tag" into an in-app deep link. onCreate
 * registers the app ID and passes the launching intent to the SDK, which calls back onReq or
 * onResp. Both callbacks read the tag, and if its type is "open" with a parameters.target, they
 * launch a VIEW intent for that target restricted to this package. Both then finish the activity.
 * Requests fall back to a fixed home link, while responses launch nothing without a target and are
 * first passed to ChannelFactory.
 */
package com.torvilia.obm.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.minebex.common.share.channel.ChannelFactory;
import com.google.gson.JsonObject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.GsonUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享的回调类
 */
@TrackingConfig
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and detached in onDestroy; the null check there covers an onCreate that
     * never assigned it.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, Consts.getWxAppId(), false);
        wxApi.registerApp(Consts.getWxAppId());
        // handleIntent dispatches to onReq or onResp on this handler, so the API must already be
        // created and registered.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        String target = resolveReqTarget(baseReq);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // setPackage keeps the link inside this app; the resolveActivity check skips startActivity
        // when nothing matches, and finish runs either way.
        intent.setPackage(getPackageName());
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            // Any exception from the channel handling is swallowed so the redirect and finish
            // below still run.
            ChannelFactory.handleResponse(getApplicationContext(), baseResp);
        } catch (Exception e) {
        }

        String target = resolveRespTarget(baseResp);
        // An empty target means no redirect, unlike onReq, whose target always has a fallback.
        if (!TextUtils.isEmpty(target)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            intent.setPackage(getPackageName());
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
    }

    private static String resolveReqTarget(BaseReq baseReq) {
        // Returned unchanged when the message carries no usable open tag or parsing throws.
        String target = "obmapp://obm/mart/home";
        try {
            String openTag = "";
            if (baseReq instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                if (req.message != null) {
                    // messageExt wins; extInfo of a WXAppExtendObject is read only when messageExt
                    // is empty.
                    if (!TextUtils.isEmpty(req.message.messageExt)) {
                        openTag = req.message.messageExt;
                    } else if (req.message.mediaObject instanceof WXAppExtendObject && !TextUtils.isEmpty(((WXAppExtendObject) req.message.mediaObject).extInfo)) {
                        openTag = ((WXAppExtendObject) req.message.mediaObject).extInfo;
                    }
                }
            }

            if (!TextUtils.isEmpty(openTag)) {
                JsonObject jsonObject = GsonUtils.fromJson(openTag, JsonObject.class);
                if (jsonObject != null && jsonObject.has("type") && TextUtils.equals(jsonObject.get("type").getAsString(), "open")) {
                    if (jsonObject.has("parameters") && jsonObject.get("parameters").isJsonObject()) {
                        JsonObject pramJsonObject = jsonObject.get("parameters").getAsJsonObject();
                        if (pramJsonObject != null && pramJsonObject.has("target") && pramJsonObject.get("target").isJsonPrimitive()) {
                            target = pramJsonObject.get("target").getAsString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    private static String resolveRespTarget(BaseResp baseResp) {
        String target = "";
        try {
            // The response is serialized with Gson and re-read with fastjson only to get extMsg;
            // without that field getString gives null and the empty default is returned.
            JSONObject jsonObject = JSONObject.parseObject(GsonUtils.toJson(baseResp));
            String openTag = jsonObject.getString("extMsg");
            if (!TextUtils.isEmpty(openTag)) {
                JsonObject openTagJson = GsonUtils.fromJson(openTag, JsonObject.class);
                if (openTagJson != null && openTagJson.has("type") && TextUtils.equals(openTagJson.get("type").getAsString(), "open")) {
                    if (openTagJson.has("parameters") && openTagJson.get("parameters").isJsonObject()) {
                        JsonObject pramJsonObject = openTagJson.get("parameters").getAsJsonObject();
                        if (pramJsonObject != null && pramJsonObject.has("target") && pramJsonObject.get("target").isJsonPrimitive()) {
                            target = pramJsonObject.get("target").getAsString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
