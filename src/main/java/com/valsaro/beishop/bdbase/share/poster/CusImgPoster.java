/*
 * Loads the custom image named by info.cusImg and hands it to a share channel. While the image
 * loads, a loading dialog is shown when the activity is a BaseActivity, and it is dismissed on
 * both success and failure. On success the bitmap goes into an inflated image view, and a mutable
 * ARGB_8888 copy is either posted to the timeline channel (type 1) or shown in a PosterShareDialog
 * (type 2). shareToTimeline and saveToAlbum only choose the type.
 */
package com.valsaro.beishop.bdbase.share.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.BdUtils;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.dialog.PosterShareDialog;

import java.util.Map;

public final class CusImgPoster implements ShareHandler {
    /**
     * Handed to the dialog only in the type 2 path and only when non-null; a null value leaves the
     * dialog's own extraData as it is.
     */
    public Map extras; // 传给分享弹窗的附加数据

    public void sharePictureByType(final Activity activity, final ShareInfo info, final int shareType) {
        View proLayout = LayoutInflater.from(activity).inflate(R.layout.share_qrcode_save_pic_layout, null);
        final ImageView proImg = proLayout.findViewById(R.id.product_img);
        ImageRequest request = ImageLoader.with(MinebexApp.getApplication()).load(info.cusImg);
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {
                // Activities that are not a BaseActivity get no progress dialog; the same
                // instanceof check guards each dismiss below.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoadingDialog("正在生成");
                }
            }

            @Override
            public void onLoadFailed(View view, String imageURI, String message) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                com.dovar.dtoast.c.a(activity, "分享失败");
            }

            @Override
            public void onLoadSuccessed(View view, String imageURI, Object result) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoadingDialog();
                }
                // A null or non-Bitmap result ends the flow quietly after the dialog is dismissed,
                // so nothing is shared and no message is shown.
                if (result == null || !(result instanceof Bitmap)) {
                    return;
                }
                proImg.setImageBitmap((Bitmap) result);
                // The copy, not the loaded bitmap, is what leaves this method; the original stays
                // in proImg.
                final Bitmap qrCodeBmp = ((Bitmap) result).copy(Bitmap.Config.ARGB_8888, true);
                switch (shareType) {
                    case 1:
                        // 分享图片到朋友圈
                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.bitmap = qrCodeBmp;
                        builder.build().shareToChannel(activity, "timeline", 0, null);
                        break;
                    case 2:
                        PosterShareDialog shareDialog = new PosterShareDialog(activity, qrCodeBmp);
                        if (extras != null) {
                            shareDialog.extraData = extras;
                        }
                        // The dialog is shown only if it was built and its activity is still
                        // alive, because it is opened from a load callback rather than directly
                        // from the caller.
                        if (shareDialog.dialog != null && !BdUtils.isActivityDead(shareDialog.activity)) {
                            shareDialog.dialog.show();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        request.fetch();
    }

    @Override
    public void shareToTimeline(Activity activity, ShareInfo info) {
        // Type 1 posts to the timeline; saveToAlbum below uses type 2, which opens the poster
        // dialog.
        sharePictureByType(activity, info, 1);
    }

    @Override
    public void saveToAlbum(Activity activity, ShareInfo info) {
        sharePictureByType(activity, info, 2);
    }
}
