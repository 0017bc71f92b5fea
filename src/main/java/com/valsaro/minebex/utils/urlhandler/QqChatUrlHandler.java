/*
 * Opens mqqwpa chat links in QQ. Only URLs containing chat_type=crm are acted on: the resolving
 * app is launched, or, if none resolves, a toast shows the uin query parameter.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 通过qq跟粉丝交流
 */
public final class QqChatUrlHandler extends UrlHandler {
	@Override
	public boolean canHandle(String url) {
		// Prefix match only; any query after this path is accepted.
		return url.startsWith("mqqwpa://im/chat");
	}

	@Override
	public boolean handle(String url, Context mContext) {
		if (url.contains("chat_type=crm")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			// A null from resolveActivity means no installed app accepts this intent.
			boolean isInstalledQq = mContext.getPackageManager().resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY) != null ? true : false;
			if (isInstalledQq) {
				mContext.startActivity(intent);
				LogUtils.log("dana", "Call QQ");
			} else {
				
				String qq = Uri.parse(url).getQueryParameter("uin");
				if (qq != null){
					ToastUtils.show(String.format("您尚未安装QQ客户端或版本较低，可以在网页QQ上与%1$s进行沟通", qq));
				}
			}
		}
		// True is returned for every matched URL, including non-crm links that were ignored, so
		// the router never tries later handlers for them.
		return true;
	}
}
