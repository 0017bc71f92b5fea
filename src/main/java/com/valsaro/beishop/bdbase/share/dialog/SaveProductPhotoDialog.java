/*
 * Shows a product QR-code image in a dialog with three actions: close, share to the "weixin"
 * channel, and save to the gallery. Each click stores a tracking label in shareText. The dismiss
 * listener runs however the dialog closes; it recycles the bitmap and tracks that label, or a
 * fallback label when none was set, as after an outside tap. Saving goes through the activity's
 * PermissionRequester with this object as callback, and onGranted writes the bitmap and shows the
 * result in an inline tip without closing the dialog. The bitmap is shared by the share builder,
 * the save callback and the dismiss listener.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.RoundedImageView;

import java.util.Map;

public final class SaveProductPhotoDialog implements PermissionCallback {

    public AppCompatDialog dialog;
    public Activity activity;
    Bitmap bitmap;
    public Map<String, Object> extraData;
    private TextView saveTipView;
    /**
     * Label of the last action. The dismiss listener reads it, so it must be set before dismiss is
     * called.
     */
    String shareText;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.iv_close) {
                shareText = "商品二维码图片_关闭";
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (view.getId() == R.id.fl_share_weixin) {
                // The share call runs before dismiss. Dismissing first would recycle the bitmap
                // through the dismiss listener before the builder is handed it.
                shareText = "商品二维码图片_微信好友";

                // 分享朋友的调用方式
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.bitmap = bitmap;
                builder.build().shareToChannel(findActivity(view.getContext()), "weixin", 0, null);

                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (view.getId() == R.id.fl_share_timeline) {
                shareText = "商品二维码图片_保存图片";

                // The save tap is tracked right away, and the dialog stays open so onGranted can
                // show the result in the tip. If extraData is set, the same label is tracked again
                // when the dialog is later dismissed.
                PageTracker.getInstance().trackPageEvent(null, shareText, extraData);

                // If the activity is not a PermissionRequester, the save tap only records its
                // tracking event.
                if(activity instanceof PermissionRequester)
                    ((PermissionRequester) activity).requestPermission(SaveProductPhotoDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    };

    public SaveProductPhotoDialog(Activity act, Bitmap bit) {
        dialog = new AppCompatDialog(act, R.style.Theme_Bd_Dialog);
        activity = act;
        this.bitmap = bit;

        View content = LayoutInflater.from(act).inflate(R.layout.dialog_save_product_photo, null);

        RoundedImageView photoView = content.findViewById(R.id.fl_content);
        content.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        content.findViewById(R.id.fl_share_weixin).setOnClickListener(clickListener);
        content.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);

        saveTipView = content.findViewById(R.id.tv_save);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so showing it after a save
        // does not change the dialog's height.
        saveTipView.setVisibility(View.INVISIBLE);

        // The dialog is the screen width minus 100 dp, and the image height keeps the bitmap's
        // aspect ratio. For example, on a 1080 px screen where 100 dp is 300 px, the width is 780,
        // and an 800x1000 bitmap gets 780*1000/800 = 975 px of height. A bitmap with zero width
        // would throw ArithmeticException.
        int wei = CommonUtil.getScreenWidth(act) - CommonUtil.dpToPxAppContext(100);
        int hei = wei * bit.getHeight() / bit.getWidth();
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hei));
        photoView.setImageBitmap(bitmap);
        // A zero radius gives the image square corners.
        photoView.setCornerRadius((float) CommonUtil.dpToPxAppContext(0));
        photoView.setOnClickListener(clickListener);
        dialog.setContentView(content);
        Window dialogWindow = dialog.getWindow();
        // The window width is set to wei so that the MATCH_PARENT image ends up exactly wei wide,
        // which is the width its computed height assumes.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = wei;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.setAttributes(lp);
        // Runs on every way the dialog can close, which makes it the single place that recycles
        // the bitmap and records the final action.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //回收bitmap
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                // Without extraData nothing is tracked. An empty shareText means no button was
                // used before closing, so the fallback label is sent instead.
                if (extraData != null) {
                    if (!TextUtils.isEmpty(shareText)) {
                        // 对结果进行打点处理
                        PageTracker.getInstance().trackPageEvent(null, shareText, extraData);
                    } else {
                        PageTracker.getInstance().trackPageEvent(null, "商品二维码图片_其他区域关闭", extraData);
                    }
                }
            }
        });
    }

    /**
     * Follows getBaseContext through nested ContextWrappers until an Activity appears, and returns
     * null if none is found.
     */
    static Activity findActivity(Context cont) {
        while (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                return (Activity) cont;
            }
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        return null;
    }

    @Override
    public final void onGranted() {
        // The dialog stays open after saving. The tip becomes visible with the outcome, and the
        // bitmap stays usable for further shares or saves until the dialog is dismissed.
        final boolean suc = BaseUtils.saveBitmap(dialog.getContext(), bitmap);
        saveTipView.setVisibility(View.VISIBLE);
        if (suc) {
            saveTipView.setText("图片已保存到手机相册～");
            com.dovar.dtoast.c.a(activity, "成功保存至相册");
        } else {
            saveTipView.setText("图片保存失败，请重新尝试");
            com.dovar.dtoast.c.a(activity, "保存失败");
        }
    }

    @Override
    public final void onDenied() {
        // Both denial paths show the same storage-permission explanation over the activity behind
        // the dialog's context.
        DialogUtils.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(findActivity(dialog.getContext()), R.string.string_permission_external_storage, false, null);
    }
}
