package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

/**
 * Sends a WeChat subscribe-message request rather than a share.
 */
public final class SubscribeHandler extends WeChatHandler {

    public SubscribeListener listener2;

    public interface SubscribeListener {
        void onSubscribeResult(BaseResp baseResp);
    }

    /**
     * Replaces the base rules: only templateId is required.
     */
    @Override
    protected final void validate(ShareParams shareParams) throws IllegalArgumentException {
        if (TextUtils.isEmpty(shareParams.templateId)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final void share(Context context, ShareParams shareParams) {
        // Does not refresh shareCallback or params, so handleResp keeps subscribe responses away
        // from the base share handling.
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = shareParams.miniScene;
        req.templateID = shareParams.templateId;
        req.reserved = shareParams.reserved;
        initApi(context);
        if (this.wxApi.isWXAppInstalled()) {
            this.wxApi.sendReq(req);
        } else {
            ShareUtils.showToast(context, "您还没有安装微信");
        }
    }

    @Override
    public final void handleResp(Context context, BaseResp baseResp) {
        // Runs the base toast and event handling only for non-subscribe responses, then passes the
        // raw response to the subscribe listener.
        if (!(baseResp instanceof SubscribeMessage.Resp)) {
            super.handleResp(context, baseResp);
        }
        if (this.listener2 != null) {
            this.listener2.onSubscribeResult(baseResp);
        }
    }
}
