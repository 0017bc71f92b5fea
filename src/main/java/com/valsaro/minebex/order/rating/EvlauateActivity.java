/*
 * Shows the page after a rating is submitted, built from the RatingData passed in the intent.
 * Without share-coupon result data it shows only a thank-you title; otherwise it fills the title,
 * coupon, finish and button texts, hiding each empty one, and hides the coupon parts when
 * sharepoint is "0". When sharepoint is not "0" and pop-view data exists it also opens a
 * full-screen share dialog. Both the page button and the dialog start a share through ShareManager
 * behind a loading dialog, dismissed on resume or when a ShareTarget event arrives through the
 * EventBus registration made in onCreate.
 */
package com.valsaro.minebex.order.rating;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.event.ShareTarget;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

@TrackingConfig
public class EvlauateActivity extends BaseActivity implements SimpleTopBar.OnTopBarSelectedListener {

    RatingData ratingData;
    private TextView titleView;
    private TextView couponTitleView;
    private TextView finishTitleView;
    private Button submitButton;
    private String orderId;
    private SimpleTopBar topBar;
    private View shareView;    //分享视图
    private Bitmap shareBitmap;//分享图片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_parise_success);

        topBar = findViewById(R.id.top_bar);
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("评价成功");
        // Right view id 1 is the value onTopBarSelected checks for the done action.
        topBar.addRightView(1, 0, R.string.ic_actionbar_menu_done, R.drawable.mypage_btn_pressed);

        // Extras read here are "oid" for the order id and "ratdata" for the serialized RatingData;
        // either may be absent.
        orderId = getIntent().getStringExtra("oid");
        ratingData = (RatingData) getIntent().getSerializableExtra("ratdata");

        submitButton = findViewById(R.id.submit_evaluate);
        titleView = findViewById(R.id.tv_title);
        couponTitleView = findViewById(R.id.tv_coupon_title);
        finishTitleView = findViewById(R.id.tv_finish_title);

        // Any missing link in the chain ratingData, shareCouponInfo, result_view falls back to a
        // plain thank-you title with every other part hidden.
        if (ratingData == null || ratingData.shareCouponInfo == null || ratingData.shareCouponInfo.result_view == null) {
            titleView.setText("感谢评价！");
            couponTitleView.setVisibility(View.GONE);
            finishTitleView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        } else {
            RatingData.ResultView resultView = ratingData.shareCouponInfo.result_view;
            if (!TextUtils.isEmpty(resultView.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(resultView.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Only the exact string "0" takes the else branch that hides the coupon parts; null or
            // any other value shows them.
            if (!TextUtils.equals(ratingData.sharepoint, "0")) {
                if (!TextUtils.isEmpty(resultView.coupon_title)) {
                    couponTitleView.setVisibility(View.VISIBLE);
                    couponTitleView.setText(resultView.coupon_title);
                } else {
                    couponTitleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(resultView.finish_title)) {
                    finishTitleView.setVisibility(View.VISIBLE);
                    finishTitleView.setText(resultView.finish_title);
                } else {
                    finishTitleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(resultView.button_title)) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText(resultView.button_title);
                    // The click reads ratingData.shareorderitem when pressed, so that item has to
                    // be present whenever button_title is set.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackRatingEvent("评价成功页_与好友瓜分点击");
                            // The loading dialog stays until onResume or the ShareTarget event
                            // dismisses it.
                            showLoadingDialog("加载中", true);
                            ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                            builder.description = ratingData.shareorderitem.content;
                            builder.linkUrl = ratingData.shareurl;
                            builder.imageUrl = ratingData.shareorderitem.img;
                            builder.title = ratingData.shareorderitem.title;
                            builder.forceReload = true;
                            ShareManager sharef = builder.build();
                            sharef.dispatchShare(EvlauateActivity.this, 2, 0, null);
                        }
                    });
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            } else {
                // The result_view title is kept if it was shown; otherwise the thank-you text is
                // put in, so this branch always ends with a visible title.
                if (titleView.getVisibility() == View.GONE || TextUtils.isEmpty(titleView.getText().toString())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("感谢评价！");
                }
                couponTitleView.setVisibility(View.GONE);
                finishTitleView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            }
        }

