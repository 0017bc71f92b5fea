/*
 * Renders one promotional block of the home page from an area model: a title, an optional icon, a
 * bordered subtitle, two product thumbnails with price texts, and a countdown strip. All binding
 * happens in the constructor. The countdown runs as a chain of timers: first to the begin time in
 * green, then to the end time in red, ending in a fixed finish text or a hidden strip. A block at
 * position 0 reports a display event when it is built. A non-empty target makes the whole block
 * clickable, and a click is reported before routing.
 */
package com.valsaro.beishop.home.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.SceneInfoV3Model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 - 活动专场信息栏
 */
@SuppressLint("ViewConstructor")
public final class SceneInfoView extends LinearLayout {

    private Context context;
    /**
     * The model and position stay package-visible and are read again by the click handler and the
     * countdown callbacks after construction.
     */
    SceneInfoV3Model.AreaData areaData;
    int position;
    /**
     * When true, the constructor applies the tofu background and the tighter side margins.
     */
    private boolean tofuStyle;

    private TextView titleText;
    private TextView subTitleText;

    private ImageView firstImage;
    private TextView firstPriceText;

    private ImageView secondImage;
    private TextView secondPriceText;

    private ImageView sceneIcon;

    private LinearLayout timeContainer;
    private TextView gmtDescText;
    private TextView timeText;
    /**
     * The countdown most recently started; it is public so a holder can cancel it, and each new
     * countdown replaces it.
     */
    public CountDownTimer countDownTimer;

    public SceneInfoView(Context context, SceneInfoV3Model.AreaData model, int position, boolean tofuStyle) {
        super(context);
        this.context = context;
        areaData = model;
        this.position = position;
        this.tofuStyle = tofuStyle;

        View v = LayoutInflater.from(context).inflate(R.layout.home_scene_info_item, this);
        LinearLayout itemRoot = v.findViewById(R.id.ll_item_root);
        // Tofu style swaps the root background; the margin changes below also run only in this
        // mode.
        if (this.tofuStyle) {
            itemRoot.setBackgroundResource(R.drawable.bg_home_tofu_item);
        }

        // Tofu style sets the title's left margin to 8dp and the product slots' outer margins to
        // 6dp, each only when the view already has params.
        View topTitle = v.findViewById(R.id.ll_top_title);
        if (this.tofuStyle) {
            LinearLayout.LayoutParams params = (LayoutParams) topTitle.getLayoutParams();
            if (params != null) {
                params.leftMargin = CommonUtil.dpToPxAppContext(8f);
            }
        }

        View leftItem = v.findViewById(R.id.rl_left_item);
        View rightItem = v.findViewById(R.id.rl_right_item);
        if (this.tofuStyle) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftItem.getLayoutParams();
            if (params != null) {
                params.leftMargin = CommonUtil.dpToPxAppContext(6f);
            }
            params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            if (params != null) {
                params.rightMargin = CommonUtil.dpToPxAppContext(6f);
            }
        }

        titleText = v.findViewById(R.id.tv_title);
        subTitleText = v.findViewById(R.id.tv_sub_title);

        firstImage = v.findViewById(R.id.iv_item_img_first);
        firstPriceText = v.findViewById(R.id.tv_iv_item_price_first);

        secondImage = v.findViewById(R.id.iv_item_img_second);
        secondPriceText = v.findViewById(R.id.tv_iv_item_price_seconed);

        sceneIcon = v.findViewById(R.id.iv_icon_scene);

        timeContainer = v.findViewById(R.id.ll_time_container);
        gmtDescText = v.findViewById(R.id.tv_gmt_desc);
        timeText = v.findViewById(R.id.tv_time);

