/*
 * Turns a SharePlatform into a share through three callbacks, each of which checks sources in the
 * same order: a weex snapshot with a local URL, then a poster target, then the platform's image
 * list or share icon. onShareStart resolves one share image into a ShareManager.ShareBuilder and
 * hands it to fillAndShare. When the poster info carries a mini-program poster, it first draws a
 * small poster view to a bitmap and uploads it. onShareComplete routes posters to
 * SharePosterHelper.shareWithAnalyse and several images to a batch timeline share, while
 * onShareCancel records a track event before sharing by scene or saving images. Image-load
 * failures fall back to the bundled icon resource so the share still goes ahead.
 */
package com.valsaro.beishop.bdbase.sharenew.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.bdbase.utils.ImageUploader;

import java.io.File;

/**
 * 分享处理器
 */
public final class ShareHandler extends ShareExecutor {

    /**
     * Replaced with a new ImageBatchLoader each time onShareStart takes the mini-poster path; its
     * completion callback renders, saves and uploads the poster.
     */
    ImageBatchLoader posterBuilder;
    /**
     * Instance state shared between the poster-ready callback that writes it and the later
     * image-load callback that reads it, so it reflects the most recent poster-ready call on this
     * handler.
     */
    boolean hasMiniProgram = false;

    @Override
    public final void onShareStart(final Activity activity, final SharePlatform platform) {
        // A null platform ends the call without sharing and without invoking any callback.
        if (platform == null) {
            return;
        }
        // Final so that every asynchronous callback below can fill it; each path sets imageUrl, or
        // bitmap as well, before calling fillAndShare.
        final ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        String imageUrl;
        // Created before branching so the poster callback can reuse it later; the weex branch
        // never uses it.
        final ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication());
        // A platform that has both a snapshot and a target takes this branch, because the snapshot
        // is checked first.
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) { // weex截屏分享
            // The snapshot is already a local file, so it is shared by path with no image fetch.
            builder.localOnly = true;
            builder.imageUrl = platform.weexSnapshot.getLocalUrl();
            fillAndShare(activity, builder, platform, platform.analyseKV);
        } else if (platform.target != null) { // 海报分享
            // The poster arrives asynchronously; the rest of this branch runs only inside
            // onPosterReady.
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo info) {
                    // The poster bitmap is kept on the builder, and imageUrl is set later by the
                    // image-load callbacks.
                    builder.bitmap = bitmap;
                    hasMiniProgram = false;
                    // 获取拓展数据
                    try {
                        // Each extraData key overwrites the matching platform field only when its
                        // value is non-empty, so an empty value keeps what the platform already
                        // had. A value of the wrong type makes its cast throw. For example, with
                        // title "A" and desc set to the number 5, title is applied, the desc cast
                        // throws, and the mini-program keys are never read.
                        if (info.extraData != null) {
                            String link = (String) info.extraData.get("link");
                            if (!TextUtils.isEmpty(link)) {
                                platform.link = link;
                            }

                            String share_platform = (String) info.extraData.get("platform");
                            if (!TextUtils.isEmpty(share_platform)) {
                                platform.platform = share_platform;
                            }

                            String share_icon = (String) info.extraData.get("share_icon");
                            if (!TextUtils.isEmpty(share_icon)) {
                                platform.shareIcon = share_icon;
                            }

                            String title = (String) info.extraData.get("title");
                            if (!TextUtils.isEmpty(title)) {
                                platform.title = title;
                            }

                            String desc = (String) info.extraData.get("desc");
                            if (!TextUtils.isEmpty(desc)) {
                                platform.desc = desc;
                            }

                            String mini_program_path = (String) info.extraData.get("mini_program_path");
                            if (!TextUtils.isEmpty(mini_program_path)) {
                                platform.miniProgramPath = mini_program_path;
                            }

                            String mini_program_id = (String) info.extraData.get("mini_program_id");
                            if (!TextUtils.isEmpty(mini_program_id)) {
                                platform.miniProgramId = mini_program_id;
                            }

                            // A missing value or zero keeps the platform's current type; any
                            // non-Integer value throws at this cast.
                            Integer mini_program_type = (Integer) info.extraData.get("mini_program_type");
                            if (mini_program_type != null && mini_program_type != 0) {
                                platform.miniProgramType = mini_program_type;
                            }
                            if (!TextUtils.isEmpty(platform.miniProgramId)) {
                                // hasMiniProgram is reset at the start of each poster callback,
                                // so only a share whose platform has a mini-program id takes the
                                // poster branch when info.miniProgramPoster is present.
                                hasMiniProgram = true;
                            }
                        }
                    } catch (Exception e) {
                        // After an exception, the overrides applied before the failing key stay in
                        // place and the share continues with the image load below.
                        e.printStackTrace();
                    }

                    ImageRequest request;
                    // The first image is preferred; with no usable first image the share icon is
                    // loaded instead.
                    if (platform.images != null && !platform.images.isEmpty()
                            && !TextUtils.isEmpty(platform.images.get(0))) {
                        String url = platform.images.get(0);
                        if (url.startsWith("//") && !url.startsWith("///")) {
                            platform.images.set(0, "http:" + platform.images.get(0));
                        }
                        request = imageRequest.load(platform.images.get(0));
                    } else {
                        imageRequest.imageType = 2;
                        request = imageRequest.load(platform.shareIcon);
                    }
                    request.imageType = 5;
                    request.listener = new ImageLoadListener2() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        // On failure the share still happens, using an android.resource URI for
                        // the app's bundled icon drawable.
                        @Override
                        public void onLoadFailed(View view, String imageUri, String failReason) {
                            // 加载图片失败，使用默认分享图
                            Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                                    "/" + R.drawable.icon);
                            builder.imageUrl = uri.toString();
                            fillAndShare(activity, builder, platform, platform.analyseKV);
                        }

                        @Override
                        public void onLoadSuccessed(View view, String imageUri, Object result) {
                            if (result instanceof Bitmap) {
                                // 加载图片成功，分享
                                if (info.miniProgramPoster != null && hasMiniProgram) {
                                    // Taken only when info has a miniProgramPoster and
                                    // hasMiniProgram was set by this poster's extraData. The
                                    // layout is inflated without a parent and filled from the
                                    // poster fields.
                                    final View posterView = LayoutInflater.from(activity).inflate(R.layout.layout_share_mini_poster, null);
                                    ImageView iv_cover = (ImageView) posterView.findViewById(R.id.iv_cover);
                                    ImageView iv_avatar = (ImageView) posterView.findViewById(R.id.iv_avatar);
                                    TextView tv_name = (TextView) posterView.findViewById(R.id.tv_name);
                                    TextView tv_desc = (TextView) posterView.findViewById(R.id.tv_desc);
                                    TextView tv_bottom = (TextView) posterView.findViewById(R.id.tv_bottom);

                                    tv_name.setText(info.miniProgramPoster.nick);
                                    tv_desc.setText(info.miniProgramPoster.desc);
                                    tv_bottom.setText(info.miniProgramPoster.buttonText);

                                    // The cover and avatar load into the inflated views. The
                                    // listener is set before loadNext so that completion reaches
                                    // onAllComplete.
                                    posterBuilder = new ImageBatchLoader();
                                    posterBuilder.addRequest(iv_cover, info.miniProgramPoster.image, ImageOptions.COVER, false);
                                    posterBuilder.addRequest(iv_avatar, info.miniProgramPoster.avatar, ImageOptions.AVATAR, false);
                                    posterBuilder.listener = new ImageBatchLoader.LoadCompletionCallback() {

                                        @Override
                                        public void onAllComplete() {
                                            // measure(0, 0) passes unspecified specs, and layout
                                            // then forces the same 210 by 168.5 dp size used for
                                            // the bitmap, so draw fills the bitmap exactly.
                                            posterView.measure(0, 0);
                                            posterView.layout(0, 0, CommonUtil.dpToPxAppContext(210), CommonUtil.dpToPxAppContext(168.5f));
                                            //生成海报bitmap
                                            Bitmap bitmap = Bitmap.createBitmap(CommonUtil.dpToPxAppContext(210), CommonUtil.dpToPxAppContext(168.5f), Bitmap.Config.ARGB_8888);
                                            posterView.draw(new Canvas(bitmap));

                                            // Named by the current time in milliseconds under the
                                            // external cache dir, so repeated shares write
                                            // separate files.
                                            final File path = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                                            BeidianUtils.saveBitmapToFile(bitmap, path);

                                            ImageUploader uploader = new ImageUploader(activity);
                                            uploader.setListener(new com.valsaro.minebex.utils.ImageUploader.UploadListener() {
                                                @Override
                                                public void onUploadSuccess(String url, String response) {
                                                    // The upload's response string, not its url
                                                    // argument, becomes the share image.
                                                    builder.imageUrl = response;
                                                    fillAndShare(activity, builder, platform, platform.analyseKV);
                                                }

                                                @Override
                                                public void showMessage(String msg) {
                                                    // If the uploader reports a message instead of
                                                    // success, the share falls back to the plain loaded
                                                    // image URI rather than the composed poster.
                                                    builder.imageUrl = imageUri;
                                                    fillAndShare(activity, builder, platform, platform.analyseKV);
                                                }
                                            });
                                            uploader.uploadImage("share", path.getAbsolutePath(), false);
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    };
                                    posterBuilder.loadNext();
                                } else {
                                    // With no mini-program poster, the URI that the loader
                                    // resolved is shared directly.
                                    builder.imageUrl = imageUri;
                                    fillAndShare(activity, builder, platform, platform.analyseKV);
                                }
                            } else {
                                // 加载图片不是Bitmap，使用默认分享图
                                Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                                        "/" + R.drawable.icon);
                                builder.imageUrl = uri.toString();
                                fillAndShare(activity, builder, platform, platform.analyseKV);
                            }
                        }
                    };
                    // Starts the load; every share path in this branch continues from the listener
                    // above.
                    request.fetch();
                }

                @Override
                public void onPosterFailed() {
                    // When the poster fails, nothing is shared; only c.a is called with the
                    // activity and a message.
                    c.a(activity, "海报图生成失败");
                }
            });
        } else {
            // The same image selection as the poster branch, including the in-place "//" to
            // "http:" rewrite.
            if (platform.images != null && !platform.images.isEmpty()
                    && !TextUtils.isEmpty(platform.images.get(0))) {
                // 使用传递进来的图片链接
                String url = platform.images.get(0);
                if (url.startsWith("//") && !url.startsWith("///")) {
                    platform.images.set(0, "http:" + platform.images.get(0));
                }
                imageUrl = platform.images.get(0);
            } else {
                imageUrl = platform.shareIcon;
                // imageType is changed only when falling back to the share icon; a first image
                // loads with the request's default type.
                imageRequest.imageType = 2;
            }

            ImageRequest request = imageRequest.load(imageUrl);
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUri, String failReason) {
                    // 加载图片失败，使用默认分享图
                    Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                            "/" + R.drawable.icon);
                    builder.imageUrl = uri.toString();
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onLoadSuccessed(View view, String imageUri, Object result) {
                    if (result != null && result instanceof Bitmap) {
                        // 加载图片成功，分享
                        builder.imageUrl = imageUri;
                    } else {
                        // 加载图片不是Bitmap，使用默认分享图
                        Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                                "/" + R.drawable.icon);
                        builder.imageUrl = uri.toString();
                    }
                    // Runs after either outcome, so a non-Bitmap result still shares, using the
                    // icon resource URI.
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }
            };
            request.fetch();
        }
    }

    /**
     * Uses the same three-way order as onShareStart, but the poster is shared straight from its
     * bitmap and the image list chooses between a batch share and a single-image share.
     */
    @Override
    public final void onShareComplete(final Activity activity, final SharePlatform platform) {
        // A new builder for each call; nothing is carried over from onShareStart.
        final ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) { // weex截屏分享
            builder.localOnly = true;
            builder.imageUrl = platform.weexSnapshot.getLocalUrl();
            fillAndShare(activity, builder, platform, platform.analyseKV);
        } else if (platform.target != null) { // 海报分享
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo info) {
                    // The bitmap and info go to shareWithAnalyse as delivered, with no extraData
                    // merge and no image load.
                    SharePosterHelper.shareWithAnalyse(activity, bitmap, info, platform.analyseKV);
                }

                @Override
                public void onPosterFailed() {
                    c.a(activity, "分享失败");
                }
            });
        } else {
            String shareIcon;
            if (platform.images != null && !platform.images.isEmpty() && !TextUtils.isEmpty(platform.images.get(0))) {
                // With more than one image, the images are shared as a batch, and shareIcon
                // becomes empty. The method then returns, so nothing is loaded or shared again.
                if (platform.images.size() > 1) {
                    // 多图分享
                    ShareTracker.shareImagesToTimeline(activity, platform.images, platform.title, platform.analyseKV);
                    shareIcon = "";
                    return;
                } else {
                    // 单图分享
                    builder.localOnly = true;
                    shareIcon = platform.images.get(0);
                }
            } else {
                builder.localOnly = false;
                shareIcon = platform.shareIcon;
            }

            // Unlike onShareStart, no "//" rewrite or imageType change is applied, so the URL
            // reaches the loader unchanged.
            ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(shareIcon);
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUri, String failReason) {
                    // 加载图片失败，使用默认分享图
                    Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                            "/" + R.drawable.icon);
                    builder.imageUrl = uri.toString();
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }

                @Override
                public void onLoadSuccessed(View view, String imageUri, Object result) {
                    if (result != null && result instanceof Bitmap) {
                        // 加载图片成功，分享
                        builder.imageUrl = imageUri;
                    } else {
                        // 加载图片不是Bitmap，使用默认分享图
                        Uri uri = Uri.parse("android.resource://" + MinebexApp.getApplication().getPackageName() +
                                "/" + R.drawable.icon);
                        builder.imageUrl = uri.toString();
                    }
                    fillAndShare(activity, builder, platform, platform.analyseKV);
                }
            };
            request.fetch();
        }
    }

    /**
     * Tracking comes first, so the event is recorded even if the later load or poster request
     * fails.
     */
    @Override
    public final void onShareCancel(final Activity activity, final SharePlatform platform) {
        ShareTracker.trackShare(platform.platform, platform.link, platform.analyseKV);
        if (platform.weexSnapshot != null && !TextUtils.isEmpty(platform.weexSnapshot.getLocalUrl())) { // weex截屏分享
            // The snapshot's local path is loaded back into a bitmap so it can be shared by scene.
            ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(platform.weexSnapshot.getLocalUrl());
            request.listener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {
                }

                @Override
                public void onLoadFailed(View view, String imageUri, String failReason) {
                    // A failed load calls c.a with a message and shares nothing.
                    c.a(activity, "分享失败");
                }

                @Override
                public void onLoadSuccessed(View view, String imageUri, Object result) {
                    // Only a Bitmap result is shared; any other successful result does nothing.
                    if (result != null && result instanceof Bitmap) {
                        // 加载图片成功，分享
                        SharePosterHelper.shareByScene(activity, (Bitmap) result, platform.weexSnapshot);
                    }
                }
            };
            request.fetch();
        } else if (platform.target != null) { // 海报分享
            SharePosterHelper.requestShareTarget(activity, platform.target, new PosterShareListener() {
                @Override
                public void onPosterReady(Bitmap bitmap, SharePosterInfo info) {
                    // The poster bitmap and its info go to the shareByScene overload that takes
                    // poster info, not the snapshot.
                    SharePosterHelper.shareByScene(activity, bitmap, info);
                }

                @Override
                public void onPosterFailed() {
                    c.a(activity, "分享失败");
                }
            });
        } else {
            // A null or empty list does nothing; otherwise all images are passed on, and the null
            // casts select the saveImages overload that takes SharePosterInfo and Bitmap.
            if (platform.images != null && !platform.images.isEmpty()) {
                ShareTracker.saveImages(activity, platform.images, (SharePosterInfo) null, (Bitmap) null);
            }
        }
    }
}
