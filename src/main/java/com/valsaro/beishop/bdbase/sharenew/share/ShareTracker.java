/*
 * Static entry points that share or save images and videos from an activity and record share
 * events. Timeline sharing copies the text to the clipboard, logs a "timeline" event through
 * trackShare, then hands the image list to StatsShareHelper. The bitmap and watermark variants
 * first produce local files and splice one extra image into the list before calling
 * shareImagesToTimeline. Saving asks the activity for the storage write permission, runs a
 * BitmapSaveTask or VideoSaveTask, and on success goes to showMediaSaveSuccess, which picks a
 * dialog, a toast or a follow-up timeline share from the poster's sceneId. Loading dialogs appear
 * only when the activity is a BaseActivity, and the completion callbacks dismiss them.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyseManager2;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.MediaCallbacks;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.save.VideoSaveTask;
import com.valsaro.beishop.bdbase.sharenew.action.ShareHandler;
import com.valsaro.beishop.bdbase.sharenew.callback.ShareActionListener;
import com.valsaro.beishop.bdbase.sharenew.dialog.LoadingProgressDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SaveMultiImgsSuccessDialog;
import com.valsaro.beishop.bdbase.sharenew.dialog.SaveVideoSuccessDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;
import com.valsaro.beishop.bdbase.utils.WatermarkItem;
import com.valsaro.beishop.bdbase.utils.WatermarkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareTracker {

    /**
     * Routes the platform to a new ShareHandler on every call.
     */
    public static void share(Activity activity, SharePlatform platform) {
        dispatchPlatform(activity, platform, new ShareHandler());
    }

    /**
     * Maps the platform name to one listener callback; a null platform, or a name not listed
     * below, triggers nothing.
     */
    private static void dispatchPlatform(Activity activity, SharePlatform platform, ShareActionListener actionListener) {
        if (platform == null) {
            return;
        }

        switch (platform.platform) {
            case "weixin":
            case "mini_program":
                actionListener.onShareStart(activity, platform);
                break;
            case "timeline":
                actionListener.onShareComplete(activity, platform);
                break;
            case "copy":
                actionListener.onShareError(activity, platform);
                break;
            case "savephoto":
            case "timeline_savephoto":
                actionListener.onShareCancel(activity, platform);
                break;
            default:
        }
    }

    /**
     * 多图-发朋友圈
     */
    public static void shareImagesToTimeline(Activity activity, List<String> imageList, String shareText, Map analyseMap) {
        // A null or empty list ends here with the share-failed text passed to c.a, before any
        // dialog is shown, so there is nothing to dismiss.
        if (imageList == null || imageList.isEmpty()) {
            c.a(activity, "分享失败");
            return;
        }
        // The loading dialog is shown only for a live BaseActivity; both StatsShareHelper
        // callbacks below dismiss it again.
        if (activity != null && !BeidianUtils.isActivityDead(activity) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }
        //先复制文字
        if (!TextUtils.isEmpty(shareText)) {
            // Copies the text to the application clipboard first; a null or empty text skips both
            // the copy and its notice.
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), shareText, "");
            c.a(activity, "文字已复制");
        }
        // Logs the event under channel "timeline" with no share link before the share result is
        // known, so failed shares are counted as well.
        trackShare("timeline", null, analyseMap);
        StatsShareHelper.share(activity, imageList, shareText, new StatsShareHelper.StatsShareTask() {
            @Override
            public void onShareSuccess() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }

            @Override
            public void onShareFailed() {
                c.a(activity, "分享失败请重试");
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 多图-发朋友圈，先保存单张图片再插入图片列表
     */
    public static void shareBitmapWithImagesToTimeline(final Activity activity, Bitmap srcJiaoTaBitmap, final List<String> urlList, final String shareText,
                             final Map analyseMap, final SharePosterLocation sharePosterLocation) {

        // The bitmap is saved first; the share only starts once a local path for it exists.
        BeidianUtils.saveBitmapWithPermission(activity, srcJiaoTaBitmap, new BeidianUtils.SaveCallback() {
            @Override
            public void onSaveSuccess(String bitmapPath) {
                // Works on a copy, so the remove and add below never change the caller's urlList.
                List<String> imgs = new ArrayList<>();
                imgs.addAll(urlList);

                // By default the saved bitmap goes at index min(8, size): with 3 urls it is
                // appended as the fourth image, with 12 urls it becomes the ninth image, ahead of
                // the last four.
                int position = Math.min(8, imgs.size());

                // When the list size equals the poster's total, the bitmap replaces the image at
                // the poster's one-based location instead: total 9, location 2 removes index 1 and
                // inserts the path at index 1, keeping 9 images. getmLocation must lie between 1
                // and the list size here.
                if (sharePosterLocation != null && imgs.size() == sharePosterLocation.getmTotal()) {
                    imgs.remove(sharePosterLocation.getmLocation() - 1);
                    position = sharePosterLocation.getmLocation() - 1;
                }

                imgs.add(position, bitmapPath);
                shareImagesToTimeline(activity, imgs, shareText, analyseMap);

                // The source bitmap is recycled once either save callback has run, so callers must
                // not use it after this call.
                if (srcJiaoTaBitmap != null && !srcJiaoTaBitmap.isRecycled()) {
                    srcJiaoTaBitmap.recycle();
                }
            }

            @Override
            public void onSaveFailed() {
                c.a(activity, "分享失败");
                if (srcJiaoTaBitmap != null && !srcJiaoTaBitmap.isRecycled()) {
                    srcJiaoTaBitmap.recycle();
                }
            }
        }, true);
    }

    /**
     * 为所有的图片打水印，然后多图分享
     *
     * @param list 图片地址
     */
    public static void watermarkAndShareToTimeline(Activity activity, List<String> list, final Bitmap jiaoTaMarkBitmap,
                             final String id, final String jiaoTaTargetUrl, final String shareText, final Map analyseMap, final SharePosterLocation sharePosterLocation) {
        if (activity != null && !BeidianUtils.isActivityDead(activity) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }

        // Without a mark bitmap the watermarks are built from the id alone; otherwise they are
        // built from the id and the bitmap.
        List<WatermarkItem> differentWaterMap;
        if (jiaoTaMarkBitmap == null) {
            differentWaterMap = WatermarkUtils.createIdWatermarks(activity, id);
        } else {
            differentWaterMap = WatermarkUtils.createWatermarks(id, jiaoTaMarkBitmap);
        }
        // Permission handling and watermarking happen inside WatermarkUtils; the callback's list
        // holds the resulting paths and shadows the method parameter.
        WatermarkUtils.applyWithStoragePermission(activity, list, differentWaterMap, new WatermarkUtils.StringListCallback() {
            @Override
            public void onLoaded(List<String> list) {
                // The loading dialog is dismissed here before shareImagesToTimeline shows its own.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                // The target url is spliced in by the same rule as the bitmap variant: index
                // min(8, size), or the poster's one-based slot replacing that image when the size
                // matches the total. This edits the callback's list in place; an empty target url
                // leaves the list unchanged.
                if (!TextUtils.isEmpty(jiaoTaTargetUrl)) {
                    int position = Math.min(8, list.size());
                    if (sharePosterLocation != null
                            && list.size() == sharePosterLocation.getmTotal()) {
                        list.remove(sharePosterLocation.getmLocation() - 1);
                        position = sharePosterLocation.getmLocation() - 1;
                    }
                    list.add(position, jiaoTaTargetUrl);
                }
                shareImagesToTimeline(activity, list, shareText, analyseMap);
            }

            @Override
            public void onEmpty() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                c.a(activity, "分享失败");
            }

        });
    }

    /**
     * 为所有的图片打水印，然后保存
     *
     * @param list 图片地址
     */
    public static void watermarkAndSaveImages(Activity activity, List<String> list, final Bitmap jiaoTaMarkBitmap, String id, SharePosterInfo info, Bitmap bitmap) {
        if (activity != null && !BeidianUtils.isActivityDead(activity) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDialog();
        }

        // Same watermark choice as the share variant: id only without a mark bitmap, id plus
        // bitmap otherwise.
        List<WatermarkItem> differentWaterMap;
        if (jiaoTaMarkBitmap == null) {
            differentWaterMap = WatermarkUtils.createIdWatermarks(activity, id);
        } else {
            differentWaterMap = WatermarkUtils.createWatermarks(id, jiaoTaMarkBitmap);
        }

        WatermarkUtils.applyWithStoragePermission(activity, list, differentWaterMap, new WatermarkUtils.StringListCallback() {
            @Override
            public void onLoaded(List<String> list) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                // Saving proceeds with the watermarked paths, not the list that was passed in.
                saveImages(activity, list, info, bitmap);
            }

            @Override
            public void onEmpty() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                c.a(activity, "保存失败");
            }
        });
    }

    /**
     * 保存图片列表
     */
    public static void saveImages(Activity activity, List<String> list, SharePosterInfo info, Bitmap bitmap) {
        // Three cases: a non-empty list is saved after the permission check; an empty or null list
        // with poster info skips saving and goes straight to the success flow; otherwise a
        // no-images notice is passed to c.a.
        if (list != null && !list.isEmpty()) {
            // Saving needs the activity to be a PermissionRequester; for any other activity a
            // non-empty list leads to no save and no message.
            if (activity instanceof PermissionRequester) {
                ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                                                       @Override
                                                       public void onGranted() {
                                                           // Runs only after WRITE_EXTERNAL_STORAGE is granted;
                                                           // the task saves the same list that is later passed
                                                           // to the success flow.
                                                           BitmapSaveTask bitmapSaveTask = new BitmapSaveTask(activity, list);
                                                           bitmapSaveTask.callback = new SaveFileTask.SaveCallback() {
                                                               @Override
                                                               public void onStart() {
                                                                   // The dialog is shown only for a BaseActivity that
                                                                   // is still alive, while the dismissal below checks
                                                                   // only the type.
                                                                   if (activity != null && activity instanceof BaseActivity) {
                                                                       if (!BeidianUtils.isActivityDead(activity)) {
                                                                           ((BaseActivity) activity).showLoadingDialog("正在保存...");
                                                                       }
                                                                   }
                                                               }

                                                               @Override
                                                               public void onFinish(boolean result) {
                                                                   // On success the success flow runs before the saved
                                                                   // notice, and only when poster info was given. It
                                                                   // receives the full list, but the
                                                                   // images_to_timeline_alert scene shares just its
                                                                   // first entry.
                                                                   if (result) {
                                                                       if (info != null) {
                                                                           showSaveSuccess(activity, info, bitmap, list);
                                                                       }
                                                                       c.a(activity, "保存图片成功");
                                                                   } else {
                                                                       c.a(activity, "保存图片失败");
                                                                   }

                                                                   if (activity instanceof BaseActivity) {
                                                                       ((BaseActivity) activity).dismissLoadingDialog();
                                                                   }

                                                               }
                                                           };
                                                           bitmapSaveTask.startSaving();
                                                       }

                                                       @Override
                                                       public void onDenied() {
                                                           // Denied and never-ask-again both show the same
                                                           // storage permission dialog, and nothing is saved.
                                                           DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
                                                       }

                                                       @Override
                                                       public void onNeverAskAgain() {
                                                           DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
                                                       }
                                                   }, Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
            }
        } else if (info != null) {
            showSaveSuccess(activity, info, bitmap, null);
        } else {
            c.a(activity, "无保存图片");
        }
    }

    /**
     * 保存视频
     */
    public static void saveVideos(Activity activity, List<String> videoList, SharePosterInfo info) {
        // Same three-way split as saveImages, but for videos. No bitmap or url list is passed on,
        // so the success flow can only show a dialog or a toast.
        if (videoList != null && !videoList.isEmpty()) {
            if (activity instanceof PermissionRequester) {
                ((PermissionRequester) activity).requestPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //下载视频
                        LoadingProgressDialog progressDialog = new LoadingProgressDialog(activity);
                        VideoSaveTask videoSaveTask = new VideoSaveTask(activity, videoList);
                        videoSaveTask.downloadListener = new MediaCallbacks.MediaCallback() {
                            @Override
                            public void onProgress(int percent) {
                                progressDialog.updateProgress(percent);
                            }
                        };
                        videoSaveTask.callback = new SaveFileTask.SaveCallback() {
                            @Override
                            public void onStart() {
                                progressDialog.showDialog();
                            }

                            @Override
                            public void onFinish(boolean result) {
                                // The progress dialog is closed before the result notice, and a
                                // BaseActivity's loading dialog is dismissed as well.
                                progressDialog.dismissDialog();
                                if (result) {
                                    if (info != null) {
                                        showMediaSaveSuccess(activity, info, null, null, true);
                                    }
                                    c.a(activity, "视频下载成功");
                                } else {
                                    c.a(activity, "视频下载失败");
                                }
                                if (activity instanceof BaseActivity) {
                                    ((BaseActivity) activity).dismissLoadingDialog();
                                }
                            }
                        };
                        videoSaveTask.startSaving();
                    }

                    @Override
                    public void onDenied() {
                        DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
                    }

                    @Override
                    public void onNeverAskAgain() {
                        DialogUtils.showPermissionDeniedDialog(activity, R.string.string_permission_external_storage, false, null);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else if (info != null) {
            showMediaSaveSuccess(activity, info, null, null, true);
        } else {
            c.a(activity, "无保存视频");
        }
    }

    /**
     * 保存成功的弹窗
     */
    public static void showSaveSuccess(Activity activity, SharePosterInfo info, Bitmap bitmap, List<String> urlList) {
        // Image form of showMediaSaveSuccess, with isVideo false.
        showMediaSaveSuccess(activity, info, bitmap, urlList, false);
    }

    /**
     * Chooses the follow-up by sceneId; a null info or any unlisted sceneId does nothing.
     */
    public static void showMediaSaveSuccess(Activity activity, SharePosterInfo info, Bitmap bitmap, List<String> urlList, boolean isVideo) {
        if (info != null) {
            // community_open_wx shows the video or multi-image success dialog and shares nothing.
            if (TextUtils.equals(info.sceneId, "community_open_wx")) {
                if (isVideo) {
                    SaveVideoSuccessDialog dialog = new SaveVideoSuccessDialog(activity, info);
                    dialog.showDialog();
                } else {
                    SaveMultiImgsSuccessDialog dialog = new SaveMultiImgsSuccessDialog(activity, info);
                    dialog.showDialog();
                }
            } else if (TextUtils.equals(info.sceneId, "images_to_timeline_alert")) {

                // The centered long toast appears only for images.
                if (!isVideo) {
                    Toast toast = Toast.makeText(MinebexApp.getApplication(), "请手动添加剩余图片，并粘贴发圈文字", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                // Uses the timeline entry of the analyse map when there is one; otherwise the
                // event is logged without kvs.
                Map analyseMap = info.getAnalyseMap() == null ? null : info.getAnalyseMap().timeline;

                // The order is bitmap, then first url, then a dialog. A bitmap goes through
                // shareBitmapWithImagesToTimeline with an empty url list, so its position is
                // min(8, 0) = 0 and it is shared alone with empty text; that path also recycles
                // the bitmap.
                if (bitmap != null) {
                    shareBitmapWithImagesToTimeline(activity, bitmap, new ArrayList<String>(), "", analyseMap, null);
                } else if (urlList != null && !urlList.isEmpty()) {
                    // Only the first url is shared, so saving five images leads to a one-image
                    // timeline share.
                    List<String> file = new ArrayList<>();
                    file.add(urlList.get(0));
                    shareImagesToTimeline(activity, file, "", analyseMap);
                } else if (isVideo) {
                    SaveVideoSuccessDialog dialog = new SaveVideoSuccessDialog(activity, info);
                    dialog.showDialog();
                } else {
                    SaveMultiImgsSuccessDialog dialog = new SaveMultiImgsSuccessDialog(activity, info);
                    dialog.showDialog();
                }

            } else if (TextUtils.equals(info.sceneId, "download_material")) {
                // download_material only shows a short centered toast.
                Toast toast = Toast.makeText(MinebexApp.getApplication(), "素材已下载", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 分享行为统计
     */
    public static void trackShare(String platform, String shareLink, Map kvs) {
        // Builds the event parameters: router, tab and url from the current page session when
        // there is one, then the fixed event name, the optional link, the channel and the optional
        // kvs map.
        HashMap<String, Object> params = new HashMap<>();
        //装入页面统计参数
        if (PageSessionManager.getInstance().currentPage != null) {
            params.put("router", PageSessionManager.getInstance().currentPage.router);
            Map pageMap = PageSessionManager.getInstance().currentPage.toMap();
            // tab and url are copied only when present, so missing keys are left out instead of
            // being stored as null.
            if (pageMap != null && pageMap.get("tab") != null) {
                params.put("tab", pageMap.get("tab"));
            }
            if (pageMap != null && pageMap.get("url") != null) {
                params.put("url", pageMap.get("url"));
            }
        }
        params.put("e_name", "调用分享组件");
        // A null or empty link is left out.
        if (!TextUtils.isEmpty(shareLink)) {
            params.put("share_link", shareLink);
        }
        params.put("channel", platform);
        // A null or empty kvs map is also left out.
        if (kvs != null && !kvs.isEmpty()) {
            params.put("kvs", kvs);
        }
        // Sends all parameters as a single event_share event.
        AnalyseManager2.getTracker().onEventWithParams("event_share", params);
    }
}
