/*
 * Builds a product poster and saves it as an image once storage permission is granted, then
 * reports the result to a listener. The constructor fills image, commission, item id and top logo
 * from the host page's share data. mergeShareLinks then copies the page link and per-platform
 * links onto the same object. onGranted has ProductPosterShare lay out the poster and loads the
 * product image, then the top logo when there is one. Only after those loads finish is the content
 * view captured, saved and the listener told. Both permission refusals show the same
 * storage-permission dialog.
 */
package com.valsaro.beishop.home.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DialogUtils;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionCallback;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.poster.ProductPosterShare;
import com.valsaro.beishop.home.R;

public final class ShareHelper implements PermissionCallback {

    /**
     * Receives the outcome of a save attempt; each path through onGranted calls at most one of
     * these.
     */
    public interface ShareListener {
        void onPosterSaved();
        void onPosterSaveFailed();
    }

    /**
     * Set by the caller before the permission result arrives; while null, save results are dropped
     * without notice.
     */
    public ShareListener listener;
    private ShareInfo shareInfo;
    /**
     * Host whose activity supplies the share data and the context for saving; getActivity()
     * returns null once the fragment is detached, which onGranted checks.
     */
    public Fragment fragment;

    /**
     * The passed ShareInfo is kept by reference and its fields are overwritten below, so the
     * caller's object changes too.
     */
    public ShareHelper(Fragment fragment, ShareInfo shareInfo) {
        this.fragment = fragment;
        this.shareInfo = shareInfo;

        // Inside the detail activity, that activity's share info overrides image, commission, item
        // id and top logo; a null activity info leaves the passed values as they were.
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            ShareInfo i = ((PdtDetailActivity) fragment.getActivity()).getShareInfo();
            if (i != null) {
                this.shareInfo.img = i.img;
                this.shareInfo.commissionValue = i.commissionValue;
                this.shareInfo.iid = i.iid;
                this.shareInfo.topLogo = i.topLogo;
            }
        }

        // Inside the all-comments activity the fragment itself is cast to PdtCommentListFragment,
        // so this path needs that fragment type; the image comes from the nested product info, not
        // from the page share info's own img.
        if (fragment.getActivity() instanceof PdtAllCommentActivity) {
            ShareInfo pageShareInfo = ((PdtCommentListFragment) fragment).shareInfo;
            if (pageShareInfo != null) {
                this.shareInfo.img = pageShareInfo.mProductInfo.imageUrl;
                this.shareInfo.commissionValue = pageShareInfo.commissionValue;
                this.shareInfo.iid = pageShareInfo.iid;
                this.shareInfo.topLogo = pageShareInfo.topLogo;
            }
        }

        // Runs after the field copies; it also reads only the detail activity's info, so elsewhere
        // it changes nothing.
        mergeShareLinks(shareInfo);
    }

    /**
     * Copies the page link, then for each platform entry the activity provides, copies its link
     * onto every entry here with the same platform name; TextUtils.equals lets two null names
     * match. Example: activity {A: L1}, ours {A: L0, B: L2} gives {A: L1, B: L2}. Entries only the
     * activity has are not added, and if the activity lists a platform twice the later link wins.
     */
    private void mergeShareLinks(ShareInfo shareInfo) {
        if (fragment.getActivity() instanceof PdtDetailActivity) {
            ShareInfo i = ((PdtDetailActivity) fragment.getActivity()).getShareInfo();
            if (i != null) {
                shareInfo.link = i.link;
                if (i.shareInfoPlatforms != null && i.shareInfoPlatforms.size() > 0) {
                    for (ShareInfo.ShareInfoPlatform platform : i.shareInfoPlatforms) {
                        if (shareInfo.shareInfoPlatforms != null && shareInfo.shareInfoPlatforms.size() > 0) {
                            for (ShareInfo.ShareInfoPlatform target : shareInfo.shareInfoPlatforms) {
                                if (TextUtils.equals(target.platform, platform.platform)) {
                                    target.link = platform.link;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when storage permission is granted; the poster is drawn and saved asynchronously
     * inside the image-load callbacks.
     */
    @Override
    public final void onGranted() {
        // Without an attached activity or share info nothing is drawn and the listener is not
        // told.
        if (fragment.getActivity() == null || shareInfo == null) {
            return;
        }
        ProductPosterShare productPosterShare = new ProductPosterShare();
        productPosterShare.sharePoster(fragment.getActivity(), shareInfo, 0, new ProductPosterShare.ShareAction() {
            @Override
            public void perform(final Activity activity, final SquareImageView imageView,
                                final ShareInfo info, final View contentView,
                                final ImageView logoView) {
                // The product image must be drawn before the capture, so saving happens from the
                // load callbacks rather than after fetch.
                ImageRequest imageRequest = ImageLoader.with(activity).load(info.img);
                imageRequest.imageType = 5;
                imageRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // A result that is not a Bitmap ends the attempt with no listener call.
                        if (result != null && result instanceof Bitmap) {
                            imageView.setImageBitmap((Bitmap) result);
                            // With a top logo the capture waits until the logo is loaded too; the
                            // return after fetch keeps the no-logo capture below from also
                            // running.
                            if (!TextUtils.isEmpty(info.topLogo)) {
                                ImageRequest logoRequest = ImageLoader.with(activity).load(info.topLogo);
                                logoRequest.listener = new ImageLoadListener2() {
                                    @Override
                                    public void onLoadStarted(View view) {

                                    }

                                    @Override
                                    public void onLoadSuccessed(View view, String url, Object result) {
                                        if (result != null && result instanceof Bitmap) {
                                            logoView.setImageBitmap((Bitmap) result);
                                            // Captured only after the logo bitmap is set, so the
                                            // logo is part of the saved poster.
                                            Bitmap bitmap = CommonUtil.captureViewScaled(activity,
                                                    contentView, true);
                                            boolean saveBitmap = BeidianUtils.saveBitmap(
                                                    fragment.getActivity(), bitmap);
                                            if (listener != null) {
                                                if (saveBitmap) {
                                                    listener.onPosterSaved();
                                                } else {
                                                    listener.onPosterSaveFailed();
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(View view, String url, String reason) {
                                        // A logo failure fails the whole save even though the
                                        // product image loaded.
                                        if (listener != null) {
                                            listener.onPosterSaveFailed();
                                        }
                                    }
                                };
                                logoRequest.fetch();
                                return;
                            }
                            // No-logo path: capture and save as soon as the product image is set.
                            Bitmap bitmap = CommonUtil.captureViewScaled(activity, contentView, true);
                            boolean saveBitmap = BeidianUtils
                                    .saveBitmap(fragment.getActivity(), bitmap);
                            if (listener != null) {
                                if (saveBitmap) {
                                    listener.onPosterSaved();
                                } else {
                                    listener.onPosterSaveFailed();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                        if (listener != null) {
                            listener.onPosterSaveFailed();
                        }
                    }
                };
                imageRequest.fetch();
            }
        });
    }

    /**
     * Denial and never-ask-again show the same dialog, and neither one notifies the listener.
     */
    @Override
    public final void onDenied() {
        DialogUtils
                .showPermissionDialog(fragment.getActivity(), R.string.string_permission_external_storage, false, null);
    }

    @Override
    public final void onNeverAskAgain() {
        DialogUtils
                .showPermissionDialog(fragment.getActivity(), R.string.string_permission_external_storage, false, null);
    }
}
