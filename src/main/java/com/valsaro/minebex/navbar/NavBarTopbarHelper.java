/*
 * Applies parsed nav bar models to an HBTopbar and its companion status bar view: a title shown as
 * text or as an image, a background color with an optional scroll-driven fade, and rows of left or
 * right buttons that report taps by index. All methods are static and keep no fields; the only
 * state lives in the views and in the scroll listener that applyBackground attaches to the page's
 * list. Methods that put content on the bar first make the bar visible, and null arguments are
 * skipped rather than thrown on.
 */
package com.valsaro.minebex.navbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.navbar.topbar.ButtonClickListener;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.StatusBarUtils;
import com.valsaro.minebex.weex.R;
import com.valsaro.minebex.weex.utils.NavBarUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.List;

public final class NavBarTopbarHelper {

    /**
     * Shows the title either as an image or as styled text, switching the middle children so that
     * only one of the two is visible. A non-empty image wins over any text.
     */
    public static void applyTitle(HBTopbar topbar, NavBarTitleModel titleModel) {
        if (topbar == null || titleModel == null) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
        // middle child 1 is the title text, middle child 2 is the title image
        if (titleModel.isImage()) {
            topbar.setMiddleIconSize(titleModel.image, R.drawable.default_80_80,
                    NavBarUtils.getNavBarRealPx(titleModel.width), NavBarUtils.getNavBarRealPx(titleModel.height));
            setChildVisibility(topbar, Layout.MIDDLE, 1, false);
            setChildVisibility(topbar, Layout.MIDDLE, 2, true);
        } else {
            topbar.setTitleStyle(titleModel.text, NavBarUtils.getTitleTextColor(titleModel.textColor),
                    NavBarUtils.getTitleTextSize(titleModel.fontSize), true);
            setChildVisibility(topbar, Layout.MIDDLE, 1, true);
            setChildVisibility(topbar, Layout.MIDDLE, 2, false);
        }
    }

    /**
     * Colors the bar and the status bar view. When alphaStart, alphaEnd and a positive alphaOffset
     * are all given, it also fades both views from alphaStart to alphaEnd as the page's list
     * scrolls. contentView may be null; statusBarView is required because every path touches it.
     */
    public static void applyBackground(final Activity activity, final HBTopbar topbar, final NavBarBackgroundModel model,
                                       final WXSDKInstance instance, final View statusBarView, final View contentView) {
        if (topbar == null || model == null || instance == null || statusBarView == null) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
        topbar.setDividerVisible(false);
        // The work is posted so it runs later on the UI thread, once topbar.getHeight() can report
        // a laid-out height for the margin computed below.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusBarHeight = 0;
                    // Below API 23 the status bar view is left as is and statusBarHeight stays 0,
                    // so the content margin covers only the bar height.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && statusBarView != null) {
                        statusBarHeight = NavBarUtils.getStatusBarHeight();
                        statusBarView.getLayoutParams().height = statusBarHeight;
                        statusBarView.setVisibility(View.VISIBLE);
                        StatusBarUtils.setStatusBarStyle(activity, true, false);
                    }
                    // With an end alpha set, the content is pulled up by a negative top margin
                    // equal to the status bar height plus the bar height, so it starts beneath the
                    // fading bar. For example, 24px + 48px gives a topMargin of -72. contentView
                    // must sit in a RelativeLayout; otherwise the cast throws and the outer catch
                    // skips the coloring below.
                    if (contentView != null && model.alphaEnd != -1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                        params.topMargin = -1 * (statusBarHeight + topbar.getHeight());
                    }

                    int backgroundColor;
                    // A missing or malformed color string makes parseColor throw, and the bar
                    // falls back to white.
                    try {
                        backgroundColor = Color.parseColor(model.color);
                    } catch (Exception e) {
                        e.printStackTrace();
                        backgroundColor = Color.parseColor("#ffffff");
                    }

                    if (topbar.backgroundView != null) {
                        topbar.backgroundView.setBackgroundColor(backgroundColor);
                    }
                    statusBarView.setBackgroundColor(backgroundColor);

