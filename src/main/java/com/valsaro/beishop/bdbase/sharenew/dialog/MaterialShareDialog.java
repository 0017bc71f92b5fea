/*
 * Shows a full-screen dialog with a three-column grid of material images from the poster info's
 * "imgs" extra, all of them selected at first, above a row of share buttons taken from the
 * "share_btns" extra or a default pair. Each button sends the selected images to a friend share, a
 * save, or a timeline share. Each of these records the count and positions of the selected images
 * in an analytics map and then closes the dialog. A timeline share of several images instead asks
 * for storage permission, and onGranted then saves the selected image URLs through BitmapSaveTask.
 * Friend and timeline shares recycle and null the poster bitmap at the end, so nothing after them
 * may use it.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.save.BitmapSaveTask;
import com.valsaro.beishop.bdbase.save.SaveFileTask;
import com.valsaro.beishop.bdbase.sharenew.adapter.ShareMaterialImgAdapter;
import com.valsaro.beishop.bdbase.sharenew.model.MaterialChoosePic;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageShareHelper;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MaterialShareDialog extends BaseSaveDialog {
    private View cancelView;
    private RecyclerView recyclerView;
    private ShareMaterialImgAdapter imgAdapter;
    private LinearLayout shareButtonLayout;
    /**
     * The list handed to the grid adapter; every share method reads each item's isSelected flag
     * from it to decide which images to use.
     */
    private List<MaterialChoosePic> selectedPics;
    /**
     * The common analytics map from the poster info, or a new empty map when none is given; the
     * grid adapter receives it.
     */
    private Map<String, Object> commonAnalyse;

    public MaterialShareDialog(Context context, Bitmap bmp, SharePosterInfo posterInfo) {
        super(context, bmp, posterInfo);
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bmp;
        // With a null posterInfo the constructor stops after creating the bare Dialog, so no
        // layout is inflated and the view, list and adapter fields stay null.
        if (posterInfo == null) {
            return;
        }
        this.posterInfo = posterInfo;

        View rootView = LayoutInflater.from(context).inflate(R.layout.share_material_choose_dialog, null);

        this.recyclerView = rootView.findViewById(R.id.rcv);
        this.cancelView = rootView.findViewById(R.id.tv_cancel);
        this.shareButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_button);

        //分享按钮
        buildShareButtons(posterInfo);

        cancelView.setOnClickListener(view -> this.dismissDialog(view));

        if (this.posterInfo != null && this.posterInfo.getAnalyseMap() != null) {
            commonAnalyse = this.posterInfo.getAnalyseMap().common;
        }

        if (commonAnalyse == null) {
            commonAnalyse = new HashMap<>();
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        List<String> list = new ArrayList<>();
        selectedPics = new ArrayList<>();
        // If "imgs" maps to null, list becomes null and the check below skips it, which leaves the
        // grid empty.
        if (posterInfo.extraData != null && posterInfo.extraData.containsKey("imgs")) {
            try {
                list = (List<String>) posterInfo.extraData.get("imgs");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every image starts selected, so pressing a button at once shares all of them.
        if (list != null && !list.isEmpty()) {
            //默认全部选中
            for (String pic : list) {
                MaterialChoosePic materialChoosePic = new MaterialChoosePic();
                materialChoosePic.isSelected = true;
                materialChoosePic.img = pic;
                selectedPics.add(materialChoosePic);
            }
        }
        imgAdapter = new ShareMaterialImgAdapter(this.context, selectedPics, commonAnalyse);
        recyclerView.setAdapter(imgAdapter);

        //屏幕高度不足时压缩图片列表的高度
        int avilHeight = CommonUtil.getScreenHeight(this.context) - BeidianUtils.dpToPx(388);
        if (avilHeight < BeidianUtils.dpToPx(279)) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = avilHeight;
            recyclerView.setLayoutParams(lp);
        }

        dialog.setContentView(rootView);
        // The window fills the screen, ignores touches outside it, and dims what lies behind it by
        // 0.85.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }

    private void dismissDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The default buttons are "weixin" and "timeline". A non-empty "share_btns" list replaces
     * them, and a null extraData throws inside the try, so the defaults stay. Each button is the
     * screen width divided by the button count, for example 1080 / 3 = 360px. A type other than
     * the three known ones still gets a button, but with no icon and no label.
     */
    private void buildShareButtons(SharePosterInfo posterInfo) {
        ArrayList<String> shareButtons = new ArrayList(Arrays.asList("weixin", "timeline"));
        try {
            ArrayList<String> extraBtns = (ArrayList<String>) posterInfo.extraData.get("share_btns");
            if (extraBtns != null && !extraBtns.isEmpty()) {
                shareButtons = extraBtns;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String shareType : shareButtons) {
            LinearLayout buttonLayout = new LinearLayout(this.context);
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
            buttonLayout.setGravity(17);
            buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context) / shareButtons.size(), -2));

            ImageView iconView = new ImageView(this.context);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(50), CommonUtil.dpToPxAppContext(50)));
            buttonLayout.addView(iconView);

            TextView textbutton__mask = new TextView(this.context);
            textbutton__mask.setIncludeFontPadding(false);
            textbutton__mask.setTextColor(Color.parseColor("#222222"));
            textbutton__mask.setGravity(17);
            textbutton__mask.setTextSize(12);
            textbutton__mask.setPadding(0, CommonUtil.dpToPxAppContext(6), 0, 0);

            if ("weixin".equals(shareType)) {
                iconView.setImageResource(R.drawable.ic_obm_share_friends);
                textbutton__mask.setText("微信好友");
            } else if ("savephoto".equals(shareType)) {
                iconView.setImageResource(R.drawable.ic_obm_share_picture);
                textbutton__mask.setText("保存图片");
            } else if ("timeline".equals(shareType)) {
                iconView.setImageResource(R.drawable.ic_obm_share_timeline);
                textbutton__mask.setText("分享朋友圈");
            }
            buttonLayout.addView(textbutton__mask);
            shareButtonLayout.addView(buttonLayout);
            buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatches on the type captured from the loop variable, so each button keeps
                    // its own type.
                    if ("weixin".equals(shareType)) {
                        shareWeixin();
                    } else if ("savephoto".equals(shareType)) {
                        savePhoto();
                    } else if ("timeline".equals(shareType)) {
                        shareTimeline();
                    }

                    // onFinished runs after every click, even when the share method returned early
                    // because no image was selected.
                    if (MaterialShareDialog.this.posterInfo != null && MaterialShareDialog.this.posterInfo.sharePosterCallback != null) {
                        MaterialShareDialog.this.posterInfo.sharePosterCallback.onFinished();
                    }
                }
            });
        }
    }

    /**
     * Runs once storage permission is granted, which shareTimeline requests when several images
     * are selected. It reads the selection again at this point and saves those image URLs with
     * BitmapSaveTask.
     */
    @Override
    public void onGranted() {
        List<String> saveList = new ArrayList<>();
        for (MaterialChoosePic pic : selectedPics) {
            if (pic.isSelected) {
                saveList.add(pic.img);
            }
        }
        final Activity mActivity = BeidianUtils.getActivity(context);
        BitmapSaveTask saveTask = new BitmapSaveTask(context, saveList);
        saveTask.callback = new SaveFileTask.SaveCallback() {
            @Override
            public void onStart() {

                // The loading dialog is shown only for a live BaseActivity; the dismissal below
                // checks only the type.
                if (mActivity != null && mActivity instanceof BaseActivity && !BeidianUtils.isActivityDead(mActivity)) {
                    ((BaseActivity) mActivity).showLoadingDialog();
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    com.dovar.dtoast.c.a(context, "图片已保存相册，快去发朋友圈吧");
                    // After a successful save it asks the WX API to open the app; when that
                    // returns false the method returns before the dismissal below.
                    IWXAPI api = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().wxAppId);
                    boolean isOpen = api.openWXApp();
                    if (!isOpen) {
                        com.dovar.dtoast.c.a(context, "您还没有安装微信！");
                        return;
                    }
                } else {
                    com.dovar.dtoast.c.a(mActivity, "保存图片失败");
                }

                if (mActivity != null && mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoadingDialog();
                }
            }
        };
        saveTask.startSaving();
    }

    /**
     * Sends the selected images to a friend share. The position string joins the selected indices
     * with commas, so selecting indices 0, 2 and 3 gives "0,2,3".
     */
    private void shareWeixin() {
        List<String> images = new ArrayList<>();
        String group = "";
        for (int i = 0; i < selectedPics.size(); i++) {
            if (selectedPics.get(i).isSelected) {
                images.add(selectedPics.get(i).img);
                if (i == 0) {
                    group += i;
                } else {
                    group += ("," + i);
                }
            }
        }

        if (images.isEmpty()) {
            com.dovar.dtoast.c.a(context, "请先选择图片");
            return;
        }

        Map<String, Object> analyseParams = null;
        if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
            analyseParams = posterInfo.getAnalyseMap().weixin;
        }

        if (analyseParams == null) {
            analyseParams = new HashMap<>();
        }
        analyseParams.put("numbers", images.size());
        analyseParams.put("position", group);

        //拷贝口令到剪切板
        String copyText = "";
        // When "copy_text" is absent an empty string is copied; a non-String value throws inside
        // the try, and the empty default is kept.
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_text")) {
            try {
                copyText = (String) posterInfo.extraData.get("copy_text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CommonUtil.copyToClipboard(MinebexApp.getApplication(), copyText, "");

        // PicAddCallback gets this same images list and appends the saved poster's path to it when
        // the save succeeds.
        BeidianUtils.saveBitmapWithPermission(this.context, this.bitmap, new PicAddCallback(this, images), true);
        // A single image goes through ShareManager with localOnly and its URL, and analyseParams
        // is passed to shareToChannel. Several images are recorded with ShareTracker.trackShare
        // here and then handed to ImageShareHelper.
        if (images.size() == 1) {
            Activity activity = BeidianUtils.getActivity(context);
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
            shareBuilder.localOnly = true;
            shareBuilder.imageUrl = images.get(0);
            shareBuilder.listener = new ShareResultCallback(this);
            shareBuilder.build().shareToChannel(activity, "weixin", 0, analyseParams);
        } else {
            ShareTracker.trackShare("weixin", null, analyseParams);
            ImageShareHelper.share(this.context, images, "", new ShareErrorCallback(this));
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The poster was handed to saveBitmapWithPermission above before it is recycled here.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Hands the selected images to ShareTracker.saveImages under the "community_open_wx" scene,
     * saves the poster, then tracks it as "savephoto". The images are handed over only when the
     * context is an Activity.
     */
    private void savePhoto() {
        if (posterInfo != null) {
            List<String> images = new ArrayList<>();
            String group = "";
            for (int i = 0; i < selectedPics.size(); i++) {
                if (selectedPics.get(i).isSelected) {
                    images.add(selectedPics.get(i).img);
                    if (i == 0) {
                        group += i;
                    } else {
                        group += ("," + i);
                    }
                }
            }

            if (images.isEmpty()) {
                com.dovar.dtoast.c.a(context, "请先选择图片");
                return;
            }

            // The new info keeps the original posterData and extraData references and sets only
            // its own scene id.
            SharePosterInfo imgInfo = new SharePosterInfo();
            imgInfo.posterData = this.posterInfo.posterData;
            imgInfo.extraData = this.posterInfo.extraData;
            imgInfo.sceneId = "community_open_wx";
            if (context instanceof Activity) {
                ShareTracker.saveImages((Activity) context, images, imgInfo, this.bitmap);
            }

            if (this.bitmap != null) {
                BeidianUtils.saveBitmap(this.context, this.bitmap);
            }

            // This path calls the inherited dismiss() rather than dialog.dismiss(), and it leaves
            // the bitmap unrecycled.
            dismiss();
            Map<String, Object> analyse = null;
            if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                analyse = posterInfo.getAnalyseMap().weixin;
            }

            if (analyse == null) {
                analyse = new HashMap<>();
            }
            analyse.put("numbers", images.size());
            analyse.put("position", group);
            ShareTracker.trackShare("savephoto", null, analyse);
        }
    }

    /**
     * Builds the image list and the position string the same way as shareWeixin, but uses the
     * timeline analytics map.
     */
    private void shareTimeline() {
        List<String> images = new ArrayList<>();
        String group = "";
        for (int i = 0; i < selectedPics.size(); i++) {
            if (selectedPics.get(i).isSelected) {
                images.add(selectedPics.get(i).img);
                if (i == 0) {
                    group += i;
                } else {
                    group += ("," + i);
                }
            }
        }

        if (images.isEmpty()) {
            com.dovar.dtoast.c.a(context, "请先选择图片");
            return;
        }

        Activity activity = BeidianUtils.getActivity(context);
        Map<String, Object> analyseParams = null;
        if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
            analyseParams = posterInfo.getAnalyseMap().timeline;
        }

        if (analyseParams == null) {
            analyseParams = new HashMap<>();
        }
        analyseParams.put("numbers", images.size());
        analyseParams.put("position", group);

        String item_share_text = "";
        if (posterInfo != null && posterInfo.extraData != null && posterInfo.extraData.containsKey("copy_text")) {
            try {
                item_share_text = (String) posterInfo.extraData.get("copy_text");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A single image is shared directly with the copy text. With several images the poster is
        // saved, the text is copied, and permission is requested; if the activity is not a
        // PermissionRequester, the selected images are never saved.
        if (images.size() == 1) {
            ShareTracker.shareImagesToTimeline(activity, images, item_share_text, analyseParams);
        } else {
            ShareTracker.trackShare("timeline", null, analyseParams);

            // The poster must be saved before the recycle at the end of this method.
            if (this.bitmap != null) {
                BeidianUtils.saveBitmap(context, this.bitmap);
            }
            CommonUtil.copyToClipboard(MinebexApp.getApplication(), item_share_text, "");

            if (activity instanceof PermissionRequester) {
                ((PermissionRequester) activity).requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
