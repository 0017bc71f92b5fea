/*
 * Shows a poster bitmap in a dialog with buttons that share it to a WeChat friend or the timeline
 * through ShareManager, and saves it to the album once storage permission is granted. The
 * constructor builds the dialog without showing it and immediately asks a PermissionRequester
 * activity for WRITE_EXTERNAL_STORAGE. That activity then calls onGranted, onDenied or
 * onNeverAskAgain. Dismissal recycles the bitmap and reports extraData as an event_click, so any
 * use of the bitmap has to happen before the dialog is dismissed.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.makeramen.RoundedImageView;

import java.util.Map;

public final class PosterShareDialog implements PermissionCallback {

    public Dialog dialog;
    /**
     * Tracking parameters set by the caller; a share tap appends a suffix to e_name, and the map
     * is reported when the dialog is dismissed.
     */
    public Map<String, Object> extraData;
    public Activity activity;
    /**
     * Recycled and set to null in the dismiss listener.
     */
    Bitmap bitmap;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The poster image also uses this listener but matches no branch, so tapping it does
            // nothing.
            if (v.getId() == R.id.iv_close) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_weixin){
                try{
                    if (extraData != null){
                        // Turns an e_name of "poster" into "poster_分享好友"; a non-String value
                        // throws in the cast and is caught, leaving the map unchanged.
                        if (extraData.get("e_name") != null  && !TextUtils.isEmpty((String)extraData.get("e_name"))){
                            String e_name = (String)extraData.get("e_name");
                            e_name += "_分享好友";
                            extraData.put("e_name",e_name);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                // Only the bitmap is set, and the share is started before dismiss because
                // dismissing recycles the bitmap.
                builder.bitmap = bitmap;
                builder.build().shareToChannel(findActivity(v.getContext()), "weixin", 0, null);
                if (dialog != null){
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_timeline){
                try{
                    if (extraData != null){
                        if (extraData.get("e_name") != null && !TextUtils.isEmpty((String)extraData.get("e_name"))){
                            String e_name = (String)extraData.get("e_name");
                            e_name += "_分享朋友圈";
                            extraData.put("e_name",e_name);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                builder.bitmap = bitmap;
                builder.build().shareToChannel(findActivity(v.getContext()), "timeline", 0, null);
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        }
    };

    public PosterShareDialog(Activity activity, Bitmap posterBitmap) {
        dialog = new Dialog(activity, R.style.dialog_dim);
        this.activity = activity;
        bitmap = posterBitmap;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_save_large_photo, null);
        RoundedImageView imageView = (RoundedImageView) contentView.findViewById(R.id.fl_content);
        contentView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        contentView.findViewById(R.id.fl_share_weixin).setOnClickListener(clickListener);
        contentView.findViewById(R.id.fl_share_timeline).setOnClickListener(clickListener);
        int screenWidth = CommonUtil.getScreenWidth(activity);
        // The image width is the screen width minus 55dp, e.g. 1080px at density 3 gives 1080 −
        // 165 = 915px.
        int contentWidth = screenWidth - CommonUtil.dpToPxAppContext(55.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        imageView.setCornerRadius((float) CommonUtil.dpToPxAppContext(6.0f));
        imageView.setOnClickListener(clickListener);
        dialog.setContentView(contentView);
        // Back and outside taps cannot close it; only the close button, a share button or
        // onGranted dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                try{
                    if (extraData != null){
                        // Runs after any e_name suffix was added, so the event reflects which
                        // share button was used.
                        AnalyseManager2.getTracker().onPageStartWithParams("event_click",extraData);
                    }
                }catch (Exception E){
                    E.printStackTrace();
                }
            }
        });

        // Without a PermissionRequester activity no permission is asked for, and the poster is
        // never saved.
        if (activity instanceof PermissionRequester) {
            ((PermissionRequester)activity).requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found, returning null when the chain
     * ends without one.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onGranted() {
        // The save runs before dismiss because the dismiss listener recycles the bitmap.
        boolean result = BeidianUtils.saveBitmap(dialog.getContext(), bitmap);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (result) {
            com.dovar.dtoast.c.a(activity, "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(activity, "保存失败");
        }
    }

    @Override
    public void onDenied() {
        // Shows the storage permission tip; onNeverAskAgain shows the same tip.
        DialogUtils.showPermissionTip(findActivity(dialog.getContext()), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public void onNeverAskAgain() {
        DialogUtils.showPermissionTip(findActivity(dialog.getContext()), R.string.string_permission_external_storage, false, null);
    }
}
