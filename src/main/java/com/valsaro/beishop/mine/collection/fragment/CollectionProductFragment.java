/*
 * Shows the user's saved products in a two-column pull-to-refresh grid, with a horizontal sort and
 * filter bar above it. Filter taps and popup choices set the shared sortType and categoryId fields
 * and call loadProducts, which asks ProductListLoader for a fresh load. The loader answers through
 * mLoadListener, which fills the product adapter, rebuilds the sort bar, and shows an empty page
 * or an error view; it also appends guess rows. Scrolling compares offsets from
 * ScrollOffsetCalculator to slide the container by the sort bar height. A confirmed long press
 * sends a status update request, and its callback removes the row. onCreateView must run first,
 * since it creates the adapters, loader and scroll helper that every callback uses.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.beishop.bdbase.model.RecommendItemInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.R2;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductAdapter;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductSortAdapter;
import com.valsaro.beishop.mine.collection.adapter.CollectionProductSortPopupAdapter;
import com.valsaro.beishop.mine.collection.model.CollectionCategory;
import com.valsaro.beishop.mine.collection.model.CollectionEmptyPageInfo;
import com.valsaro.beishop.mine.collection.model.CollectionProductItem;
import com.valsaro.beishop.mine.collection.model.CollectionProductList;
import com.valsaro.beishop.mine.collection.presenter.ProductListLoader;
import com.valsaro.beishop.mine.collection.presenter.ProductStatusUpdater;
import com.valsaro.beishop.mine.collection.request.CollectionProductStatusUpdateRequest;
import com.valsaro.beishop.mine.collection.util.ScrollOffsetCalculator;
import com.valsaro.beishop.mine.collection.view.CollectionProductItemDecoration;
import com.valsaro.beishop.mine.collection.view.CollectionProductSortDecoration;
import com.valsaro.beishop.mine.collection.view.ProductSortPopupWindow;
import com.valsaro.beishop.mine.collection.viewholder.ProductHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortPopupViewHolder;
import com.valsaro.beishop.mine.collection.viewholder.ProductSortViewHolder;
import com.valsaro.beishop.mine.collection.viewholder.TitleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收藏 - 商品列表
 */
@TrackingConfig
public class CollectionProductFragment extends BaseFragment {

