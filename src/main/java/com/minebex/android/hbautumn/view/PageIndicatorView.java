package com.minebex.android.hbautumn.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.Autumn;
import com.minebex.android.hbautumn.adapter.AutumnPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Pager of a "ViewPager" node: one page per child, a circle indicator at the bottom, and in
 * "loop" mode a page turn every interval milliseconds.
 */
public class PageIndicatorView extends FrameLayout implements DataBindable, ActionBindable {

    public static final float DEFAULT_RADIUS = 3f;
    public static final float DEFAULT_STROKE_WIDTH = 1f;

    public CirclePageIndicator pageIndicator;
    public JsonObject childrenCss;
    public boolean looped;
    public int interval;

    final ViewPager viewPager;
    private Autumn.ScriptEventListener listener;
    private String jsKey;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // One turn only; the next one is posted through scheduleTurn.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    };

    public PageIndicatorView(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageIndicator = new CirclePageIndicator(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(pageIndicator, params);
    }

    @Override
    public void bindAction(Autumn.ScriptEventListener listener, String jsKey) {
        // Stored for the next bindData; the current adapter keeps the values it was built with.
        this.listener = listener;
        this.jsKey = jsKey;
    }

    @Override
    public void bindData(JsonObject json) {
        JsonArray children = json.has("children") ? json.getAsJsonArray("children") : new JsonArray();
        // A new adapter on every bind, so the pager starts over.
        AutumnPagerAdapter adapter = new AutumnPagerAdapter(getContext(), children, childrenCss, listener, jsKey);
        viewPager.setAdapter(adapter);
        if (children.size() > 1) {
            // start in the middle so the looping pager can go both ways
            int middle = Integer.MAX_VALUE / 2;
            // A multiple of the child count: with 4 children, 1073741823 - 3 = 1073741820.
            viewPager.setCurrentItem(middle - middle % children.size(), false);
        }
        pageIndicator.setViewPager(viewPager);
        // No indicator for zero or one page.
        pageIndicator.setVisibility(children.size() > 1 ? VISIBLE : GONE);
        // looped and interval must be set before bindData for the first turn to be posted.
        scheduleTurn();
    }

    void scheduleTurn() {
        // Removed first so at most one turn is pending.
        removeCallbacks(turnPage);
        if (looped && interval > 0 && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            postDelayed(turnPage, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the timer; reattaching does not restart it until scheduleTurn runs
        // again.
        removeCallbacks(turnPage);
    }
}
