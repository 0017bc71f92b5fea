/*
 * Draws the header shown after a group order payment. The constructor inflates a fixed layout into
 * this view and caches its children. bind(PayResult) fills the title and the first description
 * line as HTML and builds one button per entry in notice.button. It shows the name, phone and
 * address only when all three are present. A button click records a page event, then opens a share
 * dialog parsed from notice.shareBoard or routes to the button's target URL. ShareTrackListener
 * reports the chosen share platform using the stored context.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.OrderCheckInfo;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.PaySuccessNoticeInfo;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ShapeBackground;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.callback.PlatformSelectListener;
import com.valsaro.beishop.bdbase.sharenew.model.ShareNewInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePlatform;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;

/**
 * 拼团支付成功Header
 */

public class PaySuccessPintuanView extends FrameLayout {

    private TextView titleView;//拼团成功提示
    private TextView descView;//拼团结果描述
    private LinearLayout buttonContainer;//按钮容器
    private LinearLayout userInfoContainer;//用户信息容器
    private TextView userNameView;
    private TextView phoneView;
    private TextView addressView;
    /**
     * Used to create button views and to open the share dialog and URLs; ShareTrackListener casts
     * it to Activity, so sharing needs an Activity context.
     */
    Context context;

    public PaySuccessPintuanView(@NonNull Context context) {
        this(context, null);
    }

    public PaySuccessPintuanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaySuccessPintuanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // that layout.
        inflate(getContext(), R.layout.layout_pay_pintuan_success_header, this);
        titleView = (TextView) findViewById(R.id.tv_pintuan_title);
        descView = (TextView) findViewById(R.id.tv_pintuan_desc);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_pintuan_button);
        userInfoContainer = (LinearLayout) findViewById(R.id.ll_pintuan_user_info_container);
        userNameView = (TextView) findViewById(R.id.tv_pintuan_user_name);
        phoneView = (TextView) findViewById(R.id.tv_pintuan_phone_num);
        addressView = (TextView) findViewById(R.id.tv_pintuan_address);
    }

    /**
     * result.mNoticeInfo and its title must be non-null, because both are read without a check.
     */
    public final void bind(PayResult result) {
        final PaySuccessNoticeInfo notice = result.mNoticeInfo;
        titleView.setText(Html.fromHtml(notice.title));

        // Only the first entry of desc is shown; any further entries are ignored.
        if (notice.desc != null && notice.desc.size() > 0) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(Html.fromHtml(notice.desc.get(0)));
        } else {
            descView.setVisibility(View.GONE);
        }

        // This 12 dp gap becomes the left margin of every button except the first, so three
        // buttons get margins of 0, 12 and 12 dp.
        int dis = CommonUtil.dpToPxAppContext(12);
        int textColor = Color.parseColor("#333333");
        int textColorWhite = Color.parseColor("#ffffff");
        //按钮
        if (notice.button != null && notice.button.size() > 0) {
            buttonContainer.setVisibility(View.VISIBLE);
            // The container is not cleared here, so each call to bind appends to the buttons
            // already in it.
            for (int i = 0; i < notice.button.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(notice.button.get(i).text);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                // Every button has a fixed size of 100 x 36 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(100), CommonUtil.dpToPxAppContext(36));
                layoutParams.leftMargin = i > 0 ? dis : 0;
                String ename;
                // The style "white" gives dark text on a white fill with a dark stroke. Any other
                // style, null included, gives white text on a red fill and stroke, and each case
                // gets its own tracking event name.
                if (TextUtils.equals(notice.button.get(i).style, "white")) {
                    //白色样式
                    textView.setTextColor(textColor);
                    ShapeBackground.Builder builder = new ShapeBackground.Builder(textView);
                    builder.cornerRadius = CommonUtil.dpToPxAppContext((float) 5);
                    builder.strokeWidth = ShapeBackground.strokeWidth;
                    builder.setStrokeColorRes(R.color.color_333333)
                            .setColorRes(R.color.white).build().applyBackground();
                    ename = "查看拼团按钮点击";
                } else {
                    textView.setTextColor(textColorWhite);
                    ShapeBackground.Builder builder = new ShapeBackground.Builder(textView);
                    builder.cornerRadius = CommonUtil.dpToPxAppContext((float) 5);
                    builder.strokeWidth = ShapeBackground.strokeWidth;
                    builder.setStrokeColorRes(R.color.color_E31436)
                            .setColorRes(R.color.color_E31436).build().applyBackground();
                    ename = "喊人参团按钮点击";
                }

                // The anonymous listener needs an effectively final copy, because the loop
                // variable changes between iterations.
                int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page event is recorded before either action runs.
                        PageTracker.getInstance().trackPageEvent(null, ename, null);
                        if (TextUtils.equals(notice.button.get(finalI).action, "share")) {
                            Gson mGson = new Gson();
                            // shareBoard is turned into a string and parsed as JSON, and a null
                            // result skips the share dialog.
                            ShareNewInfo mShareInfo = mGson.fromJson(notice.shareBoard.toString(), ShareNewInfo.class);
                            if (mShareInfo != null) {
                                ShareDialogBuilder shareDialogBuilder = new ShareDialogBuilder(context, mShareInfo,
                                        new ShareTrackListener(PaySuccessPintuanView.this));
                                shareDialogBuilder.fetchAndShow();
                            }
                        } else {
                            UrlRouter.openUrlWithBundle(context, notice.button.get(finalI).target, null);
                        }
                    }
                });
                buttonContainer.addView(textView, layoutParams);

            }
        } else {
            buttonContainer.setVisibility(View.GONE);
        }

        //用户信息
        OrderCheckInfo orderCheckInfo = result.mOrderCheckInfo;
        // All three values must be non-empty; if any one is missing, the whole user info block is
        // hidden.
        boolean hasUserInfo = orderCheckInfo != null && !TextUtils.isEmpty(orderCheckInfo.mUserName)
                && !TextUtils.isEmpty(orderCheckInfo.mPhoneNum) && !TextUtils.isEmpty(orderCheckInfo.mAddressInfo);
        if (hasUserInfo) {
            userInfoContainer.setVisibility(View.VISIBLE);
            userNameView.setText(orderCheckInfo.mUserName);
            phoneView.setText(orderCheckInfo.mPhoneNum);
            addressView.setText(orderCheckInfo.mAddressInfo);
        } else {
            userInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A static nested class that holds only the view reference, passed in explicitly, to reach its
     * context.
     */
    static final class ShareTrackListener implements PlatformSelectListener {
        private PaySuccessPintuanView pintuanView;

        ShareTrackListener(PaySuccessPintuanView pintuanView) {
            this.pintuanView = pintuanView;
        }

        @Override
        public final void onPlatformSelected(SharePlatform type)
        {
            // The cast throws ClassCastException if the view was created with a context that is
            // not an Activity.
            ShareTracker.share((Activity)pintuanView.context, type);
        }
    }
}
