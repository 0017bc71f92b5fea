/*
 * Draws the home page's top bar, which holds a logo, a search box, a category-search icon and a
 * message entry with an unread badge. The constructor inflates the layout, finds each child view
 * and wires three click handlers that route to the message center, category search and search
 * input screens and log a tracking event. Callers switch between the light and white icon sets
 * with setAtmosphereStyle, which redraws the badge from the last count and dot flag stored by
 * updateRedBadge or updateWhiteBadge. The logo comes either from a bundled drawable or from a URL
 * loaded with a matching placeholder.
 */
package com.valsaro.beishop.home.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.view.BdBadgeTextView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.model.HomePageTitleInfo;
import com.valsaro.beishop.home.search.SearchInputActivity;

import java.util.HashMap;
import java.util.Map;

public class HomePageTitleView extends LinearLayout {

    private RelativeLayout msgEntry;
    private ImageView messageIcon;
    private BdBadgeTextView badgeView;

    private ImageView searchIcon;
    public ImageView logoView;
    public TextView hintView;

    private ImageView rightSearchIcon;
    /**
     * Last dot flag passed to a badge update; a style switch reuses it, so it starts false until a
     * caller sets a badge.
     */
    private boolean showDot;
    /**
     * Last count passed to a badge update; starts at 0 and is reused when the style changes.
     */
    private int badgeCount;
    /**
     * Default hint forwarded to the search input screen; an empty or null value is not passed on.
     */
    public String searchHint = "搜索更多好货";
    public ImageView redIcon;
    public HomePageTitleInfo titleInfo;
    private LinearLayout searchContent;

    public HomePageTitleView(Context context) {
        this(context, null);
    }

