package com.valsaro.beishop.home.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.sharenew.ShareDialogBuilder;
import com.valsaro.beishop.bdbase.sharenew.share.ShareTracker;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.SearchResultActivity;
import com.valsaro.beishop.home.search.adapter.SearchResultAdapter;
import com.valsaro.beishop.home.search.filter.ActivityFilterBar;
import com.valsaro.beishop.home.search.filter.DrawerFilterPanel;
import com.valsaro.beishop.home.search.filter.FilterState;
import com.valsaro.beishop.home.search.listener.KeywordSelectedListener;
import com.valsaro.beishop.home.search.model.SearchItemList;
import com.valsaro.beishop.home.search.model.SearchResultItem;
import com.valsaro.beishop.home.search.request.GetSearchItemRequest;
import com.valsaro.beishop.home.search.view.SearchResultNewBrandInfoView;
import com.valsaro.beishop.home.search.view.SearchTabView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果 (bd/search/result): pages beidian.search.item.list for the keyword or category. The bar
 * filters by property values, the activity tabs and the side drawer narrow the results, and the
 * layout shows one or two products per line.
 */
public class SearchResultFragment extends BdBaseFragment implements
        com.valsaro.beishop.home.home.callback.ResultCallback, SearchTabView.TabSource {

    /**
     * Starts at one product per line. toggleLayoutMode flips it, and applyLayoutManager and the
     * host read it.
     */
    public String listStyle = SearchResultItem.STYLE_PER_LINE_ONE;
    public String cat;
    public String tab;
    public String keyword;
    public String pageTrackData;
    public String searchSource;

    /**
     * Shared with the filter bar and the drawer panel. A selection made in any of them goes into
     * the next request.
     */
    private final FilterState filterState = new FilterState();
    /**
     * Null while no activity tab is selected. The "activities" parameter is only sent when this is
     * non-empty.
     */
    private String activityValues;
    /**
     * Taken from every successful reply and sent back with later pages. It is empty before the
     * first reply.
     */
    private String sort;
    /**
     * The last page that loaded. It changes only on success, so after a failed next page the retry
     * asks for the same number again.
     */
    private int page = 1;
    private boolean hasMore;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SearchResultAdapter adapter;
    private ActivityFilterBar filterBar;
    private DrawerFilterPanel drawerPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment_search_result, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // "key_word" wins over "keyword". With neither argument the keyword is "".
        keyword = args.getString("key_word", args.getString("keyword", ""));
        cat = args.getString("cat", "");
        searchSource = args.getString("source", "");
        refreshView = view.findViewById(R.id.ptr_recycler_view);
        recyclerView = refreshView.getRefreshableView();
        emptyView = view.findViewById(R.id.empty_view);

        filterBar = new ActivityFilterBar(getActivity(), view, filterState);
        filterBar.adapter.filterListener = new ActivityFilterBar.ActivityFilterListener() {
            @Override
            public boolean acceptSelection(int position, String name) {
                // A property without values is the entry to the side drawer.
                if (filterState.propList.get(position).getValueList() == null || filterState.propList.get(position).getValueList().isEmpty()) {
                    // drawerPanel is assigned further down. This only runs on a tap, after
                    // onCreateView has set it. Returning true keeps the tap from selecting the
                    // entry.
                    drawerPanel.drawer.openDrawer(Gravity.RIGHT);
                    return true;
                }
                return false;
            }

            @Override
            public void onFilterSelected(String pid, int vid, int position, String propName, String valueName) {
                // One value per property: a later choice for the same pid replaces the earlier
                // one.
                filterState.selectedProps.put(pid, vid);
                // The last chosen value name. It is reported by getTab and in click tracking.
                tab = valueName;
                reload();
            }
        };
        filterBar.listener = (filter, selected, index) -> {
            filter.setSelected(selected);
            // Only the values of the last toggled activity are kept. Deselecting clears them, so
            // the next request has no "activities".
            activityValues = selected ? filter.getValues() : null;
            reload();
        };
        // The drawer lives in the host activity's layout, not this fragment's. The host must
        // contain drawer_layout.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawerPanel = new DrawerFilterPanel(getActivity(), drawer, filterState);
        drawerPanel.listener = new DrawerFilterPanel.DrawerFilterListener() {
            @Override
            public void onPropValueSelected(int pid, String vid, String rawJson) {
            }

            @Override
            public void onFiltersApplied() {
                reload();
            }
        };

        adapter = new SearchResultAdapter(this, null, false);
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // False until a reply says otherwise, so no next page is asked for before the
                // first page arrives.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                load(page + 1);
            }
        });
        applyLayoutManager();
        recyclerView.setAdapter(adapter);
        refreshView.setOnRefreshListener(refreshView -> reload());
        if (getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) getActivity()).backToTop.setup(refreshView, 5);
        }
        // Stays until a reply hides it or replaces it with a message or a retry.
        emptyView.showLoading();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is asked for once the view exists.
        load(1);
    }

    private void reload() {
        // The list returns to the top, so the new first page is shown from its start.
        recyclerView.scrollToPosition(0);
        load(1);
    }

    /**
     * Builds the request from the current keyword, category, sort and filters, 20 items per page.
     */
    private void load(final int requestPage) {
        GetSearchItemRequest request = new GetSearchItemRequest();
        request.mUrlParams.put("keyword", keyword);
        request.mUrlParams.put("cat", cat);
        request.mUrlParams.put("page", requestPage);
        request.mUrlParams.put("page_size", 20);
        if (!TextUtils.isEmpty(sort)) {
            request.mUrlParams.put("sort", sort);
        }
        // "props" and "wids" are always sent, even when nothing is selected.
        request.mUrlParams.put("props", filterState.toPropString());
        request.mUrlParams.put("wids", FilterState.joinWids(filterState.getSelectedWids()));
        if (!TextUtils.isEmpty(activityValues)) {
            request.mUrlParams.put("activities", activityValues);
        }
        // A price of 0 or less means no bound on that side.
        if (filterState.minPrice > 0) {
            request.mUrlParams.put("price_min", filterState.minPrice);
        }
        if (filterState.maxPrice > 0) {
            request.mUrlParams.put("price_max", filterState.maxPrice);
        }
        request.setRequestListener(new ResultCallback<SearchItemList>() {
            @Override
            public void onSuccess(SearchItemList result) {
                // A null reply changes nothing here: page, sort and items stay as they were.
                if (result == null) {
                    return;
                }
                page = requestPage;
                hasMore = result.mHasMore;
                pageTrackData = result.mPageTrackData;
                // The server's sort replaces ours, even when the reply carries none.
                sort = result.mSort;
                // The first page rebuilds the list, the filters and the brand header. Later pages
                // only append.
                if (requestPage == 1) {
                    adapter.clearItems();
                    // Without a property list in the reply, the bar keeps its previous properties.
                    if (result.mPropList != null) {
                        filterState.propList.clear();
                        filterState.propList.addAll(result.mPropList);
                        filterBar.adapter.notifyDataSetChanged();
                    }
                    filterState.updateWelfare(result);
                    drawerPanel.rebuildFilters();
                    filterBar.renderActivityFilters(result.filterActivities);
                    // 品牌头卡 above the products when the server asks for it.
                    if (result.mIsShowAdBrand && result.mBrandItem != null) {
                        SearchResultNewBrandInfoView brandView = new SearchResultNewBrandInfoView(getActivity());
                        brandView.setAnalyser(SearchResultFragment.this);
                        brandView.bindData(result.mBrandItem);
                        adapter.setHeaderView(brandView);
                    }
                }
                if (result.mSearchItems != null) {
                    adapter.addAll(result.mSearchItems);
                }
                // The empty message depends on all loaded items, not on this page. The default
                // text is used when the server sends no message.
                if (adapter.getDataCount() == 0) {
                    emptyView.showMessageWithButton(TextUtils.isEmpty(result.mMessage) ? "没有找到相关商品" : result.mMessage, null, null, null);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed first page replaces the list with a retry. A failed later page only
                // marks the load-more footer.
                if (requestPage == 1) {
                    emptyView.showLoadFailed(v -> reload());
                } else {
                    adapter.onLoadFailed();
                }
            }

            @Override
            public void onComplete() {
                refreshView.onRefreshComplete();
                adapter.onLoadComplete();
            }
        });
        addRequestToQueue(request);
    }

    /** Switches between one and two products per line and tells the host which mode is shown. */
    public void toggleLayoutMode() {
        // Any style other than one per line counts as two, and flips to one.
        listStyle = SearchResultItem.STYLE_PER_LINE_ONE.equals(listStyle) ? SearchResultItem.STYLE_PER_LINE_TWO : SearchResultItem.STYLE_PER_LINE_ONE;
        applyLayoutManager();
        // The holders differ per mode, so they are all created again.
        recyclerView.setAdapter(adapter);
        // The host learns the new style string through onKeywordSelected.
        if (getActivity() instanceof KeywordSelectedListener) {
            ((KeywordSelectedListener) getActivity()).onKeywordSelected(listStyle);
        }
    }

    private void applyLayoutManager() {
        if (SearchResultItem.STYLE_PER_LINE_TWO.equals(listStyle)) {
            GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer span both columns. Each product takes one.
                    return adapter.isHeaderPosition(position) || adapter.isFooterPosition(position) ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(grid);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * tab stays null until a bar value is chosen. pageTrackData comes from the latest reply.
     */
    public void trackItemClick(int position, SearchResultItem item) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bd/search/result");
        params.put("cat", cat);
        params.put("item_id", item.mIId);
        params.put("tab", tab);
        params.put("keyword", keyword);
        params.put("position", position);
        params.put("page_track_data", pageTrackData);
        params.put("item_track_data", item.mItemTrackData);
        params.put("schr_source", searchSource);
        PageTracker.getInstance().trackGlobalEvent("event_click", params);
    }

    /** Shares a result item through the share board it carries. */
    @Override
    public void onResult(Object result) {
        // Anything passed in must be a SearchResultItem. Items without a share board are ignored.
        SearchResultItem item = (SearchResultItem) result;
        if (item.mShareBoard != null) {
            new ShareDialogBuilder(getActivity(), item.mShareBoard, platform -> ShareTracker.share(getActivity(), platform)).fetchAndShow();
        }
    }

    @Override
    public String getTab() {
        return tab;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public String getCategory() {
        return cat;
    }
}
