/*
 * Horizontal strip that shows up to four tofu tiles, with thin dividers between them and corners
 * clipped round on API 21 and later. Each call to setTofuList rebuilds every child from the given
 * list and logs an exposure event. Each TofuItemView sizes itself to a quarter of the screen width
 * after reserving space, binds one model, and on tap either asks for login or opens the model's
 * target and logs a click with its position.
 */
package com.valsaro.beishop.home.second.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.second.model.TofuAreaModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 超级卖货二级页的豆腐区域展示View
 */
public class TofuAreaView extends LinearLayout {

    /**
     * Kept for creating child views and for routing from tile clicks.
     */
    private Context context;

    public TofuAreaView(Context context) {
        this(context, null);
    }

    public TofuAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TofuAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);

        //android5.0及以上裁剪圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is computed from the view's current width and height, so it follows size
            // changes; the radius is 6dp.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int radius = CommonUtil.dpToPxAppContext(6.0f);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without clipping, the rounded outline would only shape shadows, and the children
            // would still draw square corners.
            setClipToOutline(true);
        }
    }

    /**
     * The list must be non-null because size() is called on it. For example, 6 entries give 4
     * tiles and 3 dividers, while an empty list leaves the strip empty.
     */
    public final void setTofuList(final List<TofuAreaModel> list) {
        //最多展示4个
        int count = list.size() <= 4 ? list.size() : 4;
        //移除上次的view
        removeAllViews();

        for (int i = 0; i < count; i++) {
            TofuItemView itemView = new TofuItemView(context);
            itemView.bind(list.get(i), i);
            addView(itemView);
            // Dividers go only between tiles, so count tiles get count - 1 dividers.
            if (i != count - 1) {
                addView(getLineView());
            }
        }

        // The exposure event fires on every call, even when no tile was added.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bd/super_sale/home");
        eventMap.put("e_name", "超级卖货TAB_豆腐块曝光");
        AnalyseManager2.getTracker().onEventWithParams("target_show", eventMap);

    }

    private View getLineView() {
        View line = new View(context);
        // Divider is 0.5dp wide and as tall as the strip, inset 22dp at the top and bottom, in
        // translucent black.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtil.dpToPxAppContext(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = CommonUtil.dpToPxAppContext(22.0f);
        lp.bottomMargin = CommonUtil.dpToPxAppContext(22.0f);
        line.setBackgroundColor(Color.parseColor("#14000000"));
        line.setLayoutParams(lp);
        return line;
    }

    final class TofuItemView extends LinearLayout {

        private TextView titleView;
        private ImageView imageView;
        private TextView priceView;
        private LinearLayout.LayoutParams layoutParams;

        TofuItemView(Context context) {
            super(context);

            // Passing this as root attaches the inflated layout inside this item, so the lookups
            // below search its children.
            View view = LayoutInflater.from(context).inflate(R.layout.super_sell_tofu_item, this);
            titleView = view.findViewById(R.id.tv_title);
            imageView = view.findViewById(R.id.iv_item_img);
            priceView = view.findViewById(R.id.tv_item_price);

            layoutParams = generateDefaultLayoutParams();
            // Reserves 12dp plus 1.5dp, the width of three 0.5dp dividers, and splits the rest
            // four ways with integer division. At density 2 on a 1080px screen, this gives
            // (1080-24-3)/4 = 263px.
            layoutParams.width = (BeidianUtils.getScreenWidth(context) - CommonUtil.dpToPxAppContext(12.0f) -
                    CommonUtil.dpToPxAppContext(1.5f)) / 4;
            setLayoutParams(layoutParams);
        }

        public final void bind(final TofuAreaModel model, final int position) {
            // A null model leaves the inflated views unfilled and sets no click listener.
            if (model == null) {
                return;
            }
            titleView.setText(model.mTofuName);
            priceView.setText(model.mTofuDesc);
            ImageLoader.with(context).load(model.mTofuImg).into(imageView);
            // The listener captures this model and position; binding again replaces it.
            setOnClickListener(v -> handleClick(model, position, v));
        }

        private void handleClick(final TofuAreaModel model, final int position, final View v) {
            // Without a session, the tap only opens the login route; the target is not opened and
            // no click event is sent.
            if (!AccountManager.hasSession()) {
                HBRouter.open(context, "beibeiaction://beidian/ask_login");
                return;
            }
            UrlRouter.open(context, model.mTarget, null);
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router", "bd/super_sale/home");
            eventMap.put("position", position);
            eventMap.put("item_id", model.mTofuId);
            eventMap.put("module_name", model.mTofuName);

            // The click is reported through onPageStartWithParams, with the event name and a map
            // holding the router, position, tofu id and name.
            AnalyseManager2.getTracker().onPageStartWithParams("超级卖货TAB_豆腐块点击", eventMap);

        }

    }
}
