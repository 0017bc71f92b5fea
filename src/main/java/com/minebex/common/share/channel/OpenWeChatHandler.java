/*
 * Only launches the WeChat app with the configured app id, creating a fresh API object each time.
 * A failed launch shows a short toast, and no event or callback is reported.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.widget.Toast;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class OpenWeChatHandler extends ShareChannel {

    @Override
    public final void prepare(Context context) {

    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        if (!WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().wxAppId).openWXApp()) {
            Toast.makeText(context, "请确认微信已安装", 0).show();
        }
    }
}
