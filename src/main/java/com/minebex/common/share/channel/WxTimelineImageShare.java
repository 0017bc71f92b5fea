/*
 * Sends an image message to the WeChat timeline, using the same install and API-level checks as
 * the default timeline share but building the request itself. A non-empty imagePath is passed to
 * WeChat as a file path; otherwise the thumbnail bitmap is compressed into the image bytes, and
 * the thumbnail is also compressed separately for the preview.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

final class WxTimelineImageShare extends WeChatHandler {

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
			final WXImageObject imgObj = new WXImageObject();
			if (!TextUtils.isEmpty(shareParams.imagePath)) {
				imgObj.imagePath = shareParams.imagePath;
			} else {
				imgObj.imageData = ShareUtils.compressJpegToSize(shareParams.thumbnail);
			}
			WXMediaMessage msg = new WXMediaMessage(imgObj);
			msg.thumbData = ShareUtils.compressThumbnail(shareParams.thumbnail);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			// The scene is fixed to the timeline, and the request goes straight to wxApi.sendReq
			// rather than through sendWeChatMessage.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} else {
			ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
		}
	}
}
