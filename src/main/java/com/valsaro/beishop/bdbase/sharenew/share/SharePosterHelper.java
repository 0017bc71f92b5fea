/*
 * Turns share data from the server or from a rendered snapshot into share actions. Network
 * requests fetch poster data, a scene id chooses either a dialog or a direct save/share path, and
 * extraData supplies image and video URLs, copy text, watermark settings and a poster location.
 * requestShareTarget and requestViews both go through executeRequest, which keeps a static map of
 * requests keyed by cache key and opens the loading dialog that requestShareTarget's onComplete
 * later closes. shareByScene is the dispatcher, and shareMedia, shareTimelineImages and
 * shareWithAnalyse read extraData and hand the work to ShareTracker. Paths with a poster bitmap
 * save it through a permission-checked helper first and continue only from that helper's success
 * callback.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.hybrid.HybridActionGenerateWeexSnapshot;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.dialog.BaseSaveDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.CommentShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.LiveShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.MaterialShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.ProductPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SavePhotoDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.ShareWeexImageDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.TrialShareDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.VisitorDataPosterDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;
import com.valsaro.beishop.bdbase.sharenew.poster.SharePosterBuilder;
import com.valsaro.beishop.bdbase.sharenew.request.ShareTargetRequest;
import com.valsaro.beishop.bdbase.sharenew.request.ShareViewsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SharePosterHelper {
    /**
     * Shared by every call to executeRequest and holds one entry per cache key, the most recent
     * request for that key. Entries are not removed when a request finishes. An entry is replaced
     * only when a later request with the same key arrives and finds the old one finished.
     */
    private static Map<String, BaseApiRequest> requestCache = new HashMap<>();

    /**
     * Fetches view info for target and gives the caller's listener straight to the request, so
     * this method adds no result handling of its own. A duplicate of a request that is still
     * running is dropped by executeRequest, and its listener never fires.
     */
    public static void requestViews(final Activity activity, SharePosterTarget target, ResultCallback<ShareViewInfo> listener) {
        // 新增请求
        ShareViewsRequest request = new ShareViewsRequest(target);
        request.setRequestListener(listener);
        executeRequest(activity, request);
    }

    /**
     * 通过请求页面数据的方式分享
     */
    public static void requestShareTarget(final Activity activity, SharePosterTarget target, final PosterShareListener listener) {
        // A missing target or an empty method stops before any request is built. No loading dialog
        // is shown and the listener receives no callback.
        if (target == null || TextUtils.isEmpty(target.method)) {
            com.dovar.dtoast.c.a(activity, "请求参数错误");
            return;
        }
        ShareTargetRequest request = new ShareTargetRequest(target);
        // The callback sorts the response into four outcomes. Example: with mSuccess false and
        // mMessage empty, the second branch is skipped and the template checks decide, so such a
        // response can still reach onPosterReady or the builder.
        request.setRequestListener(new ResultCallback<SharePosterInfo>() {
            @Override
            public void onSuccess(SharePosterInfo sharePosterInfo) {
                // Created before the null check but used only in the last branch.
                SharePosterBuilder builder = new SharePosterBuilder();
                // A null body counts as a failure; the extra message is passed on only when
                // logging is enabled.
                if (sharePosterInfo == null) {
                    listener.onPosterFailed();
                    if (LogUtils.enabled) {
                        com.dovar.dtoast.c.a(activity, "数据为空");
                    }
                    return;
                } else if (!sharePosterInfo.mSuccess && !TextUtils.isEmpty(sharePosterInfo.mMessage)) {
                    com.dovar.dtoast.c.a(activity, sharePosterInfo.mMessage);
                } else if (sharePosterInfo.posterData == null || sharePosterInfo.posterData.viewTemplates == null || sharePosterInfo.posterData.viewTemplates.isEmpty()) {
                    listener.onPosterReady(null, sharePosterInfo);
                } else {
                    try {
                        // Any exception thrown while building, including one caused by malformed
                        // template data, becomes onPosterFailed instead of propagating out of the
                        // network callback.
                        builder.build(activity, sharePosterInfo, listener);
                    } catch (Exception e) {
                        listener.onPosterFailed();
                        if (LogUtils.enabled) {
                            com.dovar.dtoast.c.a(activity, "数据异常，请稍后再试");
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                listener.onPosterFailed();
            }

            // Runs after both success and error, and closes the loading dialog that executeRequest
            // opened for BaseActivity hosts.
            @Override
            public void onComplete() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        });
        executeRequest(activity, request);
    }

    /**
     * Maps sceneId to a save dialog and returns null when no dialog applies; sharePosterInfo must
     * be non-null. Example: sceneId "comment" with a bitmap yields CommentShareDialog. The same id
     * with a null bitmap yields null, and an unlisted id such as "other" also yields null.
     */
    public static BaseSaveDialog createSceneDialog(Context context, Bitmap bitmap, SharePosterInfo sharePosterInfo) {

        // An empty or null sceneId always gets a SavePhotoDialog, even when bitmap is null.
        // Checking this first also keeps the switch below from running on a null string, which
        // would throw a NullPointerException.
        if (TextUtils.isEmpty(sharePosterInfo.sceneId)) {
            return new SavePhotoDialog(context, bitmap, sharePosterInfo);
        }

        BaseSaveDialog dialog = null;
        // Every case except material_choose_img needs a poster bitmap and returns null without
        // one.
        switch (sharePosterInfo.sceneId) {
            case "shop":
            case "fans_guide":
                if (bitmap != null) {
                    dialog = new SavePhotoDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "free_trial":
                if (bitmap != null) {
                    dialog = new TrialShareDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "product":
            case "fight_group":
            case "product_poster_custom_img":
            case "product_poster_alert":
                if (bitmap != null) {
                    dialog = new ProductPosterDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "visitor_poster_alert":
                if (bitmap != null) {
                    dialog = new VisitorDataPosterDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "visitor_recom_items_six":
                if (bitmap != null) {
                    dialog = new VisitorDataDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "scene_live_share":
                if (bitmap != null) {
                    dialog = new LiveShareDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "comment":
                if (bitmap != null) {
                    dialog = new CommentShareDialog(context, bitmap, sharePosterInfo);
                } else {
                    return null;
                }
                break;
            case "material_choose_img":
                // This scene builds its dialog whether or not bitmap is null.
                dialog = new MaterialShareDialog(context, bitmap, sharePosterInfo);
                break;
            default:
                break;
        }

        // The prefix check runs after the switch because a string switch matches only whole
        // values. For an id such as "hybrid_alert_x" the switch falls to default, and this branch
        // supplies the dialog when a bitmap exists, passing the full sceneId on. Without a bitmap
        // such ids return null.
        if (sharePosterInfo.sceneId.startsWith("hybrid_alert")) {
            if (bitmap != null) {
                return new ShareWeexImageDialog(context, bitmap, sharePosterInfo, sharePosterInfo.sceneId);
            }
        }
        return dialog;
    }

    /**
     * 通用展示入口，会根据不同的业务scene展示不同的dialog
     *
     * @param context 一般为activity
     * @param bitmap  分享内容生成的bitmap
     */
    public static void shareByScene(Context context, Bitmap bitmap, SharePosterInfo sharePosterInfo) {

        // Plain media scenes, plus the empty sceneId, go to shareMedia. Here the activity is
        // derived from context, while the dialog branch below uses the app's current activity
        // instead.
        if (TextUtils.equals(sharePosterInfo.sceneId, "community_open_wx") || TextUtils.equals(sharePosterInfo.sceneId, "images_to_timeline_alert")
                || TextUtils.equals(sharePosterInfo.sceneId, "community_save_video") || TextUtils.equals(sharePosterInfo.sceneId, "download_material") || TextUtils.isEmpty(sharePosterInfo.sceneId)) {
            shareMedia(BeidianUtils.getActivity(context), bitmap, sharePosterInfo);
        } else if (TextUtils.equals(sharePosterInfo.sceneId, "images_to_weixin")) {
            // Without an imgs entry in extraData, this scene does nothing at all.
            if (sharePosterInfo.extraData != null && sharePosterInfo.extraData.containsKey("imgs")) {

                final ArrayList<String> imageUrlList = new ArrayList<>();
                // imgs is copied into a new list, so the calls below work on that copy and not on
                // the list stored in extraData. The cast makes a value that is not an ArrayList
                // throw ClassCastException here.
                imageUrlList.addAll((ArrayList<String>) sharePosterInfo.extraData.get("imgs"));
                final String copy_text = sharePosterInfo.extraData.containsKey("copy_text") ? (String) sharePosterInfo.extraData.get("copy_text") : "";
                // 统计数据
                final Map<String, Object> shareWeiXinMap = sharePosterInfo.getAnalyseMap() == null ? null : sharePosterInfo.getAnalyseMap().weixin;


                SharePosterLocation parsedLocation = null;
                if (sharePosterInfo.extraData.containsKey("poster_location")) {
                    // poster_location arrives as a generic value from the extraData map, so it is
                    // serialized back to JSON and parsed into SharePosterLocation. If parsing
                    // fails the location stays null and sharing continues without it.
                    String locationJson = new Gson().toJson(sharePosterInfo.extraData.get("poster_location"));
                    try {
                        parsedLocation = new Gson().fromJson(locationJson, SharePosterLocation.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // A final copy is needed because the save callback below captures it, and
                // parsedLocation is reassigned above.
                final SharePosterLocation location = parsedLocation;

                if (bitmap == null) {
                    // 没有海报图时直接走多图分享逻辑
                    final Activity activity = MinebexApp.getCurrentActivity();
                    // With neither a poster nor any image URL there is nothing to share. The
                    // method reports failure and returns before any loading dialog is shown.
                    if (imageUrlList.isEmpty()) {
                        com.dovar.dtoast.c.a(activity, "分享失败");
                        return;
                    } else {
                        // The loading dialog is shown only for a live BaseActivity. Both
                        // image-load callbacks below dismiss it, so it closes whichever way the
                        // load ends.
                        if (activity != null && !BeidianUtils.isActivityDead(activity) && activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showLoadingDialog();
                        }
                        // Copy text goes to the clipboard before sharing begins, and only when it
                        // is non-empty.
                        if (!TextUtils.isEmpty(copy_text)) {
                            CommonUtil.copyToClipboard(MinebexApp.getApplication(), copy_text, "");
                            com.dovar.dtoast.c.a(activity, "文字已复制");
                        }
                        // 无海报时点击微信好友，打上"weixin"标签
                        ShareTracker.trackShare("weixin", null, shareWeiXinMap);

                        ImageShareHelper.share(activity, imageUrlList, copy_text, new ImageShareHelper.ImageShareListener() {
                            @Override
                            public void onLoadImageSuccess() {
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onLoadImageFailed() {
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).dismissLoadingDialog();
                                }
                            }
                        });
                    }
                } else {
                    // With a poster, the bitmap is saved first. Only a successful save leads on to
                    // the combined bitmap-plus-images share, which uses the weixin analytics map
                    // and the parsed location. A failed save ends the flow.
                    final Activity activity = MinebexApp.getCurrentActivity();
                    BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                        @Override
                        public void onSaveSuccess(String path) {
                            ShareTracker.shareBitmapWithImagesToTimeline(activity, bitmap, imageUrlList, copy_text, shareWeiXinMap, location);
                        }

                        @Override
                        public void onSaveFailed() {
                            com.dovar.dtoast.c.a(activity, "分享失败");
                        }
                    }, true);
                }
            }
        } else if (TextUtils.equals(sharePosterInfo.sceneId, "images_to_timeline")) {
            // Timeline sharing reads the same extraData keys but uses the timeline analytics map.
            shareTimelineImages(bitmap, sharePosterInfo);
        } else {
            // Any other scene gets a dialog from createSceneDialog, built on the app's current
            // activity rather than on context. A null result means nothing is shown and no text is
            // copied.
            BaseSaveDialog dialog = createSceneDialog(MinebexApp.getCurrentActivity(), bitmap, sharePosterInfo);
            if (dialog != null) {
                // 分享弹框展示
                dialog.show();
                // The text is copied only after the dialog is shown, and only when copy_text is
                // present and non-empty.
                if (sharePosterInfo.extraData != null && sharePosterInfo.extraData.containsKey("copy_text") && !TextUtils.isEmpty((String) sharePosterInfo.extraData.get("copy_text"))) {
                    CommonUtil.copyToClipboard(MinebexApp.getApplication(), (String) sharePosterInfo.extraData.get("copy_text"), "");
                    com.dovar.dtoast.c.a(BeidianUtils.getActivity(context), "文字已复制");
                }
            } else if (TextUtils.equals(sharePosterInfo.sceneId, "images_to_timeline")) {
                // 分享到朋友圈
                shareTimelineImages(bitmap, sharePosterInfo);
            }
        }

    }

    /**
     * Shares the imgs list, together with the poster when there is one, using the timeline
     * analytics map. Without an imgs entry it does nothing. Unlike shareMedia, it does not remove
     * empty strings from the list.
     */
    private static void shareTimelineImages(Bitmap bitmap, SharePosterInfo sharePosterInfo) {
        if (sharePosterInfo.extraData != null
                && sharePosterInfo.extraData.containsKey("imgs")) {
            final ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.addAll((ArrayList<String>) sharePosterInfo.extraData.get("imgs"));

            final String copy_text = sharePosterInfo.extraData.containsKey("copy_text") ? (String) sharePosterInfo.extraData.get("copy_text") : "";

            final Map<String, Object> shareTimelineMap = sharePosterInfo.getAnalyseMap() == null ? null : sharePosterInfo.getAnalyseMap().timeline;


            SharePosterLocation location = null;
            if (sharePosterInfo.extraData.containsKey("poster_location")) {
                String locationJson = new Gson().toJson(sharePosterInfo.extraData.get("poster_location"));
                try {
                    location = new Gson().fromJson(locationJson, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    location = null;
                }
            }

            // A null bitmap shares only the images. Otherwise the poster and images go out
            // together with the parsed location, which the image-only call does not take.
            if (bitmap == null) {
                ShareTracker.shareImagesToTimeline(MinebexApp.getCurrentActivity(), imageUrlList, copy_text, shareTimelineMap);
            } else {
                ShareTracker.shareBitmapWithImagesToTimeline(MinebexApp.getCurrentActivity(), bitmap, imageUrlList, copy_text, shareTimelineMap, location);
            }
        }
    }

    /**
     * Reads the media fields from extraData, copies any copy text to the clipboard, then picks one
     * of three paths according to what remains after empty URLs are removed. Example: imgs ["",
     * "a.jpg"] and videos [""] become ["a.jpg"] and [], so the image path runs with one image.
     */
    public static void shareMedia(final Activity activity, final Bitmap bitmap, final SharePosterInfo sharePosterInfo) {
        List<String> imgs = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        String copyText = "";
        String watermarkText = "";
        String logoUrl = "";
        if (sharePosterInfo.extraData != null) {
            copyText = sharePosterInfo.extraData.containsKey("copy_text") ? (String) sharePosterInfo.extraData.get("copy_text") : "";
            if (sharePosterInfo.extraData.containsKey("imgs")) {
                // The list is taken from extraData itself, not copied. removeEmptyStrings
                // therefore filters the list stored in the map, and that list must be mutable.
                imgs = (List<String>) sharePosterInfo.extraData.get("imgs");
                removeEmptyStrings(imgs);
            }
            if (sharePosterInfo.extraData.containsKey("videos")) {
                videos = (List<String>) sharePosterInfo.extraData.get("videos");
                removeEmptyStrings(videos);
            }
            watermarkText = sharePosterInfo.extraData.containsKey("watermark_text") ? (String) sharePosterInfo.extraData.get("watermark_text") : "";
            logoUrl = sharePosterInfo.extraData.containsKey("watermark_logo") ? (String) sharePosterInfo.extraData.get("watermark_logo") : "";
        }

        // The clipboard copy happens before any save starts, whichever path follows and whether or
        // not that path succeeds.
        if (!TextUtils.isEmpty(copyText)) {
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), copyText, "");
            com.dovar.dtoast.c.a(activity, "文字已复制");
        }

        // Images with videos take the combined path. Videos alone take the video path, which
        // ignores imgs. Everything else, including no media at all, takes the image path with the
        // poster.
        if (imgs != null && imgs.size() > 0 && videos != null && videos.size() > 0) {
            // 图文带视频B2
            shareImagesAndVideos(activity, bitmap, sharePosterInfo, imgs, videos);
        } else if (videos != null && videos.size() > 0) {
            // 视频A1
            shareImagesWithPermission(activity, bitmap, videos, sharePosterInfo);
        } else {
            // 图文C2:
            shareImageWithWatermark(activity, bitmap, sharePosterInfo, imgs, watermarkText, logoUrl);
        }
    }

    /**
     * Removes null and empty entries in place through the iterator, which avoids the
     * ConcurrentModificationException that removing inside a for-each loop would throw. A
     * fixed-size or unmodifiable list throws UnsupportedOperationException on the first removal.
     * Null or empty lists are left untouched.
     */
    private static void removeEmptyStrings(List<String> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String s = iterator.next();
                if (TextUtils.isEmpty(s)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Despite the method's name, its only caller passes the video URL list here. With a poster,
     * the bitmap is saved first and video saving starts only from the save-success callback.
     * Without a poster, the permission request starts at once.
     */
    private static void shareImagesWithPermission(final Activity activity, Bitmap bitmap, final List<String> list, final SharePosterInfo sharePosterInfo) {
        if (bitmap != null) {
            // 视频（再check有没有海报）
            BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                @Override
                public void onSaveSuccess(String path) {
                    // Video saving is reached only through PermissionRequester. For an activity
                    // that is not one, the poster is saved and nothing else happens, with no
                    // message.
                    if (activity instanceof PermissionRequester) {
                        ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Videos are handed to ShareTracker only after write-storage
                                // permission is granted.
                                ShareTracker.saveVideos(activity, list, sharePosterInfo);
                            }

                            @Override
                            public void onDenied() {
                                // Denied and never-ask-again are handled the same way: both show
                                // the storage permission message and save no videos.
                                DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                            }

                            @Override
                            public void onNeverAskAgain() {
                                DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                            }
                        }, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }

                @Override
                public void onSaveFailed() {
                    com.dovar.dtoast.c.a(activity, "保存失败");
                }
            }, true);
        } else {
            if (activity instanceof PermissionRequester) {
                ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ShareTracker.saveVideos(activity, list, sharePosterInfo);
                    }

                    @Override
                    public void onDenied() {
                        DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                    }

                    @Override
                    public void onNeverAskAgain() {
                        DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * A watermark is applied only when both watermarkText and logoUrl are non-empty; otherwise the
     * images are passed on as they are. In both cases a poster bitmap, when present, is saved
     * before the images are handled.
     */
    private static void shareImageWithWatermark(final Activity activity, Bitmap bitmap, final SharePosterInfo sharePosterInfo, final List<String> list, final String watermarkText, final String logoUrl) {
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(logoUrl)) {
            if (bitmap != null) {
                BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                    @Override
                    public void onSaveSuccess(String path) {
                        // With no images, the saved poster is the whole result and success is
                        // reported here. Otherwise ShareTracker saves the images and also receives
                        // the poster bitmap.
                        if (list == null || list.size() == 0) {
                            com.dovar.dtoast.c.a(activity, "保存成功");
                        } else {
                            ShareTracker.saveImages(activity, list, sharePosterInfo, bitmap);
                        }
                    }

                    @Override
                    public void onSaveFailed() {
                        com.dovar.dtoast.c.a(activity, "保存失败");
                    }
                }, true);
            } else {
                // With no poster to save first, the images go straight to ShareTracker with a null
                // bitmap, even when the list is empty.
                ShareTracker.saveImages(activity, list, sharePosterInfo, bitmap);
            }
        } else {
            if (bitmap != null) {
                BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                    @Override
                    public void onSaveSuccess(String path) {
                        // The logo is loaded only after the poster has been saved. A failed logo
                        // load does not stop the flow: watermarkAndSaveImages is still called,
                        // with null in place of the logo bitmap.
                        ImageRequest logoRequest = ImageLoader.with(activity).load(logoUrl);
                        logoRequest.listener = new ImageLoadListener2() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String url, String errDesc) {
                                ShareTracker.watermarkAndSaveImages(activity, list, null, watermarkText, sharePosterInfo, bitmap);
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object result) {
                                // The result is cast to Bitmap, so this request must deliver a
                                // Bitmap on success.
                                ShareTracker.watermarkAndSaveImages(activity, list, (Bitmap) result, watermarkText, sharePosterInfo, bitmap);
                            }
                        };
                        logoRequest.fetch();
                    }

                    @Override
                    public void onSaveFailed() {
                        com.dovar.dtoast.c.a(activity, "分享失败");
                    }
                }, true);
            } else {
                // Same logo flow as above, but with no poster the last argument is null.
                ImageRequest logoRequest = ImageLoader.with(activity).load(logoUrl);
                logoRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String errDesc) {
                        ShareTracker.watermarkAndSaveImages(activity, list, null, watermarkText, sharePosterInfo, null);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        ShareTracker.watermarkAndSaveImages(activity, list, (Bitmap) result, watermarkText, sharePosterInfo, null);
                    }
                };
                logoRequest.fetch();
            }
        }
    }

    /**
     * Saves the poster, then images and videos together after one write-storage permission grant.
     * Its only caller, shareMedia, passes two non-empty lists, so the empty-list branches inside
     * the save callback do not run from there.
     */
    private static void shareImagesAndVideos(final Activity activity, Bitmap bitmap, final SharePosterInfo sharePosterInfo, final List<String> images, final List<String> videos) {
        if (bitmap != null) {
            BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                @Override
                public void onSaveSuccess(String path) {
                    if ((images == null || images.size() == 0) && (videos == null || videos.size() == 0)) {
                        com.dovar.dtoast.c.a(activity, "保存成功");
                    } else {
                        if (videos == null || videos.isEmpty()) {
                            if (sharePosterInfo != null) {
                                ShareTracker.showSaveSuccess(activity, sharePosterInfo, bitmap, null);
                            } else {
                                com.dovar.dtoast.c.a(activity, "无保存内容");
                            }

                        } else {
                            // Both lists are saved inside onGranted, images first and then videos,
                            // so a denial saves neither. An activity that is not a
                            // PermissionRequester gets the saved poster and nothing more.
                            if (activity instanceof PermissionRequester) {
                                ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        ShareTracker.saveImages(activity, images, sharePosterInfo, bitmap);
                                        ShareTracker.saveVideos(activity, videos, sharePosterInfo);
                                    }

                                    @Override
                                    public void onDenied() {
                                        DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                                    }

                                    @Override
                                    public void onNeverAskAgain() {
                                        DialogUtils.showMessage(BeidianUtils.getActivity(activity), R.string.string_permission_external_storage, false, null);
                                    }
                                }, "android.permission.WRITE_EXTERNAL_STORAGE");
                            }
                        }
                    }

                }

                @Override
                public void onSaveFailed() {
                    com.dovar.dtoast.c.a(activity, "保存失败");
                }
            }, true);
        } else {
            // With no poster, only saveImages is called in this branch; the videos list is not
            // passed on here.
            ShareTracker.saveImages(activity, images, sharePosterInfo, bitmap);
        }
    }

    /**
     * Timeline sharing that uses a caller-supplied analytics map instead of the one in
     * sharePosterInfo. Unlike shareMedia, it uses imgs as stored, with empty strings kept. The
     * poster_location parse matches the one in shareByScene: a failed parse leaves the location
     * null.
     */
    public static void shareWithAnalyse(final Activity activity, final Bitmap bitmap, final SharePosterInfo sharePosterInfo, final Map analyseMap) {

        List<String> imgs = new ArrayList<>();
        String copyText = "";
        String watermarkText = "";
        String logoUrl = "";
        SharePosterLocation location = null;

        if (sharePosterInfo.extraData != null) {
            copyText = sharePosterInfo.extraData.containsKey("copy_text") ? (String) sharePosterInfo.extraData.get("copy_text") : "";
            if (sharePosterInfo.extraData.containsKey("imgs")) {
                imgs = (List<String>) sharePosterInfo.extraData.get("imgs");
            }
            watermarkText = sharePosterInfo.extraData.containsKey("watermark_text") ? (String) sharePosterInfo.extraData.get("watermark_text") : "";
            logoUrl = sharePosterInfo.extraData.containsKey("watermark_logo") ? (String) sharePosterInfo.extraData.get("watermark_logo") : "";

            if (sharePosterInfo.extraData.containsKey("poster_location")) {
                String locationJson = new Gson().toJson(sharePosterInfo.extraData.get("poster_location"));
                try {
                    location = new Gson().fromJson(locationJson, SharePosterLocation.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    location = null;
                }
            }

        }
        // These final copies exist because the anonymous callbacks below can capture only
        // effectively final locals, and each original is reassigned above.
        final List<String> finalImgs = imgs;
        final String finalCopyText = copyText;
        final SharePosterLocation finalLocation = location;
        final String finalLogoUrl = logoUrl;
        final String finalWatermarkText = watermarkText;
        // Without both watermark text and a logo, the share goes out directly. Here the bitmap is
        // not saved first, unlike in the watermark branch.
        if (TextUtils.isEmpty(watermarkText) || TextUtils.isEmpty(logoUrl)) {
            if (bitmap != null) {
                ShareTracker.shareBitmapWithImagesToTimeline(activity, bitmap, imgs, copyText, analyseMap, location);
            } else {
                ShareTracker.shareImagesToTimeline(activity, imgs, copyText, analyseMap);
            }
        } else {
            if (bitmap != null) {
                BeidianUtils.saveBitmapWithPermission(activity, bitmap, new BeidianUtils.SaveCallback() {
                    @Override
                    public void onSaveSuccess(final String path) {
                        // The watermark share receives the saved poster's path from onSaveSuccess,
                        // not the bitmap itself.
                        ImageRequest logoRequest = ImageLoader.with(activity).load(finalLogoUrl);
                        logoRequest.listener = new ImageLoadListener2() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String url, String errDesc) {
                                // A failed logo load still shares, passing null for the logo.
                                ShareTracker.watermarkAndShareToTimeline(activity, finalImgs, null, finalWatermarkText, path, finalCopyText, analyseMap, finalLocation);
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object result) {
                                ShareTracker.watermarkAndShareToTimeline(activity, finalImgs, (Bitmap) result, finalWatermarkText, path, finalCopyText, analyseMap, finalLocation);
                            }
                        };
                        logoRequest.fetch();
                    }

                    @Override
                    public void onSaveFailed() {
                        com.dovar.dtoast.c.a(activity, "分享失败");
                    }
                }, true);
            } else {
                ImageRequest logoRequest = ImageLoader.with(activity).load(finalLogoUrl);
                logoRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String errDesc) {
                        // With no poster there is no saved path, so an empty string is passed in
                        // its place.
                        ShareTracker.watermarkAndShareToTimeline(activity, finalImgs, null, finalWatermarkText, "", finalCopyText, analyseMap, finalLocation);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        ShareTracker.watermarkAndShareToTimeline(activity, finalImgs, (Bitmap) result, finalWatermarkText, "", finalCopyText, analyseMap, finalLocation);
                    }
                };
                logoRequest.fetch();
            }
        }
    }

    /**
     * Renders a snapshot of the page described by weexData and weexUrl, loads the resulting local
     * file as a bitmap and hands it to shareByScene. A null context or null info returns at once
     * with no feedback.
     */
    public static void shareWeexPoster(final Context context, final SharePosterInfo sharePosterInfo) {
        if (context == null || sharePosterInfo == null) {
            return;
        }
        try {

            // Payload shape: {"weex_data": weexData parsed as a JSON object, "weex_source":
            // {"url": weexUrl}}. A weexData string that is not a JSON object throws JSONException,
            // which the catch below handles.
            JSONObject jsonObject = new JSONObject();
            JSONObject weexData = new JSONObject(sharePosterInfo.weexData);
            jsonObject.put("weex_data", weexData);

            JSONObject weex_source = new JSONObject();
            weex_source.put("url", sharePosterInfo.weexUrl);

            jsonObject.put("weex_source", weex_source);
            // The action runs against the app's current activity with null as its second argument,
            // and results come back only through the callback.
            new HybridActionGenerateWeexSnapshot().doAction(jsonObject, null, MinebexApp.getCurrentActivity(), new HybridCallback() {
                @Override
                public void actionDidFinish(HybridActionError hybridActionError, Object result) {
                    // A JSONObject result means a snapshot was produced. Its local_url, or an
                    // empty string when the key is absent, becomes the image to load.
                    if (result instanceof JSONObject) {
                        String localPath = ((JSONObject) result).optString("local_url");
                        // A fresh info object carries forward only the local path, sceneId,
                        // extraData and useNewWx. Every other field keeps whatever a new
                        // SharePosterInfo holds, and shareByScene sees those values.
                        final SharePosterInfo localInfo = new SharePosterInfo();
                        localInfo.localUrl = localPath;
                        localInfo.sceneId = sharePosterInfo.sceneId;
                        localInfo.extraData = sharePosterInfo.extraData;
                        localInfo.useNewWx = sharePosterInfo.useNewWx;
                        // The image is loaded with the application context, while results are
                        // reported through the context passed in.
                        ImageRequest snapshotRequest = ImageLoader.with(MinebexApp.getApplication()).load(localInfo.getLocalUrl());
                        snapshotRequest.listener = new ImageLoadListener2() {
                            @Override
                            public void onLoadStarted(View view) {
                            }

                            @Override
                            public void onLoadFailed(View view, String url, String errDesc) {
                                com.dovar.dtoast.c.a(context, "分享失败");
                            }

                            @Override
                            public void onLoadSuccessed(View view, String url, Object result) {
                                // Only a Bitmap result is shared; any other result type ends the
                                // flow without a message.
                                if (result instanceof Bitmap) {
                                    shareByScene(context, (Bitmap) result, localInfo);
                                }
                            }
                        };
                        snapshotRequest.fetch();

                    } else {
                        // A result that is not a JSONObject and comes with no error object ends
                        // silently.
                        if (hybridActionError != null) {
                            com.dovar.dtoast.c.a(context, "分享海报图失败:" + hybridActionError.message);
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            com.dovar.dtoast.c.a(context, "分享海报图失败");
        }
    }

    /**
     * Starts a request unless one with the same cache key is still running. Example: two calls
     * that produce the same key give one network call. The second returns here with no loading
     * dialog, and its listener never fires. Once the first has finished, a new request with that
     * key replaces it in requestCache and runs.
     */
    private static void executeRequest(final Activity activity, BaseApiRequest request) {
        final String cacheKey = request.getCacheKey();
        if (requestCache.containsKey(cacheKey)) {

            if (!requestCache.get(cacheKey).isFinish()) {
                return;
            } else {
                //在队列中，但是已经是完成状态
                requestCache.remove(cacheKey);
            }
        }

        // The request is recorded before it is enqueued, so any duplicate issued from this point
        // on is already blocked.
        requestCache.put(cacheKey, request);
        // In requestShareTarget, the loading dialog shown here is closed by onComplete.
        // requestViews adds no onComplete of its own, so it relies entirely on the listener it is
        // given.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        NetClient.enqueue2(request);
    }
}