    public HomePageTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this as the parent attaches the layout's children to this view, so root
        // is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_home_page_title_bar, this);
        msgEntry = root.findViewById(R.id.rl_msg_entry);
        messageIcon = root.findViewById(R.id.iv_title_message);
        badgeView = root.findViewById(R.id.badge_view);
        searchIcon = root.findViewById(R.id.iv_icon_search);
        logoView = root.findViewById(R.id.iv_title_icon);
        hintView = root.findViewById(R.id.tv_hint);
        rightSearchIcon = root.findViewById(R.id.iv_right_search);
        searchContent = root.findViewById(R.id.ll_search_content);
        redIcon = root.findViewById(R.id.iv_red_icon);
        badgeView.setBadgeBackgroundResource(R.drawable.bd_badge_textview_bg_red);
        msgEntry.setOnClickListener(v -> openMessageCenter(context, v));
        ViewBindHelper.setViewTag(msgEntry, "消息中心");
        rightSearchIcon.setOnClickListener(v -> openCategorySearch(context, v));
        searchContent.setOnClickListener(v -> openSearchInput(context, v));
    }

    private void openMessageCenter(Context context, View view) {
        trackRouterEvent("obm/mart/home", "消息中心");
        HBRouter.open(context, "minebex://bd/message/home");
    }

    private void openCategorySearch(Context context, View view) {
        HBRouter.open(context, "minebex://".concat("bd/search/main_category"));
        trackRouterEvent("obm/mart/home", "搜索");
    }

    private void openSearchInput(Context context, View view) {
        Intent intent = new Intent(context, SearchInputActivity.class);
        if (!TextUtils.isEmpty(searchHint)) {
            intent.putExtra("searchTip", searchHint);
        }
        // The search screen opens only from an Activity context; with any other context no screen
        // opens, but the tracking event below is still sent.
        if (context instanceof Activity) {
            ChatNavigator.startActivity(((Activity) context), intent);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("router", "obm/mart/home");
        AnalyseManager2.getTracker().onPageStartWithParams("首页_顶部搜索入口点击", args);
    }

    /**
     * Sends a page event with no page object, carrying eventType under the "router" key.
     */
    private static void trackRouterEvent(String eventType, String eventName) {
        Map<String, Object> args = new HashMap<>();
        args.put("router", eventType);
        PageTracker.getInstance().trackPageEvent(null, eventName, args);
    }


    /**
     * True applies the default style with gray hint text and standard icons; false applies a
     * translucent search background and white icons. Both paths redraw the badge with the stored
     * count and dot flag.
     */
    public void setAtmosphereStyle(boolean isAtmosphere) {
        if (isAtmosphere) {
            applyNormalStyle();
        } else {
            searchContent.setBackgroundResource(R.drawable.search_topbar_et_bg_transparent_30);
            hintView.setTextColor(getResources().getColor(R.color.bg_while_alpha_80));
            messageIcon.setImageResource(R.drawable.ic_homepage_title_message_white);
            rightSearchIcon.setImageResource(R.drawable.ic_homepage_title_classify_white);
            searchIcon.setImageResource(R.drawable.ic_homepage_title_search_white);
            updateWhiteBadge(badgeCount, showDot);
        }
    }

    public final void applyNormalStyle() {
        searchContent.setBackgroundResource(R.drawable.search_topbar_et_bg);
        hintView.setTextColor(getResources().getColor(R.color.color_999));
        messageIcon.setImageResource(R.drawable.ic_homepage_title_message);
        rightSearchIcon.setImageResource(R.drawable.ic_homepage_title_classify);
        searchIcon.setImageResource(R.drawable.ic_homepage_title_search);

        updateRedBadge(badgeCount, showDot);
    }

    /**
     * Stores count and showDot so a later style switch can redraw the same badge. A dot sits 18 dp
     * left and 11 dp down; a count badge sits 20 dp left and 8 dp down. The layout params object
     * is changed in place.
     */
    public final void updateWhiteBadge(int count, boolean showDot) {
        if (badgeView == null) {
            return;
        }
        badgeCount = count;
        this.showDot = showDot;
        // Assumes the badge's parent gives it margin-capable layout params; other params would
        // throw ClassCastException here.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        if (showDot) {
            badgeView.showDotBadge(R.drawable.bd_badge_dot_bg_white);
            lp.leftMargin = -CommonUtil.dpToPxAppContext(18.0F);
            lp.topMargin = CommonUtil.dpToPxAppContext(11.0F);
        } else {
            badgeView.setBadgeWithStyle(count, R.color.bg_red, R.drawable.bd_badge_textview_bg_no_stroke,
                    R.drawable.badge_white_dots);
            lp.leftMargin = -CommonUtil.dpToPxAppContext(20.0F);
            lp.topMargin = CommonUtil.dpToPxAppContext(8.0F);
        }
    }

    /**
     * Same storage and offsets as updateWhiteBadge, but shows a red dot or a small count badge,
     * for the light background used by applyNormalStyle.
     */
    public final void updateRedBadge(int count, boolean showDot) {
        if (badgeView == null) {
            return;
        }
        badgeCount = count;
        this.showDot = showDot;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) badgeView.getLayoutParams();
        if (showDot) {
            badgeView.showDotBadge(com.valsaro.beishop.bdbase.R.drawable.bd_badge_dot_bg_red);
            lp.leftMargin = -CommonUtil.dpToPxAppContext(18.0F);
            lp.topMargin = CommonUtil.dpToPxAppContext(11.0F);
        } else {
            badgeView.setSmallBadgeWithDots(count);
            lp.leftMargin = -CommonUtil.dpToPxAppContext(20.0F);
            lp.topMargin = CommonUtil.dpToPxAppContext(8.0F);
        }
    }

    /**
     * isFanTing true picks the white logo and false the standard one, the same choice loadLogo
     * uses for its placeholder.
     */
    public void setLogo(boolean isFanTing) {
        if (isFanTing){
            logoView.setImageResource(R.drawable.ic_homepage_title_logo_white);
        }else {
            logoView.setImageResource(R.drawable.ic_homepage_title_logo);
        }
    }

    public final void loadLogo(String logoUrl, boolean isFanTing) {
        ImageRequest imageRequest = ImageLoader.with(getContext()).load(logoUrl);
        // The placeholder shows while the URL loads, so the bar keeps a logo that suits the
        // current style.
        imageRequest.placeholderRes = isFanTing ? R.drawable.ic_homepage_title_logo_white : R.drawable.ic_homepage_title_logo;
        imageRequest.into(logoView);
    }

    /**
     * Opens the red icon's target link on click; info and info.homeRedIcon must be non-null at
     * click time.
     */
    public static final class RedIconClickListener implements View.OnClickListener {
        private HomePageTitleInfo info;
        private HomePageTitleView titleView;

        public RedIconClickListener(HomePageTitleView titleView, HomePageTitleInfo info) {
            this.titleView = titleView;
            this.info = info;
        }

        @Override
        public final void onClick(View v) {
            // TextUtils.isEmpty counts null as empty, so a null or empty target does nothing.
            if (!TextUtils.isEmpty(this.info.homeRedIcon.target)) {
                UrlRouter.openUrl(titleView.getContext(), this.info.homeRedIcon.target);
            }
        }
    }
}
