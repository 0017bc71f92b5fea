/*
 * Shares a list of local image files to the WeChat timeline by starting WeChat's timeline share
 * activity with an explicit component, not through an SDK message request. share checks the list,
 * lazily creates the SDK API only for the install and API-level checks, then reads WeChat's
 * version code to pick a single-image or multi-image intent. Success is reported once the activity
 * starts; any failure is reported and the share is retried through ChannelFactory channel 9 with
 * the first file decoded as the thumbnail.
 */
package com.minebex.common.share.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareFileProvider;
import com.minebex.common.share.util.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

/** 分享到朋友圈 **/
final class WxTimelineMultiImageShare extends ShareChannel {

	/**
	 * Created on the first share with the application context and reused by later calls on the
	 * same instance.
	 */
	private IWXAPI wxApi;

	@Override
	public final void prepare(Context context) {
	}

	@Override
	protected final void validate(ShareParams params) throws IllegalArgumentException {
		// Rejects a request with no image list.
		if (params.imageUrls == null || params.imageUrls.isEmpty()) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
		// share repeats the emptiness check itself, with a toast, so it does not depend on
		// validate having run.
		if (shareParams.imageUrls == null || shareParams.imageUrls.isEmpty()) {
			ShareUtils.showToast(context, "您没有选择要分享的图片");
			return;
		}
		Context appContext = context.getApplicationContext();
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(appContext.getApplicationContext(), ShareConfig.getInstance().wxAppId, false);
			wxApi.registerApp(ShareConfig.getInstance().wxAppId);
		}
		if (!wxApi.isWXAppInstalled()) {
			ShareUtils.showToast(context, "您还没有安装微信");
			return;
		}
		if (wxApi.getWXAppSupportAPI() < 553779201) {
			ShareUtils.showToast(context, "您的微信不支持分享到朋友圈");
			return;
		}

		PackageManager manager = context.getPackageManager();
		// Stays 0 when WeChat's package is not found, which selects the multi-image branch below.
		long version = 0;
		try {
			PackageInfo sinaWeiboPackageInfo = manager.getPackageInfo("com.tencent.mm", 0);
			version = sinaWeiboPackageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			Intent intent;
			// From version code 1380 up only one stream is attached: the loop stops after its
			// first pass and always uses the first path, so further images are not sent.
			if (version >= 1380) {
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
				intent = new Intent().setComponent(comp);
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("Kdescription", shareParams.description);
				Uri uri;
				try {
					for (int i = 0; i < shareParams.imageUrls.size(); i++) {
						uri = ShareFileProvider.toShareUri(context, new File(shareParams.imageUrls.get(0)));
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						break;
					}
				} catch (Exception e) {
					throw e;
				}
			} else {
				ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
				intent = new Intent().setComponent(comp);
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("image/*");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("Kdescription", shareParams.description);
				// Paths that cannot be turned into a share URI are skipped silently, so the list
				// can be shorter than imageUrls or even empty.
				ArrayList<Uri> list = new ArrayList<>(shareParams.imageUrls.size());
				for (String path : shareParams.imageUrls) {
					try {
						Uri u = ShareFileProvider.toShareUri(context, new File(path));
						list.add(u);
					} catch (Exception e) {
					}
				}
				intent.putExtra(Intent.EXTRA_STREAM, list);
			}
			// Success here means only that the activity was started; no result from WeChat is
			// awaited.
			context.startActivity(intent);
			if (callback != null) {
				callback.onShared(true, "timeline_multiimage", shareParams, null);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onShared(false, "timeline_multiimage", shareParams, e.getMessage());
			}
			// The fallback works from a bitmap, so the first file is decoded into thumbnail before
			// the same params are handed to channel 9.
			shareParams.thumbnail = BitmapFactory.decodeFile(shareParams.imageUrls.get(0));
			ShareChannel shareChannel = ChannelFactory.create(9);
			if (shareChannel != null) {
				shareChannel.share(context, shareParams);
			}
		}
	}

}