    @BindView(R2.id.pull_to_refresh_recyclerview)
    PullToRefreshRecyclerView mPullToRefreshRecyclerview;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.rv_sort)
    RecyclerView mRvSort;
    @BindView(R2.id.view_line)
    View mViewLine;
    @BindView(R2.id.rl_product_container)
    View mLlProductContainer;
    @BindView(R2.id.back_top)
    BackToTopButton mBackTop;

    private Unbinder mUnbinder;
    private RecyclerView mRecyclerView;
    /**
     * Holds product rows first, then either a single empty-page entry or a guess title and
     * recommendation rows appended after them.
     */
    CollectionProductAdapter mProductAdapter;
    CollectionProductSortAdapter mSortAdapter;

    /**
     * sortType and categoryId form the filter sent with every load; when both are empty, a reset
     * page replaces the sort bar categories.
     */
    String sortType;
    String categoryId;
    /**
     * Created lazily on the first delete and then reused, so each new delete can finish the
     * previous request if it is still pending.
     */
    private ProductStatusUpdater mProductRemover;
    ScrollOffsetCalculator mScrollHelper;
    /**
     * Measured from mRvSort's height in a posted runnable after a non-empty reset page; until then
     * it is 0, so the slide animation moves nothing.
     */
    int mSortBarHeight;
    /**
     * onLoadStart reads this to decide whether to show the loading dialog; loadProducts sets it
     * from its argument and load-more clears it.
     */
    boolean mShowLoading;
    /**
     * True while the container is translated up by the sort bar height; animateSortBar compares
     * against it to ignore repeated requests.
     */
    private boolean mSortBarShown;
    private ObjectAnimator mSortAnimator;
    ProductListLoader mPresenter;
    /**
     * Screen Y of the divider line, measured on the first scroll while it is still 0 or less, then
     * reused.
     */
    private int mViewLineY;

    /**
     * 筛选Item Popup监听
     */
    private ProductSortPopupViewHolder.OnItemSelectedListener mSortPopupListener = (category, sortOption, position) -> {
        // Stores the option's sort key and shows the option's title on the tab. The tab is marked
        // expanded unless the first option (position 0) was picked, then page data reloads with a
        // dialog.
        CollectionProductFragment.this.sortType = sortOption.sort;
        category.name = sortOption.titleKey;
        category.expanded = position != 0;
        mSortAdapter.notifyDataSetChanged();
        loadProducts(true);
    };

    /**
     * 筛选item监听
     */
    private ProductSortViewHolder.SortSelectListener mSortListener = category -> {
        // Foldable categories open a dropdown under the divider; any other category toggles a
        // one-value category filter.
        if (category.isFoldable()) {
            int[] lineStartEdge = new int[2];
            mViewLine.getLocationOnScreen(lineStartEdge);
            // Popup height runs from below the divider to the bottom of the visible frame. For
            // example, a frame bottom of 1800 with the line at 400 and 2 tall gives 1398.
            // MATCH_PARENT is used when the line's top is 0 or less.
            int height = getVisibleFrameBottom() - lineStartEdge[1] - mViewLine.getHeight();
            final ProductSortPopupWindow popupWindow = new ProductSortPopupWindow(lineStartEdge[1] <= 0
                    ? ViewGroup.LayoutParams.MATCH_PARENT : height, getActivity(), mSortPopupListener);
            popupWindow.setOnDismissListener(() -> {
                popupWindow.setSelected(false);
                mSortAdapter.notifyDataSetChanged();
            });
            popupWindow.sortOption = category;
            // Fills the popup list from this category's values into a cleared list, so opening it
            // again does not pile up old entries.
            if (popupWindow.adapter != null) {
                CollectionProductSortPopupAdapter popupAdapter = popupWindow.adapter;
                popupAdapter.sort = category;
                if (popupAdapter.items == null) {
                    popupAdapter.items = new ArrayList<>();
                }
                popupAdapter.items.clear();
                List values = category.values == null ? new ArrayList<>() : category.values;
                popupAdapter.items.addAll(values);
                popupAdapter.notifyDataSetChanged();
            }
            // Showing the popup and then marking it selected lets the tab redraw in its open
            // state; the dismiss listener reverses that.
            popupWindow.setSelectedName(sortType);
            popupWindow.showAsDropDown(mViewLine);
            popupWindow.setSelected(true);
            mSortAdapter.notifyDataSetChanged();


            Map<String, Object> map = new HashMap<>();
            map.put("tab", "商品");
            map.put("e_name", "APP收藏_商品列表_筛选类目");
            PageTracker.getInstance().trackGlobalEvent("event_click", map);
        } else {
            // Expanded means the filter is active, so a second tap clears categoryId. Otherwise
            // the first value's cid is taken, or "" when there are no values; the flag then flips
            // and page data reloads.
            if (category.expanded) {
                CollectionProductFragment.this.categoryId = "";
            } else {
                CollectionProductFragment.this.categoryId = category.values != null
                        && category.values.size() > 0 ? category.values.get(0).cid : "";
            }
            category.expanded = !category.expanded;
            mSortAdapter.notifyDataSetChanged();
            loadProducts(true);

            Map<String, Object> map = new HashMap<>();
            map.put("tab", "商品");
            map.put("e_name", "APP收藏_商品列表_筛选" + category.name);
            PageTracker.getInstance().trackGlobalEvent("event_click", map);
        }
    };

    /**
     * 商品remove回调
     */
    private ProductStatusUpdater.StatusListener mRemoveCallback = position -> {
        // Calls a helper named by a single letter with the activity and a message; the row update
        // follows.
        com.dovar.dtoast.c.a(getActivity(), "取消成功");
        // The position comes from the item view at confirm time and can be -1 or stale, so
        // out-of-range positions skip the row removal.
        if (position < 0 || position >= mProductAdapter.getItemCount()) {
            return;
        }
        mProductAdapter.removeItem(position);
        // When no rows remain, or the first row is no longer a product, all filters reset and
        // every category collapses. Page data then reloads, so the unfiltered list or the empty
        // page returns.
        if (mProductAdapter.isEmpty2() || !(mProductAdapter.getItem2(0) instanceof CollectionProductItem)) {
            sortType = "";
            categoryId = "";
            CollectionProductSortAdapter sortAdapter = mSortAdapter;
            if (sortAdapter.items != null) {
                Iterator<CollectionCategory> iterator = sortAdapter.items.iterator();
                while (iterator.hasNext()) {
                    iterator.next().expanded = false;
                }
                sortAdapter.notifyDataSetChanged();
            }
            loadProducts(true);
        }
    };

    /**
     * 商品长按回调
     */
    private ProductHolder.ItemLongClickListener mProductLongClickListener = (product, itemView) -> {
        // Returning true consumes the long press. Cancel only dismisses the dialog, while confirm
        // runs deleteProduct with the pressed item view.
        final BdCommonDialog dialog = new BdCommonDialog(getActivity());
        dialog.setTitle("提示").setMessage("确定要删除这件商品么？")
                .setCancelButton("取消", view -> dismissDialog(dialog, view))
                .setSureButton("确定", view -> deleteProduct(dialog, product, itemView, view));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    };

    private static void dismissDialog(BdCommonDialog dialog, View view) {
        dialog.dismiss();

    }

    private void deleteProduct(BdCommonDialog dialog, CollectionProductItem product, View item, View view) {
        dialog.dismiss();

        // Read from the view at confirm time and stored on the remover, so the callback knows
        // which row to drop.
        int position = mRecyclerView.getChildAdapterPosition(item);


        if (mProductRemover == null) {
            mProductRemover = new ProductStatusUpdater(mRemoveCallback);
        }
        ProductStatusUpdater remover = mProductRemover;
        remover.position = position;
        String productId = product.productId;
        // Finishes any unfinished earlier request before replacing it, so only the latest delete
        // is pending.
        if (remover.request != null && !remover.request.isFinish()) {
            remover.request.finish();
        }
        remover.request = new CollectionProductStatusUpdateRequest();
        CollectionProductStatusUpdateRequest request = remover.request;
        request.mUrlParams.put("product_id", productId);
        request.setRequestListener(remover.requestListener);
        NetClient.enqueue2(remover.request);
    }

    /**
     * 滚动监听回调
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Does nothing while the sort bar is hidden, for example on the empty page.
            if (mRvSort.getVisibility() != View.VISIBLE) {
                return;
            }
            if (mViewLineY <= 0) {
                int[] lineLocation = new int[2];
                mViewLine.getLocationOnScreen(lineLocation);
                mViewLineY = lineLocation[1];
            }
            // Sizes the list from the divider to the frame bottom plus the bar height, and the
            // container one bar taller. With a bottom of 1800, the line at 400 and 2 tall, and a
            // bar of 100, this gives 1498 and 1598. The list still reaches the bottom when the
            // container slides up.
            int height = getVisibleFrameBottom() - mViewLineY - mViewLine.getHeight() + mSortBarHeight;
            if (mPullToRefreshRecyclerview.getHeight() != height) {
                mPullToRefreshRecyclerview.getLayoutParams().height = height;
                mLlProductContainer.getLayoutParams().height = height + mSortBarHeight;
            }

            // actualOffset sums the cached heights of rows before lastFirstPosition, counting
            // missing entries as 0. The difference from computeScrollOffset drives the slide.
            int scrollOffset = mScrollHelper.computeScrollOffset();
            ScrollOffsetCalculator scrollHelper = mScrollHelper;
            // 累加已记录的前面各条目高度，列表已回收时为-1
            int actualOffset;
            if (scrollHelper.recyclerViewRef.get() == null) {
                actualOffset = -1;
            } else {
                actualOffset = 0;
                for (int position = 0; position < scrollHelper.lastFirstPosition; position++) {
                    actualOffset += position < scrollHelper.heightCache.size()
                            && scrollHelper.heightCache.get(position) != null
                            ? scrollHelper.heightCache.get(position) : 0;
                }
            }
            // Stops near the top or when no heights are cached yet, so the bar never moves there.
            if (actualOffset <= 0) {
                return;
            }
            int delta = scrollOffset - actualOffset;
            // Ignores differences under half the bar height; with a 100 bar, a delta of 30 changes
            // nothing.
            if (Math.abs(delta) < mSortBarHeight / 2.0) {
                return;
            }
            // A non-negative delta while scrolling down slides the container up, and a negative
            // delta while scrolling up slides it back.
            if (delta >= 0) {
                if (dy > 0) {
                    animateSortBar(true);
                }
            } else {
                if (dy < 0) {
                    animateSortBar(false);
                }
            }
        }
    };

    private ProductListLoader.ListCallback mLoadListener = new ProductListLoader.ListCallback() {
        @Override
        public void onLoadStart() {
            if (mShowLoading) {
                showLoadingDialog();
            }
        }

        @Override
        public void onLoadComplete() {
            if (mPullToRefreshRecyclerview != null) {
                mPullToRefreshRecyclerview.onRefreshComplete();
            }
            dismissLoadingDialog();
        }

        @Override
        public void onPageLoaded(boolean reset, final CollectionProductList productList) {
            if (mPullToRefreshRecyclerview == null) {
                return;
            }
            CollectionProductAdapter adapter = mProductAdapter;
            List<CollectionProductItem> items = productList.mItems;
            if (items == null) {
                items = new ArrayList<>();
            }
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            }
            if (reset) {
                adapter.clearItems();
                adapter.extraInfo = null;
                adapter.notifyDataSetChanged();
            }
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
            // Reset pages with products refresh the categories only when no filter is active. The
            // bar is shown and its height is read after layout, because it is 0 before layout.
            if (reset) {
                mProductAdapter.emptyPageInfo = productList.mCollectionEmptyPageInfo;
                if (productList.mItems != null && productList.mItems.size() > 0) {
                    if (TextUtils.isEmpty(sortType) && TextUtils.isEmpty(categoryId)) {
                        CollectionProductSortAdapter sortAdapter = mSortAdapter;
                        List<CollectionCategory> categories = productList.mCategoryInfos;
                        if (sortAdapter.items == null) {
                            sortAdapter.items = new ArrayList<>();
                        }
                        sortAdapter.items.clear();
                        sortAdapter.items.addAll(categories == null ? new ArrayList<CollectionCategory>() : categories);
                        sortAdapter.notifyDataSetChanged();
                    }
                    mRvSort.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRvSort != null) {
                                mSortBarHeight = mRvSort.getHeight();
                            }
                        }
                    });
                    mRvSort.setVisibility(View.VISIBLE);
                } else {
                    // With no products, the bar hides and the list holds just the empty-page
                    // entry, using the server's info or a built-in default.
                    mRvSort.setVisibility(View.GONE);
                    if (mProductAdapter.items == null) {
                        mProductAdapter.items = new ArrayList<>();
                    }
                    mProductAdapter.clearItems();
                    if (mProductAdapter.emptyPageInfo == null) {
                        mProductAdapter.emptyPageInfo = new CollectionEmptyPageInfo("暂无收藏的商品，快去看看好货",
                                "逛逛今日特卖", "obm://obm/mart/home");
                    }
                    mProductAdapter.items.add(mProductAdapter.emptyPageInfo);
                    mProductAdapter.notifyDataSetChanged();
                }
                ScrollOffsetCalculator scrollHelper = mScrollHelper;
                // Clears the cached row heights on every reset, because the old heights no longer
                // match the new rows.
                if (scrollHelper.heightCache != null) {
                    scrollHelper.heightCache.clear();
                }
                mEmptyView.setVisibility(View.GONE);
            } else {
                mProductAdapter.onLoadComplete();
            }
        }

        @Override
        public void onPageError(boolean reset) {
            if (mPullToRefreshRecyclerview == null) {
                return;
            }
            // A full-screen error with retry appears only when a reset load fails and no rows
            // exist; otherwise the adapter shows its footer failure.
            if (reset && mProductAdapter != null && mProductAdapter.isEmpty2()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CollectionProductFragment.this.loadProducts(true);
                        mEmptyView.showLoading();
                    }
                });
            } else {
                mProductAdapter.onLoadFailed();
            }
        }

        @Override
        public void onGuessLoaded(String guessTitle, List<RecommendItemInfo> guessItems, boolean reset) {
            CollectionProductAdapter adapter = mProductAdapter;
            if (guessItems == null) {
                guessItems = new ArrayList<>();
            }
            if (adapter.items == null) {
                adapter.items = new ArrayList<>();
            }
            List guessList = new ArrayList<>();
            // A title row comes before the recommendations only on a reset guess page that has
            // items.
            if (reset && guessItems.size() > 0) {
                guessList.add(new TitleHolder.TitleItem(guessTitle));
            }
            guessList.addAll(guessItems);
            adapter.items.addAll(guessList);
            adapter.notifyDataSetChanged();
            mProductAdapter.onLoadComplete();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first, and the loader is created last, just before the first load that
        // needs it.
        mFragmentView = inflater.inflate(R.layout.fragment_collection_product, container, false);
        mUnbinder = ButterKnife.bind(this, mFragmentView);

        mSortAdapter = new CollectionProductSortAdapter(getActivity(), mSortListener);
        mRvSort.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRvSort.addItemDecoration(new CollectionProductSortDecoration());
        mRvSort.setAdapter(mSortAdapter);

        mProductAdapter = new CollectionProductAdapter(getActivity());
        mProductAdapter.listener = mProductLongClickListener;
        mProductAdapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                ProductListLoader loader = mPresenter;
                // Products page until they run out; the guess list then pages on its own.
                if (loader.guessLoader == null) {
                    return loader.hasMore;
                }
                return loader.guessLoader.hasMore;
            }

            @Override
            public void onLoadMore() {
                // Pages silently, with the current filters, passing 2 where loadProducts passes 1.
                mShowLoading = false;
                mPresenter.load(2, sortType, categoryId);
            }
        };
        mProductAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                // The load-done footer appears only when the adapter has rows.
                return !(mProductAdapter.isEmpty2());
            }

            @Override
            public View createView(Context context, ViewGroup container) {
                return LayoutInflater.from(context).inflate(R.layout.layout_collection_product_load_done, container, false);
            }
        });
        mPullToRefreshRecyclerview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadProducts(false);
            }
        });
        mRecyclerView = mPullToRefreshRecyclerview.getRefreshableView();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        CollectionProductItemDecoration.Spacing decorationConfig =
                new CollectionProductItemDecoration.Spacing();
        decorationConfig.itemTop = 0;
        decorationConfig.sideSpacing = CommonUtil.dip2px(2.0F);
        decorationConfig.gridTop = CommonUtil.dip2px(4.0F);
        mRecyclerView.addItemDecoration(new CollectionProductItemDecoration(decorationConfig, (byte) 0));
        mRecyclerView.setAdapter(mProductAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);

        // A temporary calculator is used only to build its parent bound to mRecyclerView; that
        // parent becomes mScrollHelper.
        ScrollOffsetCalculator scrollCalculator = new ScrollOffsetCalculator();
        if (scrollCalculator.parent == null) {
            scrollCalculator.parent = new ScrollOffsetCalculator(mRecyclerView);
        }
        mScrollHelper = scrollCalculator.parent;

        mBackTop.attachTo(mPullToRefreshRecyclerview, 6);
        mBackTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                // Returning to the top slides the container back to translation 0.
                animateSortBar(false);
            }
        });

        mPresenter = new ProductListLoader(mLoadListener);
        // The first load shows the empty view's loading state rather than a dialog, because it
        // passes false.
        mEmptyView.showLoading();
        loadProducts(false);

        return mFragmentView;
    }

    public final void animateSortBar(boolean show) {
        // Skips the call when the state already matches or an animation is running. The state is
        // set only when an animation actually starts.
        if (show == mSortBarShown) {
            return;
        }
        if (mSortAnimator != null && mSortAnimator.isRunning()) {
            return;
        }
        mSortBarShown = show;
        if (show) {
            mSortAnimator = ObjectAnimator.ofFloat(mLlProductContainer, "translationY", 0, -mSortBarHeight);
        } else {
            mSortAnimator = ObjectAnimator.ofFloat(mLlProductContainer, "translationY", -mSortBarHeight, 0);
        }
        mSortAnimator.setDuration(200);
        mSortAnimator.start();
    }

    /**
     * 获取商品列表
     *
     * @param showLoadingDialog 是否展示加载中
     */
    final void loadProducts(boolean showLoadingDialog) {
        mShowLoading = showLoadingDialog;
        mPresenter.load(1, sortType, categoryId);
    }

    public static CollectionProductFragment newInstance() {
        return new CollectionProductFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; load callbacks check mPullToRefreshRecyclerview for null so that
        // late results are ignored.
        mUnbinder.unbind();
    }

    private int getVisibleFrameBottom() {
        // Returns the bottom of the visible window frame in screen pixels as top plus height; for
        // example, 60 + 1740 gives 1800. It returns 0 when there is no activity.
        if (getActivity() == null) {
            return 0;
        }
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        return r.height() + r.top;
    }
}
