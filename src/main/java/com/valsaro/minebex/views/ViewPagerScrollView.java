/*
 * Outer scroll view that shares vertical drags with a page of an embedded ViewPagerAnalyzer. The
 * pager is found by its tag after inflation or in addView, or it is set directly. When
 * intercepting, a drag moving content up is taken while this view can still scroll down. A drag
 * moving content down is taken only when this view is not at its top and the current fragment's
 * list is at its own top. setFlag(true) turns this sharing off.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.frame.FrameFragment;

public final class ViewPagerScrollView extends OverScrollScrollView {
    private ViewPagerAnalyzer viewPager;
    /**
     * -1 matches no page, so the first vertical drag always looks up the current fragment.
     */
    private int lastItem = -1;
    /**
     * Cached and refreshed only on the intercept path, so onTouchEvent checks whichever fragment
     * was cached last.
     */
    private Fragment currentFragment;
    private boolean interceptDisabled;

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;

    private ViewPagerScrollView.OnScrollListener scrollListener;
    private OnScrollOrientationListener orientationListener;

    /**
     * Left empty, so explicit scrollTo calls, and scrollBy, which routes through scrollTo, leave
     * the position unchanged.
     */
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollListener {

    }

    public interface OnScrollOrientationListener {

    }

    public void setOnScrollListener(ViewPagerScrollView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnScrollOritentionListener(OnScrollOrientationListener listener) {
        orientationListener = listener;
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        findViewPager(this);
    }

    @Override
    public final void addView(View child) {
        // Only this single-argument overload searches the new child; views inflated from a layout
        // are handled in onFinishInflate.
        super.addView(child);
        findViewPager(child);
    }

    public final void setViewPager(ViewPagerAnalyzer pager) {
        viewPager = pager;
    }

    private void findViewPager(View v) {
        // The first pager found or set is kept, and later searches are skipped.
        if (viewPager != null) {
            return;
        }

        // Searches the given view and its descendants for the tag, compared with equals.
        v = v.findViewWithTag("view_Pager");
        if (v instanceof ViewPagerAnalyzer) {
            viewPager = (ViewPagerAnalyzer) v;
        }
    }

    public final void setFlag(boolean enable) {
        // True turns off both the interception logic and the early return in onTouchEvent.
        interceptDisabled = enable;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {

        boolean result;

        try {
            // When this view is at its bottom and the cached fragment's list can still scroll up,
            // the event is refused, so the list side keeps the gesture. Any exception, such as a
            // fragment with no view or list, falls through to normal handling.
            if (!interceptDisabled && currentFragment != null
                    && !ViewCompat.canScrollVertically(ViewPagerScrollView.this, 1)
                    && ViewCompat.canScrollVertically(currentFragment.getView()
                    .findViewById(android.R.id.list), -1)) {
                return false;
            }

        } catch (Exception e) {

        }
        result = super.onTouchEvent(motionEvent);
        return result;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisabled) {
            return false;
        }
        // 是否可向上、向下滑动
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each press, so direction is judged per gesture.
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                // Distances add up across moves. For example, a press at (100, 500) then a move to
                // (104, 470) gives 4 horizontal against 30 vertical, which counts as vertical.
                if (totalDx < totalDy) {
                    if (lastY > y) { // 当前手势为上滑
                        // Finger moving up, so the gesture is taken only if this view can still
                        // scroll down.
                        return ViewCompat.canScrollVertically(ViewPagerScrollView.this, 1);
                    } else if (!ViewCompat.canScrollVertically(ViewPagerScrollView.this, -1)) { // 不能再向上滑动
                        return false;
                    } else if (viewPager != null) {
                        // The fragment is looked up again only when the page has changed or none
                        // is cached yet.
                        if (lastItem != viewPager.getCurrentItem() || currentFragment == null) {
                            lastItem = viewPager.getCurrentItem();
                            currentFragment = viewPager.getCurrentFragment();
                        }

                        try {
                            if (currentFragment != null) {
                                if (currentFragment instanceof FrameFragment) {
                                    View ptl = ((FrameFragment) currentFragment).getRefreshView()
                                            .getRefreshableView();
                                    // Intercepts once the fragment's refreshable view is at its
                                    // top.
                                    return !ViewCompat.canScrollVertically(ptl, -1);
                                } else {
                                    View view = currentFragment.getView().findViewById(
                                            android.R.id.list);
                                    // Falls back to a RecyclerView id when the fragment has no
                                    // list with the platform id.
                                    if (view == null) {
                                        view = currentFragment.getView().findViewById(
                                                R.id.recyclerview);
                                    }
                                    return !ViewCompat.canScrollVertically(view, -1);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                // Reached only when no decision returned above, including after a swallowed
                // exception. The last point is then advanced for the next move.
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
