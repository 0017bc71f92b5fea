/*
 * Turns a SharePlatform into a WeChat share, a clipboard copy or saved images, depending on which
 * of the four ShareActionListener callbacks is called. When the platform has a target,
 * SharePosterHelper first renders a poster bitmap. Otherwise the first image URL, or the share
 * icon, is probed through ImageLoader, with the bundled app icon as the fallback. The share paths
 * fill a new ShareManager.ShareBuilder inside asynchronous callbacks and finish in fillAndShare,
 * which supplies default text and picks the channel. Clipboard copies and every onShareCancel call
 * are reported to ShareTracker, and outcomes are shown as toasts.
 */
package com.valsaro.beishop.bdbase.sharenew.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.share.channel.ShareChannel;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.callback.ShareActionListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.valsaro.beishop.bdbase.sharenew.share.StatsShareHelper;

import java.util.Map;

/**
 * 分享执行器
 *
 */
public class ShareExecutor implements ShareActionListener {

    /**
     * Set as the listener of every share that fillAndShare builds, so it receives the result of
     * each share this executor starts.
     */
    private ShareChannel.ShareCallback shareCallback;

    @Override
    public void onShareStart(Activity activity, final SharePlatform platform) {
        if (platform == null) {
            return;
        }
        // Each call creates its own builder. The anonymous callbacks capture it and set its bitmap
        // or imageUrl before handing it to fillAndShare.
        final ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();

        // The request is created before the URL is chosen so that imageType can be set on it when
        // the share icon is used.
        ImageRequest request = ImageLoader.with(MinebexApp.getApplication());
        // A target means a poster share. The rendered bitmap goes into the builder and no image
        // URL is loaded. If rendering fails, the user sees a toast and nothing is shared.
        if (platform.target != null) {
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                    builder.bitmap = bitmap;
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onPosterFailed() {
                    com.dovar.dtoast.c.a(activity, "海报图生成失败");
                }
            });
            return;
        }

        String iconUrl = "";
        if (platform.images == null || platform.images.isEmpty() || TextUtils.isEmpty(platform.images.get(0))) {
            iconUrl = platform.shareIcon;
            request.imageType = 2;
        } else {
            if (platform.images.get(0).startsWith("//") && !platform.images.get(0).startsWith("///")) {
                platform.images.set(0, "http:" + platform.images.get(0));
            }
            iconUrl = platform.images.get(0);
        }

        ImageRequest loadRequest = request.load(iconUrl);
        loadRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
                Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() + "/" + R.drawable.icon);
                builder.imageUrl = uri.toString();
                fillAndShare(activity, builder, platform, platform.analyseKV);
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                // A successful fetch only confirms that the URL is usable. The builder gets the
                // URL, not the loaded bitmap, and anything other than a Bitmap falls back to the
                // bundled icon.
                if (result != null && result instanceof Bitmap) {
                    builder.imageUrl = url;
                } else {
                    Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() + "/" + R.drawable.icon);
                    builder.imageUrl = uri.toString();
                }
                fillAndShare(activity, builder, platform, platform.analyseKV);
            }
        };
        loadRequest.fetch();
    }

    /**
     * Fills the text fields with defaults, then sends the share. Only "weixin" and "mini_program"
     * go to the weixin channel and "timeline" goes to the timeline channel. Any other platform
     * value is filled but never sent. platform.platform must be non-null because equals is called
     * on it.
     */
    protected final void fillAndShare(Activity activity, ShareManager.ShareBuilder builder, SharePlatform platform, Map<String, String> analyseKV) {
        builder.title = TextUtils.isEmpty(platform.title) ? "优选-我的店" : platform.title;
        builder.description = TextUtils.isEmpty(platform.desc) ? "优选-我的店" : platform.desc;
        builder.linkUrl = TextUtils.isEmpty(platform.link) ? "http://www.shop.example" : platform.link;
        builder.listener = shareCallback;

        // Mini-program data is passed through the generic imagePath and extraText fields. It
        // applies only when both the id and the path are non-empty; otherwise those fields keep
        // whatever they already hold.
        if (!TextUtils.isEmpty(platform.miniProgramId) && !TextUtils.isEmpty(platform.miniProgramPath)){
            builder.imagePath = platform.miniProgramId;
            builder.extraText = platform.miniProgramPath;
            builder.shareType = platform.miniProgramType;
        }
        if (platform.platform.equals("weixin") || platform.platform.equals("mini_program")) {//微信，或者小程序
            builder.build().shareToChannel(activity, "weixin", 0, analyseKV);
        } else if (platform.platform.equals("timeline")) {//朋友圈
            builder.build().shareToChannel(activity, "timeline", 0, analyseKV);
        }
    }

    @Override
    public void onShareComplete(Activity activity, final SharePlatform platform) {
        // Unlike onShareStart, this method has no null check, so platform must be non-null. The
        // share-icon branch below does not set an imageType.
        final ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        if (platform.target != null) {
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                    builder.bitmap = bitmap;
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onPosterFailed() {
                    com.dovar.dtoast.c.a(activity, "海报图生成失败");
                }
            });
            return;
        }

        String iconUrl = "";
        // An empty or missing first image falls back to shareIcon. Exactly one image goes through
        // the same load-then-share path as onShareStart.
        if (platform.images == null || platform.images.isEmpty() || TextUtils.isEmpty(platform.images.get(0))) {
            iconUrl = platform.shareIcon;
        } else {
            // With more than one image, StatsShareHelper shares them all. The icon URL is then set
            // to empty and the method returns before the load below, so no single card is shared.
            if (platform.images.size() > 1) {
                StatsShareHelper.share(activity, platform.images, platform.title, new StatsShareHelper.StatsShareTask() {
                    @Override
                    public void onShareSuccess() {

                    }

                    @Override
                    public void onShareFailed() {
                        com.dovar.dtoast.c.a(activity, "分享失败请重试");
                    }
                });
                iconUrl = "";
                return;
            } else {
                iconUrl = platform.images.get(0);
            }
        }

        ImageRequest loadRequest = ImageLoader.with(MinebexApp.getApplication()).load(iconUrl);
        loadRequest.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
                Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() + "/" + R.drawable.icon);
                builder.imageUrl = uri.toString();
                fillAndShare(activity, builder, platform, platform.analyseKV);
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object result) {
                if (result != null && result instanceof Bitmap) {
                    builder.imageUrl = url;
                } else {
                    Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() + "/" + R.drawable.icon);
                    builder.imageUrl = uri.toString();
                }
                fillAndShare(activity, builder, platform, platform.analyseKV);
            }
        };
        loadRequest.fetch();
    }

    @Override
    public final void onShareError(Activity activity, SharePlatform platform) {
        if (platform == null) {
            return;
        }

        // The poster path is taken only when the target also has params. Its link comes from the
        // poster's extraData rather than from platform.link.
        if (platform.target != null && platform.target.params != null) {
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                    // If the poster arrives without a "link" entry, nothing is tracked or copied
                    // and no toast appears.
                    if (sharePosterInfo != null && sharePosterInfo.extraData != null && sharePosterInfo.extraData.get("link") != null) {
                        String link = (String) sharePosterInfo.extraData.get("link");
                        ShareTracker.trackShare(platform.platform, link, platform.analyseKV);
                        CommonUtil.copyToClipboard(MinebexApp.getApplication(), link, "");
                        com.dovar.dtoast.c.a(activity, "复制成功");
                    }
                }

                @Override
                public void onPosterFailed() {
                    com.dovar.dtoast.c.a(activity, "复制失败");
                }
            });
            return;
        }

        // The share is tracked before the link is copied. An empty link shows "内容为空" instead and
        // is not tracked.
        if (!TextUtils.isEmpty(platform.link)) {
            ShareTracker.trackShare(platform.platform, platform.link, platform.analyseKV);
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), platform.link, "");
            com.dovar.dtoast.c.a(activity, "复制成功");
        } else {
            com.dovar.dtoast.c.a(activity, "内容为空");
        }
    }

    @Override
    public void onShareCancel(Activity activity, SharePlatform platform) {
        // Tracking happens first, so every call is recorded, even when poster rendering fails or
        // there are no images. platform must be non-null here.
        ShareTracker.trackShare(platform.platform, platform.link, platform.analyseKV);
        if (platform.target != null) {
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
                    // With a target, the rendered poster is handed to
                    // SharePosterHelper.shareByScene and the image list is ignored.
                    SharePosterHelper.shareByScene(activity, bitmap, sharePosterInfo);
                }

                @Override
                public void onPosterFailed() {
                    com.dovar.dtoast.c.a(activity, "海报图生成失败");
                }
            });
            return;
        }
        // With no target and no images, the method returns without any message to the user.
        if (platform.images == null || platform.images.isEmpty()) {
            return;
        }
        BitmapSaveTask saveTask = new BitmapSaveTask(activity, platform.images);
        // The callback must be set before startSaving so that both onStart and onFinish reach it.
        saveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {
                // The loading dialog is shown only for a BaseActivity that is still alive.
                // onFinish dismisses it for any BaseActivity without checking that.
                if (activity != null && activity instanceof BaseActivity && !BeidianUtils.isActivityDead(activity)) {
                    ((BaseActivity) activity).showLoadingDialog("正在保存...");
                }
            }

            @Override
            public void onFinish(boolean isSucess) {
                if (isSucess) {
                    com.dovar.dtoast.c.a(activity, "保存图片成功");
                } else {
                    com.dovar.dtoast.c.a(activity, "保存图片失败");
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        };
        saveTask.startSaving();
    }
}
