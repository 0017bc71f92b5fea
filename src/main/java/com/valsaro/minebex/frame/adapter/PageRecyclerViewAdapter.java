/*
 * Paged RecyclerView adapter that adds a footer row and asks for the next page when scrolling
 * nears the end. A scroll listener compares the last visible position plus loadThreshold with the
 * item count, sets loadingMore and calls loadMoreHelper.onLoadMore. The loader answers through
 * onLoadComplete or onLoadFailed, which clear loadingMore and either keep the loading footer, swap
 * in a tap-to-load footer, or drop it and show a footerHelper view once no more pages exist. The
 * footer is stored by the parent class and changed only through super.setFooterView.
 */
package com.valsaro.minebex.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils;

import java.util.List;

/**
 * 能够自动加载的adapter
 * 
 */
public abstract class PageRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T>
    implements LoadMoreCallback, ListViewStrategy.RefreshCallback{

    /**
     * Decides whether more pages exist and starts a load; the scroll listener is attached only if
     * this is set before the adapter reaches a RecyclerView.
     */
    public AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * 自动加载阀值
     */
    public int loadThreshold = 1;
    /**
     * Inflated once by getLoadingView and reused for every later footer swap.
     */
    private View loadingView;
    /**
     * Tap-to-load footer, inflated once on the first failure that still allows more pages.
     */
    private View manualLoadView;
    /**
     * Set when a load starts and cleared by either callback, so repeated scroll events don't fire
     * a second request while one is in flight.
     */
    private boolean loadingMore;
    /**
     * Builds the footer shown after the last page, when its provider is available.
     */
    private ViewProviderHolder footerHelper;
    /**
     * Parent for inflating footer views; stays null until attachScrollListener runs.
     */
    private RecyclerView recyclerView2;
    /**
     * After a failure, automatic loading on scroll stays off until onLoadComplete clears this
     * flag.
     */
    private boolean loadFailed;

    @Override
    public int getDataCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getDataViewType(int position) {
        return 0;
    }

    public PageRecyclerViewAdapter(Context context, List<T> items) {
        super(context, items);
        this.footerHelper = new ViewProviderHolder(context);
    }

    public PageRecyclerViewAdapter(Fragment fragment, List<T> items) {
        super(fragment, items);
        this.footerHelper = new ViewProviderHolder(fragment);
    }


    public final void setLoadMoreHelper (AutoLoadMoreListView.OnLoadMoreHelper helper) {
        this.loadMoreHelper = helper;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Without a layout manager the listener could not read positions, so nothing is attached.
        if (loadMoreHelper != null && recyclerView.getLayoutManager() != null) {
            attachScrollListener(recyclerView);
        }
    }

    /**
     * 添加scroll的监听，用于第一次初始化FooterView
     */
    @Deprecated
    public final void attachScrollListener(RecyclerView recyclerView) {
        recyclerView2 = recyclerView;
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Zero deltas come from layout passes rather than user scrolling, so they never
                // trigger a load.
                if (dx == 0 && dy == 0) {
                    // dx = dy = 0时直接返回
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                PageRecyclerViewAdapter adapter = PageRecyclerViewAdapter.this;
                if (adapter.loadMoreHelper != null) {
                    int maxItemCount = layoutManager.getItemCount();
                    int lastVisibleItemPosition = LayoutPositionUtils.getLastVisiblePosition(layoutManager);
                    //判断是否已经滑到最底部且可以加载更多
                    if (!loadingMore && !loadFailed && maxItemCount <= (lastVisibleItemPosition + adapter.loadThreshold)
                        && adapter.loadMoreHelper.canLoadMore()) {
                        // 第一次显示加载view
                        if (adapter.footerView == null) {
                            showFooter(false);
                        }
                        loadingMore = true;
                        adapter.loadMoreHelper.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * 当需要定制化FooterView时，将此方法的获取值设置为FooterView
     */
    protected final View getLoadingView() {
        // recyclerView2 is the parent only for layout params; the view is not attached to it here.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(
                com.valsaro.minebex.basesdk.R.layout.loading_view, recyclerView2, false);
        }
        return loadingView;
    }

    @Override
    public final void onLoadComplete() {
        loadingMore = false;
        loadFailed = false;
        //判断是否可以继续加载更多
        if (loadMoreHelper == null || !loadMoreHelper.canLoadMore()) {
            removeFooter();
            //判断footerHelper是否包含有效逻辑
            if (footerHelper != null && footerHelper.isProviderAvailable()) {
                updateFooter();
            }
        }
    }

    /**
     * 移除当前的FooterView视图
     */
    private void removeFooter() {
        //处理设置了footerView的情况
        if (footerView != null) {
            notifyItemRemoved(getItemCount() - 1);
            // 本类的setFooterView为空实现，需调用父类方法
            super.setFooterView(null);
        }
    }

    private void updateFooter() {
        View footerView = footerHelper.createView(context, recyclerView2);
        // A missing footer means a new row is inserted; an existing one is replaced in place as a
        // changed last row.
        if (this.footerView == null) {
            super.setFooterView(footerView);
            notifyItemInserted(getItemCount());
        } else {
            super.setFooterView(footerView);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Deprecated
    @Override
    public final void setFooterView(View footerView) {
    }

    private void showFooter(boolean isManual) {
        View footerView;
        if (isManual) {
            //点击继续加载的视图
            if (manualLoadView == null) {
                manualLoadView = LayoutInflater.from(context).inflate(R.layout.manual_loading_view, recyclerView2, false);
                // A tap puts the loading view back and asks for the next page directly, bypassing
                // the scroll checks.
                manualLoadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRecyclerViewAdapter.super.setFooterView(getLoadingView());
                        notifyItemChanged(getItemCount() - 1);
                        loadMoreHelper.onLoadMore();
                    }
                });
            }
            footerView = manualLoadView;
        } else {
            //默认的加载中view
            footerView = getLoadingView();
        }

        if (this.footerView == null) {
            super.setFooterView(footerView);
            notifyItemInserted(getItemCount());
        } else {
            super.setFooterView(footerView);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public final void onLoadFailed() {
        loadingMore = false;
        loadFailed = true;
        // The retry footer is shown only if another page could still be requested; otherwise the
        // footer is removed.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(true);
        } else {
            removeFooter();
        }
    }

    public void setFooterListener (ViewProviderHolder.ViewProvider provider) {
        // The new provider is used the next time the last page finishes loading.
        if (footerHelper != null) {
            footerHelper.provider = provider;
        }
    }

    @Override
    public void onRefresh2() {
        // Clears the footer without notifying, so the next scroll that reaches the end inserts the
        // loading view again.
        super.setFooterView(null);
    }

    public final void setLoadThreshold (int threshold) {
        loadThreshold = threshold;
    }
}
