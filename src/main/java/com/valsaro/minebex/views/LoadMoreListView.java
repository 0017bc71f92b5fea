/*
 * A ListView that adds a "load more" footer when the user scrolls to the last item, past the first
 * row, and the LoadMoreHelper reports that more can be loaded. The constructors register the view
 * as its own scroll listener through super. Any listener passed to setOnScrollListener is stored
 * and receives each event after the internal handling. footerCount tracks only the footers added
 * through the public addFooterView, so a mismatch with the real footer count shows that the
 * internal footer is already attached.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.LogUtils;

/**
 * 集成了加载更多逻辑的{@link ListView}
 */
public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Cached by onScroll so onScrollStateChanged can judge position when scrolling stops.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private boolean loading;
    private boolean atTop;

    private OnScrollListener scrollListener;

    public static enum LoadMode {
        AUTO,
        MANUAL
    }

    /**
     * Does not register with ListView. The listener is only stored and called from onScroll and
     * onScrollStateChanged, because the view itself stays the registered listener.
     */
    @Override
    public final void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private LoadMoreHelper loadMoreHelper;

    /**
     * 设置加载更多的回调
     */
    public final void setOnLoadMoreHelper(LoadMoreHelper call) {
        this.loadMoreHelper = call;
    }

    private LoadMode loadMode;

    /**
     * @param mode 加载模式
     */
    public final void setMode(LoadMode mode) {
        this.loadMode = mode;
    }

    protected View footView;

    private View getFootView() {
        return createFootView(loadMode);
    }

    /**
     * When a helper is set, footView is reset and inflated again on each call. Otherwise the
     * cached view is reused. In manual mode, tapping the footer replaces it with an automatic
     * loading footer through the super methods, so footerCount is not touched.
     */
    private View createFootView(LoadMode loadMode) {
        LoadMoreListView listView = this;
        if (loadMode == LoadMode.AUTO) {
            if (loadMoreHelper != null) {
                footView = null;
            }
            if (footView == null) {
                footView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
            }
        } else {
            if (loadMoreHelper != null) {
                footView = null;
            }
            if (footView == null) {
                footView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
            }
            footView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadMoreListView.super.removeFooterView(footView);
                    LoadMoreListView.super.addFooterView(listView.createFootView(LoadMode.AUTO), null, true);
                }
            });
        }
        return footView;
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        // 没有header和footer时临时加一个header，设置adapter后再移除
        View fakeHeader = null;
        // The temporary header exists only when there are no headers or footers yet. It makes
        // ListView wrap the adapter, so footers can still be added after setAdapter on older
        // platforms.
        if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
            fakeHeader = new View(getContext());
            addHeaderView(fakeHeader);
        }
        super.setAdapter(adapter);
        if (fakeHeader != null)
            removeHeaderView(fakeHeader);
    }

    /**
     * Counts only the footers added through the overridden addFooterView. The internal load-more
     * footer is added through super and is not counted.
     */
    private int footerCount;

    @Override
    public final void addFooterView(View view, Object data, boolean isSelectable) {
        super.addFooterView(view, data, isSelectable);
        footerCount++;
    }

    @Override
    public final boolean removeFooterView(View view) {
        if (super.removeFooterView(view)) {
            footerCount--;
            return true;
        }
        return false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.log("dev", "onScrollStateChanged");
        // On API 8, the FLING state is treated like IDLE.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || (Build.VERSION.SDK_INT == 8 && scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
            atTop = firstVisibleItem == 0;
            // loading becomes true only when the last item is visible and the first visible
            // position is above 0. For example, first=5, visible=10 and total=15 gives true. Any
            // non-idle state resets both flags to false.
            loading = !(firstVisibleItem + visibleItemCount != totalItemCount || firstVisibleItem <= 0);
        } else {
            loading = atTop = false;
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.log("dev", "onScroll");
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        int lastVisibleItem = this.firstVisibleItem + this.visibleItemCount;
        // The equality check means no internal footer is attached yet, so the footer is added
        // once. For example, first=5 and visible=10 against total=15 reaches the end, and with
        // canLoadMore true the footer is added. After that the counts differ until the footer is
        // removed.
        if (getFooterViewsCount() == footerCount && lastVisibleItem == this.totalItemCount && this.firstVisibleItem > 0
                && loadMoreHelper != null
                && loadMoreHelper.canLoadMore()) {
            super.addFooterView(getFootView(), null, true);
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    protected LoadMoreListView() {
        super(null);
    }

    public LoadMoreListView(Context context) {
        super(context);
        // Registers this view through super, because the overridden setOnScrollListener only
        // stores a listener.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * Supplies the canLoadMore check that onScroll uses to decide whether to append the footer.
     */
    public static abstract class LoadMoreHelper {
        public abstract boolean canLoadMore();
    }
}
