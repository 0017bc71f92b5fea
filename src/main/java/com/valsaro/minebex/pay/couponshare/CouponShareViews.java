/*
 * Builds the inline coupon-share panel shown after payment and exposes it through
 * IPaySuccessCouponShare. createView inflates the layout and fills the titles from the model. It
 * wires close and share buttons that swap between the coupon panel and the share button, then
 * embeds a share menu made by ShareMenuDialog. A tap in that menu passes the tapped position and
 * the model's share fields to the activity's shareToPlatform.
 */
package com.valsaro.minebex.pay.couponshare;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.share.view.ShareMenuAdapter;
import com.minebex.common.share.view.ShareMenuDialog;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;

public final class CouponShareViews {
    /* 实现分享  */
    public static final class CouponShareImpl implements IPaySuccessCouponShare {
        /**
         * Fixed at construction. Each getShareCouponView call builds a fresh view from it, so
         * repeated calls share no view state.
         */
        private final Model model;

        public CouponShareImpl(Model model) {
            this.model = model;
        }

        @Override
        public View getShareCouponView(BaseActivity activity) {
            return createView(activity, model);
        }
    }

    /**
     * The returned layout starts with the coupon panel visible and the share button gone, and the
     * two buttons switch those states back and forth.
     */
    public static View createView(final BaseActivity activity, final IPaySuccessCouponShare.Model model) {
        // Inflated without a parent, so the root's layout params are not applied until the caller
        // attaches the view.
        View shareLayout = LayoutInflater.from(activity).inflate(R.layout.pay_success_coupon_share, null, false);
        final View shareCouponBtn = shareLayout.findViewById(R.id.coupon_share_btn);
        final View couponLayout = shareLayout.findViewById(R.id.coupon_layout);
        TextView title = (TextView) shareLayout.findViewById(R.id.title);
        TextView subTitle = (TextView) shareLayout.findViewById(R.id.sub_title);
        title.setText(model.title);
        subTitle.setText(model.sub_title);
        couponLayout.setVisibility(View.VISIBLE);
        //初始状态，设置分享按钮为不可见
        shareCouponBtn.setVisibility(View.GONE);
        shareLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享按钮显示，券提醒内容不可见
                shareCouponBtn.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
            }
        });
        shareCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享按钮不可见，券提醒内容显示
                couponLayout.setVisibility(View.VISIBLE);
                shareCouponBtn.setVisibility(View.GONE);
            }
        });

        //分享
        String platform = TextUtils.isEmpty(model.share_platform) ? "weixin_timeline" : model.share_platform;
        // The platform falls back to weixin_timeline when the model leaves it null or empty. The
        // menu is built as an inline view, not shown as a dialog.
        ShareMenuDialog dialog = new ShareMenuDialog();
        View shareView = dialog.createInlineView(activity, platform, new ShareMenuAdapter.ShareDialogListener() {
            @Override
            public void onShareDialogClick(int position) {
                // The share fields are read at tap time, so changes made to the model after
                // createView still reach the share.
                String share_img_url = model.share_img_url;
                String share_sub_title = model.share_sub_title;
                String share_title = model.share_title;
                String share_url = model.share_url;
                activity.shareToPlatform(position, share_sub_title, share_url, share_img_url, share_title, null, -1, null);
            }

            @Override
            public void onShareDialogDismiss() {

            }
        });

        /*
        设置分享文案颜色为白色
        */
        try {
            // Walks two levels below the share view, casting each level to ViewGroup, and turns
            // every tv_dialog_share label white. If a cast or anything else fails, the exception
            // is swallowed and the menu is still added, only with its default text color.
            for (int i = 0; i < ((ViewGroup) shareView).getChildCount(); i++) {
                View child = ((ViewGroup) shareView).getChildAt(i);
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View gridView = ((ViewGroup) child).getChildAt(j);
                    TextView tvDialogShare = (TextView) gridView.findViewById(R.id.tv_dialog_share);
                    if (tvDialogShare != null) {
                        tvDialogShare.setTextColor(Color.WHITE);
                    }
                }
            }
        } catch (Exception e) {

        }
        ((ViewGroup) shareLayout.findViewById(R.id.share_container)).addView(shareView);
        return shareLayout;
    }
}
