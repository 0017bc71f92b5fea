/*
 * Shares the current params to the WeChat timeline scene through the inherited WeChat handler: it
 * stores callback, platform and params, calls initApi, then calls sendWeChatMessage with the
 * timeline scene only when wxApi reports WeChat installed and an API level at or above the
 * threshold, otherwise it shows a toast and returns.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

final class WxTimelineDefaultShare extends WeChatHandler {

	@Override
	public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
		shareCallback = callback;
		platform = "timeline";
		params = shareParams;
		initApi(context);
		if (!wxApi.isWXAppInstalled()) {
			ShareUtils.showToast(context, "您还没有安装微信");
			return;
		}
		if (wxApi.getWXAppSupportAPI() >= 553779201) {
			sendWeChatMessage(shareParams, SendMessageToWX.Req.WXSceneTimeline);
		} else {
			ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
		}
	}

}