        // In tofu style, position 0 gets 8dp on the left and 4dp on the right, and any other
        // position gets the mirror image. Two side-by-side blocks therefore have 8dp at the screen
        // edges and 4 + 4 = 8dp between them.
        if (this.tofuStyle) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemRoot.getLayoutParams();
            if (params != null) {
                if (this.position == 0) {
                    params.leftMargin = CommonUtil.dpToPxAppContext(8f);
                    params.rightMargin = CommonUtil.dpToPxAppContext(4f);
                } else {
                    params.leftMargin = CommonUtil.dpToPxAppContext(4f);
                    params.rightMargin = CommonUtil.dpToPxAppContext(8f);
                }
            }
        }

        // Weight 1 on this view lets blocks placed in a LinearLayout share its free space equally.
        LinearLayout.LayoutParams params = generateDefaultLayoutParams();
        params.weight = 1;
        setLayoutParams(params);

        //设置插图
        if (!TextUtils.isEmpty(areaData.mTitle)) {
            // With an empty title, the text from the layout is left as it is.
            titleText.setText(areaData.mTitle);
        }

        if (areaData.mIconInfo != null && !TextUtils.isEmpty(areaData.mIconInfo.mIcon)) {
            ViewGroup.LayoutParams layoutParams = sceneIcon.getLayoutParams();
            // Icon sizes are halved and then taken as dp, so 60×40 becomes 30×20 dp.
            layoutParams.width = CommonUtil.dpToPxAppContext(areaData.mIconInfo.mIconWidth / 2f);
            layoutParams.height = CommonUtil.dpToPxAppContext(areaData.mIconInfo.mIconHeight / 2f);
            sceneIcon.setLayoutParams(layoutParams);
            ImageLoader.with(SceneInfoView.this.context).load(areaData.mIconInfo.mIcon).into(sceneIcon);
            sceneIcon.setVisibility(VISIBLE);
        } else {
            sceneIcon.setVisibility(GONE);
        }

        //设置底纹
        if (areaData.mSaleInfos != null && !TextUtils.isEmpty(areaData.mSaleInfos.mDesc)) {
            subTitleText.setVisibility(VISIBLE);
            subTitleText.setText(areaData.mSaleInfos.mDesc);
            String color = areaData.mSaleInfos.mColor;
            if (!TextUtils.isEmpty(color)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(CommonUtil.dpToPxAppContext(2f));
                // Color.parseColor throws IllegalArgumentException on a malformed color string;
                // in that case the default style is kept.
                try {
                    gradientDrawable.setStroke(CommonUtil.dpToPxAppContext(0.5f), Color.parseColor(color));
                    // An alpha of 204 out of 255 gives the bordered background about 80% opacity.
                    gradientDrawable.setAlpha(204);
                    subTitleText.setBackgroundDrawable(gradientDrawable);
                    subTitleText.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } else {
            subTitleText.setVisibility(GONE);
        }

        // Products are shown only when at least two items exist. Each slot is filled only if both
        // its image and its description are present; otherwise it keeps the layout default.
        if (areaData.mItems != null && !areaData.mItems.isEmpty() && areaData.mItems.size() >= 2) {
            List<SceneInfoV3Model.ItemsBean> items = areaData.mItems;

            //设置第一个商品
            if (!TextUtils.isEmpty(items.get(0).mImg) && !TextUtils.isEmpty(items.get(0).mDesc)) {
                ImageRequest loader = ImageLoader.with(SceneInfoView.this.context).load(items.get(0).mImg);
                loader.imageType = 2;
                loader.into(firstImage);
                firstPriceText.setText(items.get(0).mDesc);
                firstPriceText.setVisibility(VISIBLE);
            }

            //设置第二个商品
            if (!TextUtils.isEmpty(items.get(1).mImg) && !TextUtils.isEmpty(items.get(1).mDesc)) {
                ImageRequest loader = ImageLoader.with(SceneInfoView.this.context).load(items.get(1).mImg);
                loader.imageType = 2;
                loader.into(secondImage);
                secondPriceText.setText(items.get(1).mDesc);
                secondPriceText.setVisibility(VISIBLE);
            }
        }

        if (TimeUtils.isValidTimestamp(areaData.mGmtBegin)) {
            //若开始时间戳有效，则需要先进行倒计时
            applyTimeStyle(true, areaData.mGmtBegin);
        } else if (TimeUtils.isValidTimestamp(areaData.mGmtEnd)) {
            //若结束时间戳有效，直接进行倒计时
            applyTimeStyle(false, areaData.mGmtEnd);
        } else {
            //开始/结束时间戳都无效，展示固定状态
            showFinishState();
        }

        //埋点
        if (position == 0) {
            // Built only for position 0, so one display event is reported per constructed block at
            // that position; the item ids come from getItemIdString.
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("router", "obm/mart/home");
            trackParams.put("tab", "今日特卖");
            trackParams.put("item_id", getItemIdString());
            trackParams.put("title", areaData.mTitle);
            trackParams.put("target", areaData.mTarget);
            trackParams.put("e_name", "首页豆腐块曝光-高佣/9.9特卖");
            PageTracker.getInstance().trackGlobalEvent("float_start", trackParams);
        }

        //点击事件
        if (!TextUtils.isEmpty(areaData.mTarget)) {
            // Without a target no listener is set, so the block is not clickable.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clickEventName = "";
                    int clickPosition = 0;
                    // Only positions 0 and 1 get an event name; any other position reports an
                    // empty name and position 0.
                    switch (SceneInfoView.this.position) {
                        case 0:
                            clickEventName = "首页左侧豆腐块点击";
                            clickPosition = 0;
                            break;
                        case 1:
                            clickEventName = "首页右侧豆腐块点击";
                            clickPosition = 1;
                            break;
                    }
                    // The click is tracked before routing, with the same router, tab, ids, title
                    // and target as the display event plus the position.
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("router", "obm/mart/home");
                    trackParams.put("tab", "今日特卖");
                    trackParams.put("item_id", getItemIdString());
                    trackParams.put("title", areaData.mTitle);
                    trackParams.put("target", areaData.mTarget);
                    trackParams.put("position", clickPosition);
                    trackParams.put("e_name", clickEventName);
                    PageTracker.getInstance().trackGlobalEvent("event_click", trackParams);

                    UrlRouter.openTarget(SceneInfoView.this.context, areaData.mTarget);
                }
            });
        }
    }

    /**
     * 应用倒计时样式视图
     *
     * @param currentIsBegin true-当前是起始时间倒计时，false-当前是结束时间倒计时
     * @param gmtTime        倒计时的时间戳
     */
    private void applyTimeStyle(boolean currentIsBegin, int gmtTime) {
        // Green drawables and text color mark a countdown to the begin time; red ones mark a
        // countdown to the end time.
        timeContainer.setVisibility(VISIBLE);

        int strokeBg = currentIsBegin ? R.drawable.shape_scene_stroke_green_radius_2dp : R.drawable.shape_scene_stroke_red_radius_2dp;
        int timeBg = currentIsBegin ? R.drawable.shape_scene_time_desc_green_bg : R.drawable.shape_scene_time_desc_red_bg;
        int timeColor = currentIsBegin ? Color.parseColor("#1EAE44") : Color.parseColor("#FA143A");

        // The begin description is shown in both phases.
        gmtDescText.setText(areaData.mGmtBeginDesc);

        timeText.setTextColor(timeColor);
        gmtDescText.setBackground(ContextCompat.getDrawable(context, timeBg));
        timeContainer.setBackground(ContextCompat.getDrawable(context, strokeBg));


        // The int gmtTime is widened to long by startCountDown, so the seconds-to-milliseconds
        // product there is computed in long and cannot overflow an int.
        startCountDown(gmtTime, currentIsBegin);
    }

    /**
     * 开始倒计时
     *
     * @param timestamp      倒计时的时间戳
     * @param currentIsBegin true-当前是起始时间倒计时，false-当前是结束时间倒计时
     */
    private void startCountDown(long timestamp, final boolean currentIsBegin) {
        gmtDescText.setVisibility(VISIBLE);

        // Timestamps are in seconds: a begin time 90 s ahead gives 90000 ms, and each tick shows
        // the remaining whole seconds through TimeUtils.formatDuration. A time already past gives
        // zero or less, and CountDownTimer then calls onFinish immediately from start.
        final long millisInFuture = timestamp * 1000 - TimeUtils.currentTimeMillis();
        final long interval = 1000;

        // The timer is created and started in one expression and ticks once per second on the
        // thread that started it.
        countDownTimer = new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timeStr = TimeUtils.formatDuration(millisUntilFinished / 1000);
                timeText.setText(timeStr);
            }

            @Override
            public void onFinish() {
                // A finished begin countdown starts the end countdown, and a finished end
                // countdown shows the final state, so at most two timers run in sequence.
                if (currentIsBegin) {
                    applyTimeStyle(false, areaData.mGmtEnd);
                } else {
                    showFinishState();
                }
            }
        }.start();
    }

    /**
     * Shows the final text in red without the description badge, or hides the whole strip when
     * there is no final text.
     */
    private void showFinishState() {
        //如果最终的finishDesc为空，这时候不展示倒计时框
        if (TextUtils.isEmpty(areaData.mFinishDesc)) {
            timeContainer.setVisibility(GONE);
            return;
        }

        //否则最终状态特效
        timeContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_scene_stroke_red_radius_2dp));
        timeText.setTextColor(Color.parseColor("#FA143A"));
        timeText.setText(areaData.mFinishDesc);

        timeContainer.setVisibility(VISIBLE);
        gmtDescText.setVisibility(GONE);
    }

    /**
     * Builds a 0.5dp-wide, full-height divider with 9dp top and bottom margins for a caller to
     * place between blocks. LayoutParams here is LinearLayout's nested class, so the cast holds.
     */
    public final View getMiddleMarginView() {
        View marginView = new View(context);
        ViewGroup.LayoutParams params = new LayoutParams(CommonUtil.dpToPxAppContext(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutParams mparams = (LayoutParams) params;
        mparams.topMargin = CommonUtil.dpToPxAppContext(9);
        mparams.bottomMargin = CommonUtil.dpToPxAppContext(9);
        marginView.setLayoutParams(mparams);
        marginView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_home_new_scene_live_line));
        return marginView;
    }

    /**
     * Returns the first two item ids joined by a comma, so ids 101 and 202 give "101,202"; with
     * fewer than two items, or none, it returns an empty builder. The builder itself, not a
     * String, is what goes into the tracking maps.
     */
    public final StringBuilder getItemIdString() {
        StringBuilder items = new StringBuilder();
        if (areaData.mItems == null || areaData.mItems.size() < 2) return items;
        items.append(areaData.mItems.get(0).mIid);
        items.append(",");
        items.append(areaData.mItems.get(1).mIid);
        return items;
    }
}
