/*
 * Shows a dialog fragment for saving one bitmap or several to local storage: a multi-picture
 * fragment when multiImage is set, a single-preview fragment otherwise. The fragment receives the
 * callbacks, the file name, the extra JSON and the params.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.minebex.common.share.ShareParams;
import com.minebex.common.share.util.ShareUtils;
import com.minebex.common.share.view.BaseSaveToLocalDialogFragment;
import com.minebex.common.share.view.SaveMultiPictureToLocalFragment;
import com.minebex.common.share.view.SavePictureToLocalDialogFragment;

public final class SaveImageHandler extends ShareChannel {

    @Override
    public final void prepare(Context context) {

    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        // A context that is not an AppCompatActivity throws a RuntimeException, because the
        // fragment is added through its support FragmentManager; null params only toast a failure.
        if (!(context instanceof AppCompatActivity)) {
            throw new RuntimeException("保存图片功能中 context 对象须为AppCompatActivity类型！");
        } else if (shareParams == null) {
            ShareUtils.showToast(context, "保存图片失败");
        } else {
            BaseSaveToLocalDialogFragment fragment ;
            // Missing input toasts a failure and returns without a fragment: a null or empty
            // images list in multi mode, or a null thumbnail in single mode.
            if (shareParams.multiImage) {
                if (shareParams.images == null || shareParams.images.isEmpty()) {
                    ShareUtils.showToast(context, "保存图片失败");
                    return;
                } else {
                    fragment = new SaveMultiPictureToLocalFragment();
                    fragment.setBitmaps(shareParams.images);
                }
            } else if (shareParams.thumbnail == null) {
                ShareUtils.showToast(context, "保存图片失败");
                return;
            } else {
                fragment = new SavePictureToLocalDialogFragment();
                fragment.setPreviewBitmap(shareParams.thumbnail);
            }
            fragment.setSaveListener(shareParams.callback);
            fragment.setShareCallback(this.callback);
            fragment.setPlatformListener(this.listener);
            fragment.setPlatforms(shareParams.fileName);
            fragment.extras = shareParams.extraJson;
            fragment.setShareInfo(shareParams);
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state. Any exception from the transaction is only printed, so the caller sees no
            // failure.
            try {
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment
                                , fragment.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
