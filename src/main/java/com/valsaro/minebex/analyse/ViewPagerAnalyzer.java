/*
 * ViewPager subclass that sends page_tab_start and page_tab_end events as tabs change. setAdapter
 * reports the first tab unless that has been suppressed. A listener passed to
 * setOnPageChangeListener is wrapped by an internal listener that forwards every call and then
 * reports the selected tab. Each switch first ends the previous tab, using the params saved by the
 * last start, and then starts the new one. The latest tab name is kept in a static field shared by
 * all instances.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计 tab 切换（page_tab_start / page_tab_end）的分页控件
 */
public class ViewPagerAnalyzer extends HackyViewPager {

    /**
     * When true, switchTab returns at once, so neither end nor start events are sent.
     */
    public boolean disabled = false;
    public static String currentTab;
    private boolean suppressInitialPage;
    public ViewPagerAnalyzer(Context context) {
        super(context);
        setTag("view_Pager");
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("view_Pager");
    }

    private Map extraParams;

    public void setAdditionMap(Map map) {
        extraParams = map;
    }
    /**
     * Must be called before setAdapter to stop it reporting tab 0 straight away.
     */
    public void setThisViewPageAdapterBeforePageReady(boolean boo){
        this.suppressInitialPage=boo;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if(!suppressInitialPage){
            // With no earlier start, lastTabParams is null, so only a start event is sent.
            switchTab(0);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The pager registers the internal listener only through this setter, so page selections
        // produce no events until it is called.
        userListener = listener;
        super.setOnPageChangeListener(pageListener);
    }

    public void setPageBelong(Object object) {
        this.pageOwner = object;
    }

    // 所属页面
    private Object pageOwner;
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (userListener != null) {
                userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            if (userListener != null) {
                userListener.onPageSelected(position);
            }

            // The selection is reported after the caller's listener has run.
            if (getAdapter() != null) {
                switchTab(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userListener != null) {
                userListener.onPageScrollStateChanged(state);
            }
        }

    };

    private void switchTab(final int position) {
        if(disabled){
            return;
        }
        try {

            endTabTracking();
            startTabTracking(position, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private ViewPager.OnPageChangeListener userListener;
    private int currentPosition = 0;
    private HashMap<String, Object> lastTabParams;

    public Fragment getCurrentFragment() {
        return getFragmentAt(getCurrentItem(), false);
    }

    /**
     * For a FragmentPagerAdapter, it reads the adapter's private fragment manager by reflection
     * and looks up the tag "android:switcher:" + pager id + ":" + index. For a
     * FragmentStatePagerAdapter, it calls instantiateItem. When create is set and nothing is
     * found, a FragmentPagerAdapter builds the item with getItem. Any exception yields null.
     */
    private Fragment getFragmentAt(int index, boolean create) {
        try {
            PagerAdapter adapter = getAdapter();
            if (adapter == null) {
                return null;
            }

            Fragment fragment = null;
            if (adapter instanceof FragmentPagerAdapter) {
                Field fragmentManagerFiled = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
                fragmentManagerFiled.setAccessible(true);
                FragmentManager fm = (FragmentManager) fragmentManagerFiled.get(adapter);
                if (fm != null) {
                    fragment = fm.findFragmentByTag(
                            "android:switcher:" + getId() + ":"
                                    + (long) index);
                }
            } else if (adapter instanceof FragmentStatePagerAdapter) {
                fragment = (Fragment) adapter.instantiateItem(this, index);
            }

            if (create && fragment == null) {
                if (adapter instanceof FragmentPagerAdapter) {
                    fragment = ((FragmentPagerAdapter) adapter).getItem(index);
                }
            }

            return fragment;
        } catch (Exception ignore) {
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        // A StackOverflowError while drawing is swallowed and a redraw is posted 5 ms later, so
        // that frame is skipped instead of crashing.
        try {
            super.draw(canvas);
        } catch (StackOverflowError ignore) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 5);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler();

    /**
     * If no fragment exists at the position, it returns without an event, leaving the previous
     * tab's saved params and position in place.
     */
    protected final void startTabTracking(int position, PageInfo pageInfo) {

        HashMap<String, Object> params = new HashMap<>();
        Fragment fragment = getFragmentAt(position, true);
        if (fragment == null) {
            return;
        }
        String tabName = String.valueOf(getAdapter().getPageTitle(position));
        params.put("tab", tabName);
        currentTab = tabName;
        // The PageInfo is taken from the argument first, then from the fragment binding, then from
        // the session's current page. It gets the tab name as a param, so its toMap carries the
        // tab.
        if (pageInfo == null) {
            pageInfo = PageInfoBinder.getInstance().getPageInfo(fragment);
            if (pageInfo == null) {
                pageInfo = PageSessionManager.getInstance().currentPage;
            }
        }
        if (pageInfo != null) {
            pageInfo.params.put("tab", tabName);
        }
        params.put("start_timestamp", System.currentTimeMillis());
        // 当前为根页面时，附带其路由和来源信息
        PageInfo topPage = PageSessionManager.getInstance().currentPage;
        // When the top page is a root, it also records the tab, and the event gets that page's
        // router and the source key-values of its resolved parent page.
        if (topPage != null && topPage.isRoot()) {
            topPage.params.put("tab", tabName);
            params.put("router", topPage.router);
            PageInfo parentPage = PageSessionManager.getInstance().resolveParentPage(topPage);
            PageTracker.putSourceKv(parentPage, params);
        }
        // Holds the tab name from the previous start, so a pager's first event has no source_tab.
        if (this.lastTabParams != null) {
            params.put("source_tab", this.lastTabParams.get("tab"));
        }
        // Extra params are added last and can override any key above, including tab and
        // start_timestamp.
        if (this.extraParams != null) {
            params.putAll(extraParams);
        }
        AnalyseManager2.getTracker().onEventWithParams("page_tab_start", params);
        // The map is kept so endTabTracking can add the duration to it and send it.
        lastTabParams = params;
        currentPosition = position;
    }

    protected final void endTabTracking() {
        // Sends only after a recorded start, and only while the saved position is within the
        // adapter's count. tp is the milliseconds since start_timestamp; for example, a start at
        // 1000 and an end at 4500 give tp 3500. getAdapter must be non-null here.
        if (currentPosition >= 0 && currentPosition < getAdapter().getCount() && lastTabParams != null) {
            lastTabParams.put("tp", System.currentTimeMillis() - (Long) lastTabParams.get("start_timestamp"));
            AnalyseManager2.getTracker().onEventWithParams("page_tab_end", lastTabParams);
        }
    }

}