        // The dialog follows the same sharepoint rule as the coupon texts, but it is shown only
        // when pop_view also exists; without pop_view it is built and not shown.
        if (ratingData != null && !TextUtils.equals(ratingData.sharepoint, "0")) {
            final Dialog dialog = new Dialog(this, R.style.dialog_dim);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.trade_rating_dialog_layout, null);
            TextView titleView = dialogView.findViewById(R.id.tv_title);
            TextView subTitleView = dialogView.findViewById(R.id.tv_sub_title);
            TextView shareView = dialogView.findViewById(R.id.tv_share);
            ImageView shareIconView = dialogView.findViewById(R.id.iv_share_icon);
            View closeView = dialogView.findViewById(R.id.iv_close);
            View shareLayout = dialogView.findViewById(R.id.ll_share);
            if (ratingData != null && ratingData.shareCouponInfo != null && ratingData.shareCouponInfo.pop_view != null) {
                RatingData.PopView popView = ratingData.shareCouponInfo.pop_view;
                // Empty pop-view texts leave the layout's default texts in place rather than
                // clearing them.
                if (!TextUtils.isEmpty(popView.title)) {
                    titleView.setText(popView.title);
                }
                if (!TextUtils.isEmpty(popView.sub_title)) {
                    subTitleView.setText(popView.sub_title);
                }
                if (!TextUtils.isEmpty(popView.button_title)) {
                    shareView.setText(popView.button_title);
                }
                ImageLoader.with(this).load(popView.button_img).into(shareIconView);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackRatingEvent("评价成功弹窗_关闭点击");
                        dialog.dismiss();
                    }
                });
                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackRatingEvent("评价成功弹窗_与好友瓜分红包点击");
                        showLoadingDialog("加载中", true);
                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.description = ratingData.shareorderitem.content;
                        builder.linkUrl = ratingData.shareurl;
                        builder.imageUrl = ratingData.shareorderitem.img;
                        builder.title = ratingData.shareorderitem.title;
                        builder.forceReload = true;
                        ShareManager sharef = builder.build();
                        sharef.dispatchShare(EvlauateActivity.this, 2, 0, null);
                        // The dialog closes right after the share starts, while the separate
                        // loading dialog stays up.
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(dialogView);
                if (dialog.getWindow() != null) {
                    // Stretches the dialog window to fill the screen in both directions.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
                dialog.show();
            }
        }

        // Registered at the end of onCreate and unregistered in onDestroy; while registered,
        // onEventMainThread receives ShareTarget events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTopBarSelected(View v) {
        // Matches the id 1 given to the done view in onCreate.
        if (v.getId() == 1) {
            trackRatingEvent("评价成功页_完成点击");
            onBackPressed();
        }
    }

    @Override
    public void onShareDialogClick(int type) {
        // Only type 3 captures a new bitmap of shareView; other types pass whatever shareBitmap
        // already holds, which starts as null.
        if (type == 3) {
            shareBitmap = CommonUtil.captureView(this, shareView);
        }
        shareToPlatform(type, ratingData.shareorderitem.content, ratingData.shareurl, ratingData.shareorderitem.img, ratingData.shareorderitem.title, "", 0, shareBitmap);

        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("e_name", "评价分享页_分享_点击");
        eventMap.put("type", ratingData.shareurl);
        // Logs the share click, with the share URL under the "type" key, before the base class
        // handles the choice.
        PageTracker.getInstance().trackPageEvent(null, "评价分享页_分享选项", eventMap);

        super.onShareDialogClick(type);
    }

    public void onEventMainThread(ShareTarget result) {
        dismissLoadingDialog();
    }

    /**
     * Every event from this page carries the same router value, the route also used by
     * SuccessForShareActivity.
     */
    static void trackRatingEvent(String e_name) {
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("router", "bb/trade/rate_result");

        AnalyseManager2.getTracker().onPageStartWithParams(e_name, eventMap);
    }

}
