/*
 * A full-width drop-down below an anchor view that shows filter items in a two-column grid over a
 * dimmed shadow. The show method either fills and opens the popup or only swaps the items if it is
 * already open. Opening sizes the shadow to the visible area below the anchor, fades it in and
 * slides the content down. The dismiss method only starts the closing animations, and the real
 * window dismissal runs when the 100 ms shadow fade-out ends. Taps on the shadow, and movements of
 * the window reported through update, are all routed to dismissListener.onOutsideClick, so the
 * owner decides when to close.
 */
package com.valsaro.beishop.home.search.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchFilterPopupAdapter;
import com.valsaro.beishop.home.search.filter.FilterItem;

import java.util.List;

// 筛选弹窗
public final class SearchFilterPopupWindow extends PopupWindow {
    /**
     * These hold the first position passed to update after each showing. The value -1 in both
     * means no position has been recorded yet.
     */
    private int lastY;
    private int lastX;
    private ObjectAnimator animatorFadeIn;
    private ObjectAnimator animatorFadeOut;
    private Context mContext;
    private Animation pushInAnimation;                                // 下拉的动画
    /**
     * This field is public because the touch listeners read the anchor's height to tell touches on
     * the anchor row from other outside touches.
     */
    public View anchorView;
    private Animation pushOutAnimation;
    private RecyclerView recyclerView;             // 标签列表
    private View mainLayout;                                       // 弹窗主页面
    public SearchFilterPopupAdapter adapter;      // 适配器
    private View shadowView;                                        // 阴影
    /**
     * The owner must set this listener. Shadow taps and window movement reach it only when it is
     * non-null.
     */
    public SearchFilterPopupWindow.PopupDismissListener dismissListener;              // 弹窗回调

    public interface PopupDismissListener {
        void onOutsideClick();                    // 外部点击回调
    }

    public SearchFilterPopupWindow(Context context, View anchor) {
        this.lastX = -1;
        this.lastY = -1;
        this.mContext = context;
        this.anchorView = anchor;

        View contentView = LayoutInflater.from(this.mContext).inflate(
                R.layout.search_header_filter_popup_window, null, false);     // 页面资源

        mainLayout = contentView.findViewById(R.id.rl_main);                                           // 弹出页主页面
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
        adapter = new SearchFilterPopupAdapter();
        recyclerView.setAdapter(adapter);

        shadowView = contentView.findViewById(R.id.shadow);                                       // 阴影View
        shadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (dismissListener != null) {
                    dismissListener.onOutsideClick();
                }
            }
        });
        setContentView(contentView);                        // 显示界面内容
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the width and is only as
        // tall as its content. Height of the dimmed area comes from the shadow's own layout
        // height, which is set on each show.
        setWidth(-1);                               // 设置弹框view宽度
        setHeight(-2);                              // 设置弹框view高度
        // Because the popup takes no focus, the screen underneath keeps receiving key input while
        // it is open.
        setFocusable(false);                        // 弹框不获取焦点
        setOutsideTouchable(true);                  // 设置弹框外部可点击
        setBackgroundDrawable(new ColorDrawable(0));
        // Style 0 turns off the window's own animation, so only the view animations and the alpha
        // animators below play.
        setAnimationStyle(0);

        this.pushInAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.search_push_top_in);
        this.pushInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                // If a previous fade-out left the shadow fully transparent, this sets it back to
                // opaque once the slide-in ends, so an open popup never shows an invisible shadow.
                if (shadowView.getAlpha() == 0f) {
                    shadowView.setAlpha(1.0f);
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }
            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        this.pushOutAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.search_push_top_out);

        this.animatorFadeIn = ObjectAnimator.ofFloat(shadowView, "alpha", 0.0f, 1.0f);
        this.animatorFadeIn.setDuration(100L);
        this.animatorFadeOut = ObjectAnimator.ofFloat(shadowView, "alpha", 1.0f, 0.0f);
        this.animatorFadeOut.setDuration(100L);
        this.animatorFadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                try {
                    // This calls the real PopupWindow.dismiss, skipping the overridden dismiss()
                    // that only animates. Any exception it throws is caught and printed, so a
                    // failed dismissal does not crash the animation callback.
                    SearchFilterPopupWindow.super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public final void onAnimationCancel(Animator animator) {
            }
            @Override
            public final void onAnimationRepeat(Animator animator) {
            }
            @Override
            public final void onAnimationStart(Animator animator) {
            }
        });
    }

    /**
     * Calling show again while the popup is open only replaces the items. There is no second
     * drop-down, and the entrance animations do not replay.
     */
    public final void show(List<? extends FilterItem> dataList) {
        if (isShowing()) {
            updateItems(dataList);
            return;
        }
        adapter.setItems(dataList);
        showAsDropDown(this.anchorView);
    }

    private void updateItems(List<? extends FilterItem> dataList) {
        adapter.setItems(dataList);
    }

    @Override
    public final void showAsDropDown(View anchor) {
        // The recorded position is cleared so that the first update after this showing becomes the
        // new baseline rather than being compared with an older one.
        this.lastX = -1;
        this.lastY = -1;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        // The shadow fills the space from the anchor's bottom to the bottom of the visible frame.
        // For example, a frame bottom of 1920, an anchor top of 200 and an anchor height of 100
        // give 1620.
        shadowView.getLayoutParams().height = ((rect.bottom - location[1]) - anchor.getHeight());           // 阴影高度：可见区域底部到锚点底部

        // A y offset of -1 pulls the popup one pixel up over the anchor's bottom edge.
        super.showAsDropDown(anchor, 0, -1);
        this.animatorFadeIn.start();
        mainLayout.startAnimation(this.pushInAnimation);
    }

    @Override
    public final void dismiss() {
        // The popup stays on screen and isShowing stays true until animatorFadeOut ends about 100
        // ms later and calls the real dismiss.
        this.animatorFadeOut.start();
        mainLayout.startAnimation(this.pushOutAnimation);
    }

    @Override
    public final void update(int x, int y, int width, int height, boolean force) {
        // The first update after a show only records x and y. A later call whose x differs, or
        // whose y differs while the popup is showing, reports onOutsideClick. The position is
        // always passed on to PopupWindow.update afterwards.
        if (this.lastX == -1 && this.lastY == -1) {
            this.lastX = x;
            this.lastY = y;
        } else {
            if (this.lastX != x || this.lastY != y && isShowing()) {
                if (this.dismissListener != null) {
                    this.dismissListener.onOutsideClick();
                }
            }
        }
        super.update(x, y, width, height, force);
    }
}
