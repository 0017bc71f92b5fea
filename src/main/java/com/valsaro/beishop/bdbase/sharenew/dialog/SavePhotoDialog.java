/*
 * Preview dialog for saving a poster bitmap to the gallery. The constructor builds a dimmed,
 * non-cancelable Dialog holding the image, sized to 65% of the screen width, and a close button.
 * Tapping the image or the timeline button logs an event. If the host Activity is a
 * PermissionRequester, it then requests WRITE_EXTERNAL_STORAGE with this object as the callback.
 * onGranted saves the bitmap, dismisses, reports the outcome and recycles the bitmap. Denial is
 * handled by BaseSaveDialog. The caller must still call show() to display the dialog.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.makeramen.RoundedImageView;

import java.util.Map;

/**
 * 保存图片
 */
public final class SavePhotoDialog extends BaseSaveDialog {
    private RoundedImageView imageView;
    private ImageView closeButton;

    /**
     * Analytics parameters for the close and save events. The field is package-private and null
     * unless assigned from outside; while null, neither event is logged.
     */
    Map<String, Object> analyseParams;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (analyseParams != null) {
                    PageTracker.getInstance().trackPageEvent(null, "关闭保存图片保存至相册", analyseParams);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The bitmap is recycled here as well as in the dismiss handler from show(). That
                // handler checks for null and isRecycled, so clearing the field here stops a
                // second recycle.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (v.getId() == R.id.fl_share_timeline || v.getId() == R.id.fl_content) {
                if (analyseParams != null) {
                    PageTracker.getInstance().trackPageEvent(null, "点击保存图片保存至相册", analyseParams);
                }
                Activity activity = BeidianUtils.getActivity(v.getContext());
                // When the Activity does not implement PermissionRequester, the tap only logs the
                // event and nothing is saved.
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(SavePhotoDialog.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        }
    };

    public SavePhotoDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        super(context, bitmap, posterInfo);
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bitmap;
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_save_photo, null);
        imageView = layout.findViewById(R.id.fl_content);
        closeButton = layout.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        layout.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);
        // padding holds the image width. On a 1080px-wide screen it is 702px, so a 1000x1500
        // bitmap gets height 1500*702/1000 = 1053px. Multiplying before dividing keeps precision
        // in integer arithmetic. A bitmap of width 0 would divide by zero.
        int padding = (int) (CommonUtil.getScreenWidth(context) * 0.65f);
        int width = padding;
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        imageView.setImageBitmap(this.bitmap);
        imageView.setOnClickListener(clickListener);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Since the dialog is not cancelable, the close button and a successful save are the paths
        // that dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }


    @Override
    public void onGranted() {
        // The save runs before the dismiss, because dismissing triggers the handler from show(),
        // which recycles the bitmap.
        boolean isSuccess = BeidianUtils.saveBitmap(dialog.getContext(), bitmap);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (isSuccess) {
            com.dovar.dtoast.c.a(dialog.getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(dialog.getContext(), "保存失败");
        }
        // The bitmap is recycled whether or not the save worked, so this dialog cannot save a
        // second time.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
