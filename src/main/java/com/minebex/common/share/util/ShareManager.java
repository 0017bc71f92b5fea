/*
 * Builds a share request and routes it to a channel implementation, logging analytics around it.
 * ShareBuilder fills defaults, appends the static extra query parameters to the link and copies
 * its fields into a new ShareParams held by a ShareManager. shareToChannel maps a channel name to
 * a numeric id; dispatchShare adjusts the id and params, wires a callback that logs each result
 * and forwards it, then shares at once or after loading the image URL as a bitmap. Two analytics
 * events are logged after the share is started, on every dispatch with non-null params.
 */
package com.minebex.common.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.ShareParams;
import com.minebex.common.share.channel.ChannelFactory;
import com.minebex.common.share.channel.ShareChannel;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ShareManager {

    /**
     * Static and shared by every builder; when non-empty, build adds each of these keys to the
     * link unless the link already has that key. Null or empty leaves the link as given.
     */
    static Map<String, String> extraQueryParams;

    /**
     * Copied into ShareParams.routeUrl on each dispatch; build fills it from the builder's
     * pageName.
     */
    String sourcePage;
    /**
     * Owned by this manager and changed in place by dispatchShare, so changes such as a cleared
     * thumbnail carry over to later dispatches on the same manager.
     */
    ShareParams shareParams;
    /**
     * External listener; called after the share analytics event for each result a channel reports.
     */
    ShareChannel.ShareCallback resultCallback;

    /**
     * Posts the failure to Bugly as a caught exception whose message is prefixed and whose stack
     * trace is copied from e, keeping e's cause rather than e itself; an exception while posting
     * is swallowed so reporting does not break the share flow.
     */
    static void reportError(Exception e) {
        try {
            Throwable throwable = new Throwable("分享失败了：" + e.getMessage(), e.getCause());
            throwable.setStackTrace(e.getStackTrace());
            CrashReport.postCatchedException(throwable);
        } catch (Exception e1) {
        }
    }

    /**
     * Public fields and fluent setters write the same state; build reads the fields once, so
     * changes after build do not reach the ShareManager it returned.
     */
    public static final class ShareBuilder {

        public String sourceTag;
        public String title;
        public String description;
        public String imageUrl;
        public String linkUrl;
        public boolean forceReload;
        public Bitmap bitmap;
        public boolean localOnly;
        public boolean showDialog;
        public String sourceName;
        public String imagePath;
        public String extraText;
        public int shareType;
        public ShareChannel.ShareCallback listener;// 外部分享结果监听
        private String qrCodeUrl;
        private ShareTracker tag;
        private String pageName;
        private String shortLink;
        private String miniProgramPath;
        private boolean imageOnly;
        private List<Bitmap> bitmapList;
        private JSONObject extraJson;
        private ShareHook callbackHandler;
        private List<String> imagePaths;

        /**
         * 设置标题
         *
         * @param title 标题
         * @return ShareBuilder
         */
        public final ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置描述
         *
         * @param description 描述
         * @return ShareBuilder
         */
        public final ShareBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * 设置图片
         *
         * @param imageUrl 图片链接
         * @return ShareBuilder
         */
        public final ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 设置链接
         *
         * @param linkUrl 分享链接
         * @return ShareBuilder
         */
        public final ShareBuilder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        /**
         * 设置要分享的图片
         *
         * @return ShareBuilder
         */
        public final ShareBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * 设置 localOnly 标记
         *
         * @return ShareBuilder
         */
        public final ShareBuilder setLocalOnly(boolean localOnly) {
            this.localOnly = localOnly;
            return this;
        }

        /**
         * 设置 imagePath
         *
         * @param imagePath 路径
         * @return ShareBuilder
         */
        public final ShareBuilder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * 设置附加文本
         *
         * @return ShareBuilder
         */
        public final ShareBuilder setExtraText(String text) {
            this.extraText = text;
            return this;
        }

        /**
         * 设置分享类型
         *
         * @return ShareBuilder
         */
        public final ShareBuilder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        /**
         * 创建分享体对象
         *
         * @return ShareManager
         */
        public final ShareManager build() {
            // Each empty text field falls back to a fixed default before anything else reads it,
            // so imageUrl, title, description and linkUrl are never empty in the built params.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "http://img.shop.example/image/app_share_pic.png";
            }
            if (TextUtils.isEmpty(title)) {
                title = "优选-母婴正品特卖";
            }
            if (TextUtils.isEmpty(description)) {
                description = "优选（shop.example），中国最大的母婴特卖网站！";
            }
            if (TextUtils.isEmpty(linkUrl)) {
                linkUrl = "http://m.shop.example";
            }
            if (extraQueryParams != null && !extraQueryParams.isEmpty()) {
                // Rebuilds the query so existing parameters keep their values and order and extra
                // ones come after. Example: a link with query a=1 and extras {a=9, b=2} ends with
                // query a=1&b=2. Any exception here leaves linkUrl unchanged.
                try {
                    Uri uri = Uri.parse(linkUrl);
                    Set<String> names = uri.getQueryParameterNames();
                    // The query is cleared and re-appended, since appending to the original URI
                    // would duplicate existing keys.
                    Uri.Builder builder = uri.buildUpon().clearQuery();
                    if (names != null && !names.isEmpty()) {
                        for (String n : names) {
                            builder.appendQueryParameter(n, uri.getQueryParameter(n));
                        }
                    }
                    for (String k : extraQueryParams.keySet()) {
                        // Keys already in the link win over extra values; when names is null no
                        // extra key is added.
                        if (names != null && !names.contains(k)) {
                            builder.appendQueryParameter(k, extraQueryParams.get(k));
                        }
                    }
                    linkUrl = builder.build().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Field names differ between the builder and ShareParams, e.g. imagePath goes to
            // miniUserName, shortLink to imagePath and forceReload to showTip; check each pair
            // before renaming either side.
            final ShareManager shareManager = new ShareManager();
            final ShareParams shareParams = new ShareParams();
            shareParams.copyText = sourceTag;
            shareParams.title = title;
            shareParams.description = description;
            shareParams.content = imageUrl;
            shareParams.url = linkUrl;
            shareParams.showTip = forceReload;
            shareParams.tipMessage = miniProgramPath;
            shareParams.thumbnail = bitmap;
            shareParams.imagePath = shortLink;
            shareParams.imageShare = localOnly;
            shareParams.needsLogin = showDialog;
            shareParams.sourceName = sourceName;
            shareParams.miniUserName = imagePath;
            shareParams.miniPath = extraText;
            shareParams.miniType = shareType;
            shareParams.callback = tag;
            shareParams.resultHandler = callbackHandler;
            shareParams.fileName = qrCodeUrl;
            shareParams.imageUrls = imagePaths;
            shareParams.multiImage = imageOnly;
            shareParams.images = bitmapList;
            shareParams.extraJson = extraJson;
            // The listener is kept on the manager, not in ShareParams; dispatchShare's callback
            // forwards results to it.
            shareManager.resultCallback = this.listener;
            shareManager.shareParams = shareParams;
            shareManager.sourcePage = pageName;
            return shareManager;
        }

    }

    /**
     * 根据频道切换到对应的频道
     *
     * @param context 上下文
     * @param channel 频道名称
     * @param openUI  打开方式
     * @param extras  分享携带的额外数据
     */
    public final void shareToChannel(Context context, String channel, int openUI, Map extras) {
        // Maps the channel name to the numeric id dispatchShare uses, e.g. timeline to 3 and
        // weixin to 2; channelName maps these ids back. An unknown or null name leaves -1 and
        // nothing is dispatched or logged.
        int comData = -1;
        if (TextUtils.equals(channel, "timeline")) {
            comData = 3;
        } else if (TextUtils.equals(channel, "weixin")) {
            comData = 2;
        } else if (TextUtils.equals(channel, "qzone")) {
            comData = 1;
        } else if (TextUtils.equals(channel, "qq")) {
            comData = 5;
        } else if (TextUtils.equals(channel, "weibo")) {
            comData = 4;
        } else if (TextUtils.equals(channel, "copy")) {
            comData = 6;
        } else if (TextUtils.equals(channel, "home")) {
            comData = 7;
        } else if (TextUtils.equals(channel, "sms")) {
            comData = 8;
        } else if (TextUtils.equals(channel, "erweima")) {
            comData = 13;
        } else if (TextUtils.equals(channel, "saveimage")) { // 保存图片
            comData = 11;
        } else if (TextUtils.equals(channel, "miniprogram")) { //小程序
            comData = 12;
        } else if (TextUtils.equals(channel, "openwx")) { //打开微信
            comData = 15;
        }
        if (comData != -1) {
            dispatchShare(context, comData, openUI, extras);
        }
    }

    /**
     * 要分享图片可传递bitmap和bitmap链接
     *
     * @param context 上下文
     * @param channel 频道
     * @param openUI  打开方式
     * @param extras  分享的额外数据
     */
    public final void dispatchShare(Context context, int channel, int openUI, Map extras) {
        // Without params from build there is nothing to share or log.
        if (shareParams == null) {
            return;
        }
        // openUI, extras and the source page are written into the shared params before the channel
        // is chosen, so the channel and the callbacks below see them.
        shareParams.copyMode = openUI;
        shareParams.extras = extras;
        shareParams.routeUrl = sourcePage;
        // A timeline request (3) that already has a bitmap becomes channel 9. For a friend share
        // (2) with a bitmap, imageShare is set when needsLogin is false; otherwise the bitmap is
        // cleared, so unless imagePath is set the image URL is loaded into thumbnail below.
        if (shareParams.thumbnail != null && channel == 3) {
            channel = 9;// 朋友圈图片
        } else if (shareParams.thumbnail != null && channel == 2) {
            if (!shareParams.needsLogin) {
                shareParams.imageShare = true;
            } else {
                shareParams.thumbnail = null;
            }
        }
        // The factory may return null, so the callbacks are wired only for a real channel.
        final ShareChannel shareChannel = ChannelFactory.create(channel);
        if (shareChannel != null) {
            // Each channel result is logged as a share event with status 0 for success and 1 for
            // failure, then forwarded to the builder's listener.
            shareChannel.setCallback(new ShareChannel.ShareCallback() {
                @Override
                public void onShared(boolean success, String platform, ShareParams p, String message) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("status", success ? 0 : 1);
                    params.put("target_platform", platform);
                    params.put("title", p.title);
                    params.put("url", p.url);
                    params.put("kvs", extras);
                    // The router is added only when a current page session exists.
                    if (PageSessionManager.getInstance().currentPage != null) {
                        params.put("router", PageSessionManager.getInstance().currentPage.router);
                    }
                    AnalyseManager2.getTracker().onEventWithParams("share", params);
                    if (resultCallback != null) {
                        resultCallback.onShared(success, platform, p, message);
                    }
                }
            });

            // Lets a channel redirect the share: it sets needsLogin, tags extras with
            // share_img_type, and dispatches again with the new channel id and the original
            // openUI, which repeats both analytics events for the second dispatch.
            shareChannel.setListener(new ShareChannel.ResultListener2() {
                @Override
                public void onResult(Context context, int channel, boolean needLogin) {
                    shareParams.needsLogin = needLogin;
                    if (extras != null) {
                        extras.put("share_img_type", "saveimage");
                    }
                    dispatchShare(context, channel, openUI, extras);
                }
            });
        }

        // These channel ids are shared at once whatever the image state; an exception from the
        // channel is reported to Bugly and shown as a failure toast.
        if (channel == 1
                || channel == 11
                || channel == 15
                || channel == 5
                || channel == 6
                || channel == 7
                || channel == 8) {
            try {
                shareChannel.share(context, shareParams);
            } catch (Exception e) {
                reportError(e);
                ShareUtils.showToast(context, "分享失败");
            }
        } else if (!TextUtils.isEmpty(shareParams.imagePath)) {
            try {
                shareChannel.share(context, shareParams);
            } catch (Exception e) {
                reportError(e);
                ShareUtils.showToast(context, "分享失败");
            }
        } else if (shareParams.thumbnail != null) {
            try {
                shareChannel.share(context, shareParams);
            } catch (Exception e) {
                reportError(e);
                ShareUtils.showToast(context, "分享失败");
            }
        } else {
            // Otherwise the image URL in content, defaulted by build, is loaded; the share runs
            // only in onLoadSuccessed, and only when the loaded object is a Bitmap, which becomes
            // the thumbnail.
            ImageRequest request = ImageLoader.with(context).load(shareParams.content);
            // 获取链接的bitmap值
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View failedView, String imageUrl, String msg) {
                    new StringBuilder().append(imageUrl).append(" ").append(msg);
                    // A failed load ends the attempt: a toast is shown and a failure share event
                    // is logged directly, without calling the external listener.
                    ShareUtils.showToast(context, "分享失败");
                    Map<String, Object> pageViewProperty = new HashMap<>();
                    pageViewProperty.put("status", 1);
                    pageViewProperty.put("target_platform", "weixin");
                    pageViewProperty.put("title", shareParams.title);
                    pageViewProperty.put("url", shareParams.url);
                    pageViewProperty.put("kvs", extras);
                    if (PageSessionManager.getInstance().currentPage != null) {
                        pageViewProperty.put("router", PageSessionManager.getInstance().currentPage.router);

                    }
                    AnalyseManager2.getTracker().onEventWithParams("share", pageViewProperty);

                }

                @Override
                public void onLoadSuccessed(View successView, String imageUrl, Object object) {
                    if (object != null && object instanceof Bitmap) {
                        try {
                            shareParams.thumbnail = (Bitmap) object;
                            shareChannel.share(context, shareParams);
                        } catch (Exception e) {
                            reportError(e);
                            ShareUtils.showToast(context, "分享失败");
                        }
                    }
                }
            };
            request.fetch();
        }

        // Labels for the click event; channel 7 has an empty label and ids not listed give null,
        // so neither logs a click.
        HashMap<Integer, String> target = new HashMap<>();
        target.put(1, "QQ空间");
        target.put(2, "微信好友");
        target.put(3, "朋友圈");
        target.put(9, "朋友圈图片");
        target.put(10, "朋友圈");
        target.put(4, "新浪微博");
        target.put(5, "QQ好友");
        target.put(6, "复制信息");
        target.put(7, "");
        target.put(8, "短信");
        target.put(13, "二维码");
        target.put(11, "保存图片");
        target.put(12, "小程序");
        target.put(15, "打开微信");
        // The click event is logged only with non-empty extras, using the id after the adjustments
        // above, e.g. 9 rather than 3.
        if (extras != null && extras.size() > 0 && !TextUtils.isEmpty(target.get(channel))) {
            Map<String, Object> params = new HashMap<>();
            if (PageSessionManager.getInstance().currentPage != null) {
                params.put("router", PageSessionManager.getInstance().currentPage.router);
            }
            params.put("e_name", "分享浮层");
            params.put("title", target.get(channel));
            params.put("kvs", extras);
            AnalyseManager2.getTracker().onEventWithParams("event_click", params);
        }

        // The share-invocation event is logged on each dispatch that gets here, with page router,
        // tab and url when a current page exists, and kvs only for non-empty extras.
        Map<String, Object> param = new HashMap<>();
        if (PageSessionManager.getInstance().currentPage != null) {
            param.put("router", PageSessionManager.getInstance().currentPage.router);
            Map pageParams = PageSessionManager.getInstance().currentPage.toMap();
            if (pageParams != null && pageParams.get("tab") != null) {
                param.put("tab", pageParams.get("tab"));
            }
            if (pageParams != null && pageParams.get("url") != null) {
                param.put("url", pageParams.get("url"));
            }
        }
        param.put("e_name", "调用分享组件");
        param.put("share_link", shareParams.url);
        // channelName folds 3, 9 and 10 into timeline, so the adjusted id still logs under its
        // original name.
        param.put("channel", channelName(channel));
        if (extras != null && !extras.isEmpty()) {
            param.put("kvs", extras);
        }
        AnalyseManager2.getTracker().onEventWithParams("event_share", param);
    }

    /**
     * Inverse of shareToChannel's mapping, except that 9 and 10 also map to timeline; any other id
     * gives an empty string.
     */
    public static String channelName(int channel) {
        String result = "";
        switch (channel) {
            case 2:
                result = "weixin";
                break;
            case 3:
            case 9:
            case 10:
                result = "timeline";
                break;
            case 1:
                result = "qzone";
                break;
            case 5:
                result = "qq";
                break;
            case 4:
                result = "weibo";
                break;
            case 6:
                result = "copy";
                break;
            case 7:
                result = "home";
                break;
            case 8:
                result = "sms";
                break;
            case 13:
                result = "erweima";
                break;
            case 11:
                result = "saveimage";
                break;
            case 12:
                result = "miniprogram";
                break;
            case 15:
                result = "openwx";
                break;
            default:
                result = "";
                break;
        }
        return result;
    }
}
