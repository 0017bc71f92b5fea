/*
 * Shows a poster bitmap in a dimmed dialog that cannot be cancelled, with a row of share buttons
 * built from the scene string. The constructor inflates the layout, sizes the image, wires the
 * close button and calls addShareButtons. show() then displays the dialog only while its activity
 * is alive. Each button click reads its channel's analytics from posterInfo. The weixin and
 * timeline buttons share the bitmap, may enqueue a share record request, and then dismiss. The
 * save button asks the host activity for storage permission with this dialog as the callback, so
 * the actual save happens later in onGranted.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.util.ShareManager;
import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.request.ShareRecordRequest;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.makeramen.RoundedImageView;

import java.util.Map;

/**
 * 分享弹窗
 */

public final class ShareWeexImageDialog extends BaseSaveDialog {
    /**
     * Analytics payload passed to the page tracker on a close click; the copy button's listener
     * declares a local of the same name that shadows this field.
     */
    Map<String, Object> analyseData;
    /**
     * Within this class it is written only by the close click, just before tracking.
     */
    String eventName;
    /**
     * Shared close-button handler; clicks from any view id other than iv_close do nothing.
     */
    private View.OnClickListener clickListener;
    private LinearLayout buttonLayout;

    /**
     * shareInfo must be non-null because its NeZha data is bound to the close button. imageBitmap
     * must be non-null with a non-zero width, because its dimensions are read for scaling.
     */
    public ShareWeexImageDialog(Context context, Bitmap imageBitmap, SharePosterInfo shareInfo, String scene) {
        super(context, imageBitmap, shareInfo);
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close) {
                    eventName = "商品二维码图片_关闭";
                    // The close event is tracked before the dismiss, so it is recorded even when
                    // dialog is null.
                    PageTracker.getInstance().trackPageEvent(null, eventName, analyseData);
                    if (dialog != null)
                        dialog.dismiss();
                }
            }
        };

        // dialog and bitmap are inherited fields; they are set here, before any click can happen,
        // because every listener reads them.
        dialog = new Dialog(context, R.style.dialog_dim);
        bitmap = imageBitmap;

        View contentView = LayoutInflater.from(context).inflate(R.layout.share_weex_img, null);
        RoundedImageView contentImage = (RoundedImageView) contentView.findViewById(R.id.fl_content);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.ll_share_button);
        View closeButton = contentView.findViewById(R.id.iv_close);
        ViewBindHelper.setViewTag(closeButton, "关闭");
        ViewBindHelper.manualBindNezhaData(closeButton, shareInfo.getNeZha());
        closeButton.setOnClickListener(clickListener);
        // The image is 130dp narrower than the screen. For example, on a 1080px screen at density
        // 3 this gives 1080 - 390 = 690px, and the height wraps to the bitmap's aspect ratio.
        int imageWidth = CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(130);
        int imageHeight = imageBitmap.getHeight() * imageWidth / imageBitmap.getWidth();
        // Corner radius of 6dp, converted to pixels and applied to the rounded image below.
        float round = CommonUtil.dpToPxAppContext(6);
        contentImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentImage.setImageBitmap(bitmap);
        contentImage.setCornerRadius(round);

        // A malformed scene leaves the button row empty, but the dialog is still built.
        addShareButtons(scene);
        // The content spans the full screen width and matches the parent's height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        // Back press and outside touches are both disabled, so in this class only close, weixin
        // and timeline clicks dismiss the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // A newly created Dialog already has its window, so getWindow is non-null here.
        dialog.getWindow().setDimAmount(0.85f);
    }

    /**
     * scene is expected as "prefix@ids", where ids is an underscore-separated list. For example,
     * "x@weixin_timeline_copy" yields three buttons in that order; the prefix is ignored.
     */
    private void addShareButtons(String scene) {
        try {
            String[] sceneArray = scene.split("@");
            // Exactly one "@" is required. "x@" splits to ["x"] because trailing empty strings are
            // dropped, so it returns with no buttons.
            if (sceneArray.length != 2) {
                return;
            }

            String[] shareButtonsStr = sceneArray[1].split("_");

            // Clearing first means a repeated call replaces the row instead of appending to it.
            buttonLayout.removeAllViews();
            for (int i = 0; i < shareButtonsStr.length; i++) {
                int length = shareButtonsStr.length;

                // Each button gets an equal share of the screen width minus 24dp. For example,
                // three buttons on a 1080px screen at density 3 get (1080 - 72) / 3 = 336px each.
                int buttonWidth2Parent = (CommonUtil.getScreenWidth(context) - CommonUtil.dpToPxAppContext(24)) / length;
                final View buttonView = LayoutInflater.from(context).inflate(R.layout.layout_poster_dialog_item, null);
                ImageView shareImage = (ImageView) buttonView.findViewById(R.id.iv_share);
                TextView shareText = (TextView) buttonView.findViewById(R.id.tv_share);
                buttonView.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth2Parent, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Ids are matched exactly. An id matching none of the four branches still adds an
                // inflated item with no image, text or listener.
                if (TextUtils.equals(shareButtonsStr[i], "weixin")) {
                    shareImage.setImageResource(R.drawable.ic_share_wechat);
                    shareText.setText("分享好友");
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAnalyseMap re-parses big_data on every call, so data is a fresh
                            // map, or null when there is no big_data or no weixin entry.
                            Map data = null;
                            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                data = posterInfo.getAnalyseMap().weixin;
                            }
                            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                            shareBuilder.bitmap = bitmap;
                            ShareManager shareManager = shareBuilder.build();
                            shareManager.shareToChannel(BeidianUtils.getActivity(context), "weixin", 0, data);

                            // 分享记录
                            if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("share_record_request")) {
                                // A record request needs a non-empty "method"; "http_type" and
                                // "params" are optional and are passed as null when absent. Any
                                // cast or lookup failure is swallowed, so the dismiss below still
                                // runs.
                                try {
                                    // extraData values decoded by Gson are maps for JSON objects,
                                    // so this cast holds when share_record_request was a JSON
                                    // object.
                                    Map<String, Object> item = (Map<String, Object>) posterInfo.extraData.get("share_record_request");
                                    String server = null;
                                    if (item.containsKey("method")) {
                                        server = (String) item.get("method");
                                    }
                                    if (!TextUtils.isEmpty(server)) {
                                        String httpType = null;
                                        if (item.containsKey("http_type")) {
                                            httpType = (String) item.get("http_type");
                                        }
                                        Map<String, Object> params = null;
                                        if (item.containsKey("params")) {
                                            params = (Map<String, Object>) item.get("params");
                                        }
                                        ShareRecordRequest request = new ShareRecordRequest(httpType, server, params);
                                        NetClient.enqueue2(request);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                            // The dismiss happens after both the share and the record request have
                            // been started.
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });

                } else if (TextUtils.equals(shareButtonsStr[i], "timeline")) {
                    shareImage.setImageResource(R.drawable.ic_share_wechat_pyq);
                    shareText.setText("分享朋友圈");
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same flow as the weixin button, but with the timeline analytics map
                            // and the "timeline" channel.
                            Map data = null;
                            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                data = posterInfo.getAnalyseMap().timeline;
                            }
                            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                            shareBuilder.bitmap = bitmap;
                            ShareManager shareManager = shareBuilder.build();
                            shareManager.shareToChannel(BeidianUtils.getActivity(context), "timeline", 0, data);

                            // 分享记录
                            if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("share_record_request")) {
                                try {
                                    Map<String, Object> item = (Map<String, Object>) posterInfo.extraData.get("share_record_request");
                                    String server = null;
                                    if (item.containsKey("method")) {
                                        server = (String) item.get("method");
                                    }
                                    if (!TextUtils.isEmpty(server)) {
                                        String httpType = null;
                                        if (item.containsKey("http_type")) {
                                            httpType = (String) item.get("http_type");
                                        }
                                        Map<String, Object> params = null;
                                        if (item.containsKey("params")) {
                                            params = (Map<String, Object>) item.get("params");
                                        }
                                        ShareRecordRequest request = new ShareRecordRequest(httpType, server, params);
                                        NetClient.enqueue2(request);
                                    }
                                } catch (Exception ex) {

                                }
                            }
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });

                } else if (TextUtils.equals(shareButtonsStr[i], "savephoto")) {
                    shareImage.setImageResource(R.drawable.ic_share_save_photo);
                    shareText.setText("保存图片");
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The save is tracked on click, before permission is known, so it is
                            // counted even if the save later fails.
                            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                ShareTracker.trackShare("savephoto", null, posterInfo.getAnalyseMap().savephoto);
                            }
                            Activity a = BeidianUtils.getActivity(context);
                            // If the host activity is not a PermissionRequester, the click only
                            // tracks, and onGranted is never reached from this button.
                            if (a instanceof PermissionRequester) {
                                ((PermissionRequester) a).requestPermission(ShareWeexImageDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                        }
                    });
                } else if (TextUtils.equals(shareButtonsStr[i], "copy")) {
                    shareImage.setImageResource(R.drawable.ic_share_copy_light);
                    shareText.setText("复制链接");
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Unlike the share buttons, this one does not dismiss the dialog after
                            // copying.
                            Map analyseData = null;
                            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                                analyseData = posterInfo.getAnalyseMap().copy;
                                ShareTracker.trackShare("copy", null, analyseData);
                            }
                            // Copies only when the copy map has a non-null "url". toString is
                            // used, so a non-string value is copied in its string form.
                            if (analyseData != null && analyseData.containsKey("url") && analyseData.get("url") != null) {
                                CommonUtil.copyToClipboard(MinebexApp.getApplication(), analyseData.get("url").toString(), "");
                                c.a(BeidianUtils.getActivity(context), "复制成功");
                            } else {
                                c.a(BeidianUtils.getActivity(context), "内容为空");
                            }
                        }
                    });
                }
                // Every parsed id adds a view, including unmatched ones.
                buttonLayout.addView(buttonView);
            }
        } catch (Exception ex) {
            // Any exception stops the loop; buttons added before it stay in the row.
            ex.printStackTrace();
        }
    }

    @Override
    public void show() {
        Activity activity = BeidianUtils.getActivity(context);
        // Shows only if the dialog exists, is not already showing, and its activity resolves and
        // is not dead. Showing a dialog over a finished activity fails at the window level.
        if (dialog != null && !dialog.isShowing() && activity != null && !BeidianUtils.isActivityDead(activity)) {
            dialog.show();
        }
    }

    @Override
    public void onGranted() {
        // Called back by the permission requester after the save click. It saves through the
        // dialog's context and leaves the dialog open either way.
        if (BeidianUtils.saveBitmap(dialog.getContext(), bitmap)) {
            c.a(dialog.getContext(), "成功保存至相册");
        } else {
            c.a(dialog.getContext(), "保存失败");
        }
    }
}
