/*
 * Shows a bitmap preview in a modal dialog and saves the bitmap to the device gallery once
 * storage-write permission is granted. The constructor builds the view and wires one click
 * listener to the close icon, the photo and the save button. Tapping save or the photo asks the
 * hosting activity, if it is a PermissionRequester, for WRITE_EXTERNAL_STORAGE, with this object
 * as the callback. onGranted saves the bitmap, dismisses the dialog and recycles the bitmap, while
 * onDenied and onNeverAskAgain show a permission explanation. The bitmap field is shared by the
 * listener and the callbacks and is nulled after recycling.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.RoundedImageView;

import java.util.Map;

public final class SavePhotoDialog implements PermissionCallback {
    Dialog dialog;
    public ImageView closeButton;
    Bitmap bitmap;
    /**
     * Tracking parameters attached to the close and save events; when null, neither event is
     * tracked.
     */
    public Map<String, Object> extraData;
    private RoundedImageView photoView;
    /**
     * One listener serves all three clickable views and branches on view id; the photo view
     * (fl_content) behaves exactly like the save button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.iv_close) {
                if (extraData != null) {
                    PageTracker.getInstance().trackPageEvent(null, "关闭保存图片保存至相册", extraData);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Nulling the field after recycling lets later null checks in this class see that
                // the bitmap is gone, so it is not recycled twice.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else if (view.getId() == R.id.fl_share_timeline || view.getId() == R.id.fl_content) {
                if (extraData != null) {
                    PageTracker.getInstance().trackPageEvent(null, "点击保存图片保存至相册", extraData);
                }
                // The view's context may be a wrapper around the activity, so it is unwrapped
                // first. If no Activity is found, or it is not a PermissionRequester, the tap only
                // records the tracking event.
                Activity act = findActivity(view.getContext());
                if(act instanceof PermissionRequester)
                    ((PermissionRequester) act).requestPermission(SavePhotoDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    };

    private Activity activity;

    public SavePhotoDialog(Activity act, Bitmap bit) {
        dialog = new Dialog(act, R.style.dialog_dim);
        this.bitmap = bit;
        this.activity = act;

        View content = LayoutInflater.from(act).inflate(R.layout.dialog_save_photo, null);

        photoView = content.findViewById(R.id.fl_content);
        closeButton = content.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        content.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);
        // The preview is 65% of the screen width and keeps the bitmap's aspect ratio. For example,
        // a 1080 px screen gives 702 px, and a 600x900 bitmap then gets 702*900/600 = 1053 px of
        // height. Multiplying before dividing keeps integer precision, and a bitmap with zero
        // width would throw ArithmeticException.
        int wei = (int) (CommonUtil.getScreenWidth(act) * 0.65f);
        int hei = wei * bit.getHeight() / bit.getWidth();
        photoView.setLayoutParams(new LinearLayout.LayoutParams(wei, hei));
        photoView.setImageBitmap(bitmap);
        photoView.setOnClickListener(clickListener);
        // Back presses and outside taps are both disabled, so the close icon and a completed save
        // are the only ways the dialog closes.
        dialog.setContentView(content, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(act), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.85f);
    }

    /**
     * Follows getBaseContext through nested ContextWrappers until an Activity appears. Returns
     * null if the chain reaches a context that is not a wrapper before finding one.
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

    public final void show() {
        // Skips showing when BaseUtils.isActivityDead reports the activity gone, so no window is
        // opened on an activity that is no longer alive.
        if (dialog != null && !BaseUtils.isActivityDead(activity)) dialog.show();
    }

    @Override
    public final void onGranted() {
        // The save runs before the recycle below because it needs the bitmap's pixels.
        final boolean suc = BaseUtils.saveBitmap(dialog.getContext(), bitmap);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        if (suc) {
            com.dovar.dtoast.c.a(activity, "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(activity, "保存失败");
        }
        //回收bitmap
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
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
