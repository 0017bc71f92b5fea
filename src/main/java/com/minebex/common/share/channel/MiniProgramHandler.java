/*
 * Shares like WeChatHandler to scene 0 but first sets the static platform to "weixinminiprogram".
 * Later response callbacks for any WeChat handler then report that name until another share resets
 * it.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;

final  class MiniProgramHandler extends WeChatHandler {

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        this.shareCallback = this.callback;
        platform = "weixinminiprogram";
        this.params = shareParams;
        initApi(context);
        if (this.wxApi.isWXAppInstalled()) {
            sendWeChatMessage(shareParams, 0);
            return;
        }
        ShareUtils.showToast(context, "您还没有安装微信");
        ShareUtils.postShareEvent(3, this.params, "WeChat");
    }
}
