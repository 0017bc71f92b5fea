/*
 * Shows a product poster bitmap in a scroll area, with close, friend-share and save buttons, and
 * logs each click with PageTracker. The save button records a savephoto share and asks the
 * activity for storage permission; onGranted then writes the bitmap to the album. Every dismissal,
 * including those after close and friend share, recycles the bitmap and logs the other-area-close
 * event. Back presses and outside touches do not close the dialog.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.PermissionRequester;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.minebex.common.share.util.ShareManager;
import com.makeramen.RoundedImageView;

import java.util.Map;

public final class ProductPosterDialog extends BaseSaveDialog {
    Map<String, Object> analyseParams;
    /**
     * Holds the event name of the last button click.
     */
    String eventName;
    private TextView saveTextView;

    /**
     * posterInfo is dereferenced with no null check, and the bitmap's width is used as a divisor,
     * so callers must pass a non-null posterInfo and a bitmap with non-zero width.
     */
    public ProductPosterDialog(Context context, Bitmap bmp, SharePosterInfo posterInfo) {
        super(context, bmp, posterInfo);
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.bitmap = bmp;

        View rootView = LayoutInflater.from(context).inflate(R.layout.share_product_poster, null);
        RoundedImageView fl_content = (RoundedImageView) rootView.findViewById(R.id.fl_content);

        View iv_close = rootView.findViewById(R.id.iv_close);
        ViewBindHelper.setViewTag(iv_close, "关闭");
        ViewBindHelper.manualBindNezhaData(iv_close, posterInfo.getNeZha());
        iv_close.setOnClickListener(this.clickListener);
        View fl_share_weixin = rootView.findViewById(R.id.fl_share_weixin);
        ViewBindHelper.setViewTag(fl_share_weixin, "分享微信好友");
        ViewBindHelper.manualBindNezhaData(fl_share_weixin, posterInfo.getNeZha());
        fl_share_weixin.setOnClickListener(this.clickListener);
        rootView.findViewById(R.id.fl_share_timeline).setOnClickListener(this.clickListener);

        this.saveTextView = (TextView) rootView.findViewById(R.id.tv_save);
        ViewBindHelper.setViewTag(this.saveTextView, "ivWeixin");
        ViewBindHelper.manualBindNezhaData(this.saveTextView, posterInfo.getNeZha());
        // The save text stays hidden; the fl_share_timeline button does the saving instead.
        this.saveTextView.setVisibility(View.GONE);

        // The poster is 65% of the screen width, and its height keeps the bitmap's aspect ratio.
        // Example on a 1080x1920 screen: width 702px. A 750x1500 bitmap gives 702*1500/750 =
        // 1404px, which is over the 1248px cap, so the scroll area is fixed at 1248px and scrolls.
        // A shorter bitmap makes the area wrap its content.
        int width = (int) (CommonUtil.getScreenWidth(context) * 0.65f);
        int height = width * this.bitmap.getHeight() / this.bitmap.getWidth();
        ViewGroup.LayoutParams lp = rootView.findViewById(R.id.scroll_img).getLayoutParams();
        if (height > (int) (CommonUtil.getScreenHeight(context) * 0.65f)) {
            lp.height = (int) (CommonUtil.getScreenHeight(context) * 0.65f);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rootView.findViewById(R.id.scroll_img).setLayoutParams(lp);
        fl_content.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        fl_content.setImageBitmap(this.bitmap);
        // This listener also fires after the close and friend-share clicks, which call dismiss(),
        // so those paths log this event as well and lose the bitmap.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ProductPosterDialog.this.bitmap != null) {
                    ProductPosterDialog.this.bitmap.recycle();
                    ProductPosterDialog.this.bitmap = null;
                }
                PageTracker.getInstance().trackPageEvent(null, "商品二维码图片_其他区域关闭", analyseParams);
            }
        });
        this.dialog.setContentView(rootView, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.getWindow().setDimAmount(0.85f);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                eventName = "商品二维码图片_关闭";
                PageTracker.getInstance().trackPageEvent(null, eventName, analyseParams);
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_weixin) {
                eventName = "商品二维码图片_微信好友";
                PageTracker.getInstance().trackPageEvent(null, eventName, analyseParams);
                Map<String, Object> analyseMap = null;
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    analyseMap = posterInfo.getAnalyseMap().weixin;
                }

                ShareManager.ShareBuilder shareBuilder = new ShareManager.ShareBuilder();
                shareBuilder.bitmap = bitmap;
                shareBuilder.build().shareToChannel(BeidianUtils.getActivity(v.getContext()), "weixin", 0, analyseMap);

                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (v.getId() == R.id.fl_share_timeline) {
                // Despite its view id, this button records a save-image event and a savephoto
                // share, and then requests storage permission; it does not share to the timeline.
                eventName = "商品二维码图片_保存图片";
                PageTracker.getInstance().trackPageEvent(null, eventName, analyseParams);
                if (posterInfo != null && posterInfo.getAnalyseMap() != null) {
                    ShareTracker.trackShare("savephoto", null, posterInfo.getAnalyseMap().savephoto);
                }

                final Activity activity = BeidianUtils.getActivity(context);
                if (activity instanceof PermissionRequester) {
                    ((PermissionRequester) activity).requestPermission(ProductPosterDialog.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    };

    /**
     * Saves through the dialog's context and reports success or failure from saveBitmap's boolean
     * result.
     */
    @Override
    public void onGranted() {
        if (BeidianUtils.saveBitmap(this.dialog.getContext(), this.bitmap)) {
            com.dovar.dtoast.c.a(this.dialog.getContext(), "成功保存至相册");
        } else {
            com.dovar.dtoast.c.a(this.dialog.getContext(), "保存失败");
        }
    }
}
