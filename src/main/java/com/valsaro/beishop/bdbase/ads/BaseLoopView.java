package com.valsaro.beishop.bdbase.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.beishop.bdbase.AppUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.minebex.ad.Ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad carousel: subclasses build the views and the adapter; this class holds the ads, starts the
 * pager in the middle of the looping range and turns the pages every interval while it is shown
 * and not touched.
 */
public abstract class BaseLoopView extends RelativeLayout implements BdBaseLoopAdapter.OnAdClickListener {
    protected ViewPager viewPager;
    protected LinearLayout dotsContainer;
    protected TextView descText;
    protected final List<Ads> ads = new ArrayList<>();
    /** Dot margin in px. */
    protected float dotSize;
    protected int dotDrawable = R.drawable.selector_new_product_loop_view_dots;
    protected int currentIndex = -1;
    protected int loopLayout;
    protected LoopListener listener;
    protected BdBaseLoopAdapter adapter;
    LoopHandler loopTask;
    boolean running;
    private int interval = 3000;
    private int direction = 1;

    public BaseLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3 dp converted to px at the device density.
        dotSize = AppUtils.dpToPx(3);
    }

    /** Builds viewPager and the other child views; runs once, before the first ads are shown. */
    public abstract void initViews();

    public abstract BdBaseLoopAdapter createAdapter();

    public void bindPageChangeListener() {
    }

    /** Called with the number of ads each time they are set. */
    public void updateIndicator(int count) {
    }

    public void updateMaskHeight() {
    }

    public void setAds(List<Ads> list) {
        // viewPager doubles as the first-run flag, so initViews and the listener are bound only
        // once.
        if (viewPager == null) {
            initViews();
            bindPageChangeListener();
        }
        // The loop is stopped before the list changes, so no queued page turn runs against the old
        // ads.
        cancelLoop();
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        // -1 marks that there are no ads; otherwise the first ad is current.
        currentIndex = ads.isEmpty() ? -1 : 0;
        updateIndicator(ads.size());
        adapter = createAdapter();
        adapter.listener = this;
        viewPager.setAdapter(adapter);
        // A single ad is not looped and stays at position 0.
        if (ads.size() > 1) {
            // Starts at a multiple of the ad count in the middle, so the first ad shows and the
            // user can scroll both ways.
            int middle = Integer.MAX_VALUE / 2;
            // With 4 ads: middle is 1073741823, 1073741823 % 4 = 3, so the pager starts at
            // 1073741820.
            viewPager.setCurrentItem(middle - middle % ads.size(), false);
        }
        updateMaskHeight();
        startLoop();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public int getInterval() {
        return interval;
    }

    /** 0 turns the pages backwards, any other value forwards. */
    public int getDirection() {
        return direction;
    }

    void sendDelayed(long delay) {
        // Nothing is queued before the handler exists.
        if (loopTask != null) {
            loopTask.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void startLoop() {
        // The loop needs more than one ad, no loop already running, and an attached view.
        // onAttachedToWindow retries once attached.
        if (ads.size() <= 1 || running || getWindowToken() == null) {
            return;
        }
        if (loopTask == null) {
            loopTask = new LoopHandler(this, AppUtils.getActivity(getContext()));
        }
        // running stops a second message chain from being queued.
        running = true;
        sendDelayed(interval);
    }

    public void cancelLoop() {
        running = false;
        if (loopTask != null) {
            // Both message codes are removed, so no page turn stays queued.
            loopTask.removeMessages(0);
            loopTask.removeMessages(1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A touch stops the loop, and lifting or cancelling restarts it after a full interval.
            cancelLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop is stopped before detaching, so no message turns pages on a view that is off
        // the window.
        cancelLoop();
        super.onDetachedFromWindow();
    }

    public interface LoopListener {
    }
}
