/*
 * Shows a bitmap supplied to BaseSaveDialog in a dimmed, non-cancelable dialog with close,
 * weixin-share and save buttons. show() sizes the preview from the bitmap's aspect ratio, then
 * calls super.show(). onClick either dismisses, shares the full bitmap while shareUrl is
 * temporarily placed in the current page's extras, or requests storage permission and logs a share
 * event. onGranted is the permission callback: it saves the bitmap and dismisses only on success.
 */
package com.valsaro.beishop.bdbase.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.beishop.bdbase.ScreenUtils;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.dialog.BaseSaveDialog;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 截屏分享
 */
public final class ScreenCapturePreviewDialog extends BaseSaveDialog implements View.OnClickListener {
    private View closeButton;
    private View imageContainer;
    private View saveButton;
    private View weixinButton;
    private View rootView;
    private ImageView previewImage;

    public String shareUrl;

    /**
     * Computed once when the class loads, so later screen size changes do not update these sizes.
     * The preview area is 65% of each dimension.
     */
    private static int screenWidth = ScreenUtils.getScreenWidth(BaseApplication.getApplication());
    private static int screenHeight = ScreenUtils.getScreenHeight(BaseApplication.getApplication());
    private static int previewWidth = (int) (screenWidth * 0.65f);
    private static int previewHeight = (int) (screenHeight * 0.65f);

    public ScreenCapturePreviewDialog(Context context, Bitmap bitmap, SharePosterInfo sharePosterInfo) {
        super(context, bitmap, sharePosterInfo);
        // dialog, context and bitmap are inherited from BaseSaveDialog, since they are used here
        // without being declared.
        dialog = new Dialog(this.context, R.style.dialog_dim);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_screen_capture_preview_dialog, null);

        imageContainer = rootView.findViewById(R.id.container_img);
        previewImage = (ImageView) rootView.findViewById(R.id.iv_img);
        closeButton = rootView.findViewById(R.id.iv_close);
        weixinButton = rootView.findViewById(R.id.iv_share_weixin);
        saveButton = rootView.findViewById(R.id.iv_share_save_img);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);

        dialog.setContentView(rootView, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        // Neither the back key nor an outside touch closes the dialog; it closes only through
        // close, weixin, or a successful save.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }

    @Override
    public void show() {
        if (bitmap != null) {
            // The image height follows the bitmap's ratio at previewWidth, while the container is
            // capped at previewHeight. On a 1080×2340 screen the preview is 702×1521. A 1080×4000
            // bitmap gives a height of 2600, so the container is set to 1521 but the image stays
            // 2600 tall.
            int realWidth = bitmap.getWidth();
            int realHeight = bitmap.getHeight();
            int height = (int) (((float) realHeight / realWidth) * previewWidth);
            imageContainer.getLayoutParams().width = previewWidth;
            imageContainer.getLayoutParams().height = height < previewHeight ? height : previewHeight;

            // This 40% copy (1080×4000 becomes 432×1600) is used only for display; sharing and
            // saving use the original bitmap.
            Bitmap bitmapLocal = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.4f),
                    (int) (bitmap.getHeight() * 0.4f), true);
            previewImage.getLayoutParams().width = previewWidth;
            previewImage.getLayoutParams().height = height;
            previewImage.setImageBitmap(bitmapLocal);

        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == weixinButton) {
            ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("long_picture_channel", "weixin");
            // If the page has no extras, a new map is created and installed. put returns the
            // previous value, so oldUrl records what to restore once shareToChannel has seen url
            // set to shareUrl.
            Map<String, Object> kvs = PageSessionManager.getInstance().currentPage.extras;
            if (kvs == null) kvs = new HashMap<>();
            String oldUrl = (String) kvs.put("url", shareUrl);
            PageSessionManager.getInstance().currentPage.extras = kvs;
            shareBuilder.bitmap = bitmap;
            shareBuilder.build().shareToChannel(BaseUtils.getActivity(v.getContext()), "weixin", 0, eventParams);
            // Restores the extras: the key is removed if it was absent before, otherwise the old
            // URL is put back.
            if (null == oldUrl)
                kvs.remove("url");
            else
                kvs.put("url", oldUrl);
            PageSessionManager.getInstance().currentPage.extras = kvs;
            dismiss();
        } else if (v == saveButton) {
            // Saving happens only later, in onGranted. Nothing is requested if the activity is not
            // a PermissionRequester, but the event below is logged either way and the dialog stays
            // open.
            Activity activity = BaseUtils.getActivity(context);
            if (activity instanceof PermissionRequester) {
                ((PermissionRequester) activity).requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            //日志
            Map<String, Object> eventParams = new HashMap<String, Object>();
            eventParams.put("e_name", "调用分享组件");
            eventParams.put("url", shareUrl);
            eventParams.put("channel", "long picture");
            HashMap<String, String> kvs = new HashMap<String, String>();
            kvs.put("long_picture_channel", "save picture");
            eventParams.put("kvs", kvs);
            eventParams.put("router", PageSessionManager.getInstance().currentPage.router);
            AnalyseManager2.getTracker().onEventWithParams("event_share", eventParams);
        }
    }

    @Override
    public void onGranted() {
        // On failure the dialog is left open, so the save button can be tapped again.
        if (BaseUtils.saveBitmap(dialog.getContext(), bitmap)) {
            com.dovar.dtoast.c.a(dialog.getContext(), "成功保存至相册");
            dismiss();
        } else {
            com.dovar.dtoast.c.a(dialog.getContext(), "保存失败");
        }
    }
}
