package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.utils.ActivityJumper;

import java.util.regex.Pattern;

/**
 * 跳电话
 * 
 */
public final class TelUrlHandler extends UrlHandler {

	@Override
	public boolean canHandle(String url) {
		return Pattern.matches("tel://\\d+", url);
	}

	@Override
	public boolean handle(String url, Context mContext) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + url.replace("tel://", "")));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// An Activity context is required here; any other Context fails the cast.
		ActivityJumper.startPushLeftActivity(((Activity) mContext), intent);
		return true;
	}

}