                    // An alphaStart of -1 means unset, which leaves the current alpha untouched.
                    if (model.alphaStart != -1) {
                        topbar.setBackgroundAlpha(model.alphaStart);
                        statusBarView.setAlpha(model.alphaStart);
                    }
                } catch (Exception e) {
                    // Failures above are only logged; the fade listener setup below still runs.
                    e.printStackTrace();
                }

                // The fade needs all three values. Requiring alphaOffset > 0 also keeps the
                // division in onScrolled from dividing by zero.
                if (model.alphaStart == -1 || model.alphaEnd == -1 || model.alphaOffset <= 0) {
                    return;
                }
                View rootView = instance.getRootView();
                if (rootView instanceof ViewGroup) {
                    // Only the list that NavBarUtils finds under the instance's root view drives
                    // the fade; without one, the bar keeps its start alpha.
                    WXRecyclerView list = NavBarUtils.getListView((ViewGroup) rootView);
                    if (list == null) {
                        return;
                    }
                    list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        // Running sum of dy since this listener was attached, used as the scroll
                        // position. Each applyBackground call creates its own listener, so each
                        // count starts from 0.
                        private int scrollOffset = 0;

                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            scrollOffset += dy;
                            // Linear interpolation. For example, alphaStart 0, alphaEnd 1,
                            // alphaOffset 200 and scrollOffset 50 give 0 + 50 * 1 / 200 = 0.25.
                            // The product is a float because alphaEnd is a float, so there is no
                            // integer truncation.
                            if (scrollOffset <= model.alphaOffset) {
                                float alpha = model.alphaStart +
                                        scrollOffset * (model.alphaEnd - model.alphaStart) / model.alphaOffset;
                                topbar.setBackgroundAlpha(alpha);
                                statusBarView.setAlpha(alpha);
                            } else {
                                // Past the offset, the end alpha is applied once; the alpha check
                                // skips setting it again on further scrolling.
                                if (statusBarView.getAlpha() != model.alphaEnd) {
                                    topbar.setBackgroundAlpha(model.alphaEnd);
                                    statusBarView.setAlpha(model.alphaEnd);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a horizontal row in list order, left to right, and replaces the bar's left area with
     * it. Taps report the button's index in buttonList. An empty list returns early and leaves the
     * existing left views in place.
     */
    public static void setLeftButtons(Context context, HBTopbar topbar,
                                      List<NavBarButtonModel> buttonList, final ButtonClickListener listener) {
        if (context == null || topbar == null || buttonList == null || buttonList.size() == 0) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
        LinearLayout llLayout = new LinearLayout(context);
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        llLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < buttonList.size(); i++) {
            NavBarButtonModel button = buttonList.get(i);
            // Copied into a final local so each click listener reports its own index rather than
            // the loop's final value.
            final int position = i;
            View view;
            if (button.isImage()) {
                ImageView ivLeft = new ImageView(context);
                view = ivLeft;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(button.width),
                        NavBarUtils.getNavBarRealPx(button.height));
                ivLeft.setLayoutParams(params);
                ivLeft.setScaleType(ImageView.ScaleType.CENTER);
                ImageRequest request = ImageLoader.with(context).load(button.image);
                request.placeholderRes = Integer.MIN_VALUE;
                request.into(ivLeft);
            } else {
                TextView tvLeft = new TextView(context);
                view = tvLeft;
                tvLeft.setTextColor(NavBarUtils.getTitleTextColor(button.textColor));
                tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(button.fontSize));
                tvLeft.setText(button.text);
            }
            llLayout.addView(view);
            // Every button after the first gets a 12dp left margin, which spaces the buttons apart
            // without padding the row's outer edge. By this point addView has given text views
            // default layout params, so params is set for both kinds.
            if (i != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.leftMargin = CommonUtil.dpToPxAppContext(12.0F);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
        topbar.replaceLeftView(llLayout);
    }

    /**
     * Works like setLeftButtons, but each view is inserted at index 0, so the row shows the list
     * reversed. For [A, B, C] the bar reads C B A, with A at the far right. Taps still report the
     * list index, so tapping C gives 2.
     */
    public static void setRightButtons(Context context, HBTopbar topbar,
                                       List<NavBarButtonModel> buttonList, final ButtonClickListener listener) {
        if (context == null || topbar == null || buttonList == null || buttonList.size() == 0) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
        LinearLayout llLayout = new LinearLayout(context);
        llLayout.setOrientation(LinearLayout.HORIZONTAL);
        llLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < buttonList.size(); i++) {
            NavBarButtonModel button = buttonList.get(i);
            final int position = i;
            View view;
            if (button.isImage()) {
                ImageView ivLeft = new ImageView(context);
                view = ivLeft;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(NavBarUtils.getNavBarRealPx(button.width),
                        NavBarUtils.getNavBarRealPx(button.height));
                ivLeft.setLayoutParams(params);
                ivLeft.setScaleType(ImageView.ScaleType.CENTER);
                ImageRequest request = ImageLoader.with(context).load(button.image);
                request.placeholderRes = Integer.MIN_VALUE;
                request.into(ivLeft);
            } else {
                TextView tvLeft = new TextView(context);
                view = tvLeft;
                tvLeft.setTextColor(NavBarUtils.getTitleTextColor(button.textColor));
                tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, NavBarUtils.getTitleTextSize(button.fontSize));
                tvLeft.setText(button.text);
            }
            // Because later buttons go to the front, the 12dp right margin on each button after
            // the first separates it from the button already to its right.
            llLayout.addView(view, 0);
            if (i != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.rightMargin = CommonUtil.dpToPxAppContext(12.0F);
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
        topbar.replaceRightView(llLayout);
    }

    /**
     * Clears the bar's left area by removing its children; it does not add or show anything.
     */
    public static void showLeftArea(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        topbar.removeChildrenAt(Layout.LEFT);
    }

    /**
     * Clears the bar's right area by removing its children, which undoes setRightButtons.
     */
    public static void showRightArea(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        topbar.removeChildrenAt(Layout.RIGHT);
    }

    public static void showTopbar(HBTopbar topbar) {
        if (topbar == null) {
            return;
        }
        topbar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the bar and the status bar view with GONE, so they stop taking layout space.
     * Either one may be null and is then skipped.
     */
    public static void hideTopbar(HBTopbar topbar, View statusBarView) {
        if (topbar != null) {
            topbar.setVisibility(View.GONE);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a child by area and position and toggles it between VISIBLE and GONE; a missing
     * child is ignored.
     */
    private static void setChildVisibility(HBTopbar topbar, Layout layout, int position, boolean visible) {
        if (topbar == null) {
            return;
        }
        View middleTitle = topbar.findChild(layout, position);
        if (middleTitle != null) {
            middleTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
