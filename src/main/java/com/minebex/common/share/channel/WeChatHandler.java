/*
 * Sends shares and login requests to WeChat through its Open SDK. share records the params and
 * callback, then sends an image, mini-program or webpage message; WeChat answers asynchronously,
 * and ChannelFactory.handleResponse passes the answer to handleResp, which posts a share event,
 * shows a tip and calls the recorded callback. prepare starts an OAuth login whose result, or a
 * synthetic failure when WeChat is missing, is posted on EventBus as ShareEvent type 2. The IWXAPI
 * is created once per instance, and the static platform name is shared by all instances.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.common.share.R;
import com.minebex.common.share.ShareParams;
import com.minebex.common.share.event.ShareEvent;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WeChatHandler extends ShareChannel {

    protected IWXAPI wxApi;
    /**
     * Reported in every handleResp callback; share resets it to "weixin", and MiniProgramHandler
     * sets "weixinminiprogram".
     */
    public static String platform = "weixin";
    /**
     * params and shareCallback are taken at share time, so the asynchronous response is reported
     * against the request that was sent.
     */
    protected ShareParams params;
    protected ShareCallback shareCallback;

    /**
     * Uses the application context so the API object does not hold an activity, and registers the
     * app id once when the object is created.
     */
    protected final void initApi(Context context) {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), ShareConfig.getInstance().wxAppId, false);
            wxApi.registerApp(ShareConfig.getInstance().wxAppId);
        }
    }

    @Override
    public void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        this.shareCallback = this.callback;
        platform = "weixin";
        this.params = shareParams;
        initApi(context);
        // Without WeChat installed, only a toast and share event code 3 go out; the callback is
        // not called.
        if (wxApi.isWXAppInstalled()) {
            sendWeChatMessage(shareParams, 0);
            return;
        }
        ShareUtils.showToast(context, "您还没有安装微信");
        ShareUtils.postShareEvent(3, this.params, "WeChat");
    }

    @Override
    public final void prepare(Context context) {
        initApi(context);
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The request time in milliseconds serves as the state value that WeChat returns in
            // the response.
            req.state = String.valueOf(System.currentTimeMillis());
            wxApi.sendReq(req);
            return;
        }
        // With WeChat missing, a SendAuth.Resp with errCode Integer.MIN_VALUE is bundled and
        // posted as type 2, the same shape as a real login response, so listeners can recognise
        // this case by that code.
        ShareUtils.showToast(context, "您还没有安装微信");
        Bundle bundle = new Bundle();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = Integer.MIN_VALUE;
        resp.toBundle(bundle);
        EventBus.getDefault().post(new ShareEvent(2, bundle));
    }

    protected final void sendWeChatMessage(ShareParams shareParams, int scene) {
        WXMiniProgramObject wXMiniProgramObject;
        WXMediaMessage wXMediaMessage;
        // The message kind is chosen in order: an image when imageShare is set, then a mini
        // program when both miniUserName and miniPath are non-empty, else a webpage. For example,
        // imageShare false with an empty miniPath sends a webpage.
        if (shareParams.imageShare) {
            WXImageObject wXImageObject = new WXImageObject();
            // A non-empty imagePath is sent as a file path; otherwise the thumbnail bitmap is
            // compressed as JPEG into the image data.
            if (!TextUtils.isEmpty(shareParams.imagePath)) {
                wXImageObject.imagePath = shareParams.imagePath;
            } else {
                wXImageObject.imageData = ShareUtils.compressJpegToSize(shareParams.thumbnail);
            }
            wXMediaMessage = new WXMediaMessage(wXImageObject);
            wXMediaMessage.thumbData = ShareUtils.compressThumbnail(shareParams.thumbnail);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = wXMediaMessage;
            req.scene = scene;
            this.wxApi.sendReq(req);
            return;
        }
        if (!(TextUtils.isEmpty(shareParams.miniUserName) || TextUtils.isEmpty(shareParams.miniPath))) {
            wXMiniProgramObject = new WXMiniProgramObject();
            wXMiniProgramObject.webpageUrl = shareParams.url;
            wXMiniProgramObject.userName = shareParams.miniUserName;
            wXMiniProgramObject.path = shareParams.miniPath;
            wXMiniProgramObject.miniprogramType = shareParams.miniType;
            wXMiniProgramObject.withShareTicket = true;
            wXMediaMessage = new WXMediaMessage(wXMiniProgramObject);
            wXMediaMessage.title = shareParams.title;
            wXMediaMessage.description = shareParams.description;
            // Mini-program thumbnails are compressed as PNG, unlike the other two message kinds.
            wXMediaMessage.thumbData = ShareUtils.compressPngToSize(shareParams.thumbnail);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Mini-program and webpage requests carry a time-based transaction string; the image
            // request sets none.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wXMediaMessage;
            req.scene = scene;
            this.wxApi.sendReq(req);
            return;
        }
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = shareParams.url;
        WXMediaMessage webpageMessage = new WXMediaMessage(wXWebpageObject);
        webpageMessage.title = shareParams.title;
        webpageMessage.description = shareParams.description;
        webpageMessage.thumbData = ShareUtils.compressThumbnail(shareParams.thumbnail);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = webpageMessage;
        req.scene = scene;
        this.wxApi.sendReq(req);
    }

    @Override
    protected void validate(ShareParams shareParams) throws IllegalArgumentException {
        // All base fields plus a non-null thumbnail are required, since every message kind reads
        // the thumbnail.
        super.validate(shareParams);
        if (shareParams.thumbnail == null) {
            throw new IllegalArgumentException();
        }
    }

    public void handleResp(Context context, BaseResp baseResp) {
        // Login responses are only forwarded to EventBus as type 2 and never reach the share
        // callback.
        if (baseResp instanceof SendAuth.Resp) {
            Bundle bundle = new Bundle();
            baseResp.toBundle(bundle);
            EventBus.getDefault().post(new ShareEvent(2, bundle));
            return;
        }
        // The success tip is the default and is used only by errCode 0.
        int tipResId = R.string.share_tip_success;
        // Share event codes are 0 for success, 1 for cancel (-2), and 2 for -4 and any other
        // non-zero code, while share uses 3 when WeChat is missing. Each branch posts the event,
        // shows its tip, then calls the callback if one was recorded.
        switch (baseResp.errCode) {
            case -4:
                tipResId = R.string.share_tip_back;
                ShareUtils.postShareEvent(2, this.params, "WeChat");
                ShareUtils.showToastById(context, tipResId);
                if (this.shareCallback != null) {
                    this.shareCallback.onShared(false, platform, this.params, "分享返回");
                    return;
                }
                return;
            // Cancel posts event code 1, a toast and a failed callback.
            case -2:
                tipResId = R.string.share_tip_cancel;
                ShareUtils.postShareEvent(1, this.params, "WeChat");
                ShareUtils.showToastById(context, tipResId);
                if (this.shareCallback != null) {
                    this.shareCallback.onShared(false, platform, this.params, "分享取消");
                    return;
                }
                return;
            case 0:
                ShareUtils.postShareEvent(0, this.params, "WeChat");
                ShareUtils.showToastById(context, tipResId);
                if (this.shareCallback != null) {
                    this.shareCallback.onShared(true, platform, this.params, null);
                    return;
                }
                return;
            // Any other code, for example -3, shows the deny tip and reports failure.
            default:
                tipResId = R.string.share_tip_deny;
                ShareUtils.postShareEvent(2, this.params, "WeChat");
                ShareUtils.showToastById(context, tipResId);
                if (this.shareCallback != null) {
                    this.shareCallback.onShared(false, platform, this.params, "分享被拒绝");
                    return;
                }
                return;
        }
    }
}
