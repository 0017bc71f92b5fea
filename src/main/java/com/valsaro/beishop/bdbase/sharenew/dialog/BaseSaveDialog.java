/*
 * Holds the shared state of a save-image dialog: a context, a bitmap, poster data and an Android
 * Dialog that a subclass must create and assign. show() installs a dismiss handler that forwards
 * to any listener set through setDismissListener and then recycles the bitmap. The handler reads
 * dismissListener only when the dialog is dismissed, so the listener may be set before or after
 * show(). As a PermissionCallback it answers a storage permission request. onGranted does nothing
 * here and is left to subclasses. Denial and never-ask-again both open the same external-storage
 * permission dialog.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

public class BaseSaveDialog implements PermissionCallback {
    protected Context context;
    protected Bitmap bitmap;
    protected Dialog dialog;
    protected SharePosterInfo posterInfo;
    protected DialogInterface.OnDismissListener dismissListener;

    public BaseSaveDialog(Context context, Bitmap bitmap, SharePosterInfo posterInfo) {
        this.context = context;
        this.bitmap = bitmap;
        this.posterInfo = posterInfo;
    }

    public void show() {
        Activity activity = BeidianUtils.getActivity(this.context);
        // show() does nothing when no dialog has been assigned, when it is already showing, or
        // when the context resolves to no Activity or to one BeidianUtils reports as dead. This
        // keeps the window from being attached to a finished Activity.
        if (dialog != null && !dialog.isShowing() && activity != null && !BeidianUtils.isActivityDead(activity)) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                    // The listener runs first, so it still sees a usable bitmap. The field is then
                    // cleared, so a second dismissal or subclass code finds null instead of a
                    // recycled bitmap.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            });
            dialog.show();
        }
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public final void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onGranted() {

    }

    @Override
    public final void onDenied() {
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(context), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils.showPermissionDialog(BeidianUtils.getActivity(context), R.string.string_permission_external_storage, false, null);
    }
}
