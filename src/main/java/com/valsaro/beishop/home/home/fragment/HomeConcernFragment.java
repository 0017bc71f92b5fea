/*
 * Shows a pull-to-refresh list of brand updates: first the followed brands, loaded by a
 * ConcernViewModule placed in the adapter header, and once that module reports them all loaded,
 * paged recommendations fetched with GetConcernRecommendRequest. The fields hasMore,
 * showingRecommend and pageNumber, shared by the load-more helper and the request callbacks,
 * decide where the next page comes from. onFirstLoadData wires the adapter, header and listeners
 * and starts the first load; a pull resets this state and reloads through the header module. On
 * pause, items scrolled into view since the last report are sent as one exposure event.
 */
package com.valsaro.beishop.home.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeConcernAdapter;
import com.valsaro.beishop.home.home.model.HomeConcernModel;
import com.valsaro.beishop.home.home.model.HomeConcernList;
import com.valsaro.beishop.home.home.request.GetConcernRecommendRequest;
import com.valsaro.beishop.home.home.viewmodule.concern.ConcernViewModule;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeConcernFragment extends BdBaseFragment {
    HomeConcernAdapter adapter;
    Context context;
    EmptyView emptyView;
    ConcernViewModule headerModule;
    private LinearLayout headerContainer;
    /**
     * True while the recommendation source reports more pages; only consulted once
     * showingRecommend is set.
     */
    boolean hasMore = false;
    /**
     * Adapter position up to which items have already been reported as exposed; onPause reports
     * from here and then advances it.
     */
    private int lastReportedPosition = 0;
    /**
     * Next recommendation page to request; starts at 1 and goes up by one after each non-empty
     * successful page.
     */
    int pageNumber = 1;
    private RecyclerView recyclerView;
    PullToRefreshRecyclerView refreshView;
    /**
     * False while followed brands are listed; set once the header module has loaded them all,
     * which switches load-more and the exposure event name to recommendations.
     */
    boolean showingRecommend = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        this.mFragmentView = layoutInflater.inflate(R.layout.fragment_concern, viewGroup, false);
        this.refreshView = (PullToRefreshRecyclerView) this.mFragmentView.findViewById(R.id.ptr_concern);
        this.emptyView = (EmptyView) this.mFragmentView.findViewById(R.id.empty_view);
        return this.mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        EmptyView emptyView = this.emptyView;
        if (emptyView != null) {
            // The header module's onFirstPageLoaded callback later hides this view (8 is GONE).
            emptyView.showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HomeConcernAdapter homeConcernAdapter = this.adapter;
        if (homeConcernAdapter != null) {
            RecyclerView recyclerView = this.recyclerView;
            // With no laid-out rows there is nothing visible to report.
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = homeConcernAdapter.firstPosition;
                if (firstPosition < 0) {
                    return;
                }
                int findLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int lastReported = this.lastReportedPosition;
                // Reports only when the last visible position has moved past what was already
                // reported, so scrolling back up sends nothing new.
                if (lastReported < findLastVisibleItemPosition) {
                    // The range never starts before firstPosition. With lastReportedPosition 0,
                    // firstPosition 1 and last visible 6, the loop covers positions 1 to 5, leaves
                    // the last visible item for a later report, and the next report starts at 6.
                    if (lastReported < firstPosition) {
                        this.lastReportedPosition = firstPosition;
                    }
                    if (homeConcernAdapter.getItems() != null && homeConcernAdapter.getItems().size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        // The size bound keeps the index inside the item list and null entries are
                        // skipped; each item appends brand id, a bar, its track data and a comma,
                        // as in "12|abc,34|def,".
                        for (int position = this.lastReportedPosition; position < findLastVisibleItemPosition && position < homeConcernAdapter.getItems().size(); position++) {
                            if (homeConcernAdapter.getItems().get(position) != null) {
                                HomeConcernModel homeConcernModel = homeConcernAdapter.getItems().get(position);
                                sb.append(homeConcernModel.mBrandId);
                                sb.append("|");
                                sb.append(homeConcernModel.mItemTrackData);
                                sb.append(",");
                            }
                        }
                        // Advanced even when every entry was null, so those positions are not
                        // reported later.
                        this.lastReportedPosition = findLastVisibleItemPosition;
                        HashMap hashMap = new HashMap();
                        // The event name depends on whether the list has switched to
                        // recommendations.
                        if (this.showingRecommend) {
                            hashMap.put("e_name", "推荐的品牌动态列表_曝光");
                        } else {
                            hashMap.put("e_name", "关注的品牌动态列表_曝光");
                        }
                        PageToStringHelpClass pageToStringHelpClass = new PageToStringHelpClass();
                        pageToStringHelpClass.ids = sb.toString();
                        // sourceTab, which the recommendation callbacks set from each page's track
                        // data, travels with the ids string as the single list entry.
                        pageToStringHelpClass.track_data = homeConcernAdapter.sourceTab;
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(pageToStringHelpClass);
                        hashMap.put("list", arrayList);
                        PageTracker.getInstance().trackGlobalEvent("list_show", hashMap);
                    }
                }
            }
        }
    }

    private void onPullRefresh(PullToRefreshBase pullToRefreshBase) {
        // Back to the start of the followed list: page 1, empty adapter, no recommendation state;
        // the header module then reloads, and reaching its end switches to recommendations again.
        this.pageNumber = 1;
        this.adapter.clearItems();
        this.hasMore = false;
        this.showingRecommend = false;
        this.headerModule.refresh();
    }

    @Override
    public void onFirstLoadData() {
        this.adapter = new HomeConcernAdapter(this.context);
        this.refreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<RecyclerView>) new PullToRefreshBase.OnRefreshListener() {
            @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
            public final void onRefresh(PullToRefreshBase pullToRefreshBase) {
                HomeConcernFragment.this.onPullRefresh(pullToRefreshBase);
            }
        });
        this.recyclerView = this.refreshView.getRefreshableView();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // Decides at each scroll to the end which source supplies the next page.
        this.adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper
            public boolean canLoadMore() {
                // More can load while followed brands are still listed, or while recommendations
                // report more pages; showingRecommend true with hasMore false stops loading.
                return HomeConcernFragment.this.hasMore || !HomeConcernFragment.this.showingRecommend;
            }

            @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper
            public void onLoadMore() {
                // Recommendation pages are fetched here after the switch while more remain;
                // otherwise the header module loads the next followed page.
                if (HomeConcernFragment.this.hasMore && HomeConcernFragment.this.showingRecommend) {
                    GetConcernRecommendRequest getConcernRecommendRequest = new GetConcernRecommendRequest();
                    getConcernRecommendRequest.setPage(HomeConcernFragment.this.pageNumber);
                    getConcernRecommendRequest.setRequestListener(new ResultCallback<HomeConcernList>() {
                        @Override // com.valsaro.minebex.net.ResultCallback
                        public void onComplete() {
                            HomeConcernFragment.this.adapter.onLoadComplete();
                        }

                        @Override // com.valsaro.minebex.net.ResultCallback
                        public void onSuccess(HomeConcernList homeConcernList) {
                            // A null, failed or empty page changes nothing, so pageNumber stays
                            // and the same page is asked for next time.
                            if (homeConcernList != null && homeConcernList.mSuccess && homeConcernList.mHomeConcernList != null && !homeConcernList.mHomeConcernList.isEmpty()) {
                                HomeConcernFragment.this.adapter.sourceTab = homeConcernList.mPageTrackData;
                                HomeConcernFragment.this.adapter.addAll(homeConcernList.mHomeConcernList);
                                HomeConcernFragment.this.hasMore = homeConcernList.mHasMore;
                                HomeConcernFragment.this.pageNumber++;
                            }
                        }

                        @Override // com.valsaro.minebex.net.ResultCallback
                        public void onError(Exception exc) {
                            // The exception text is passed to c.a; paging state is left unchanged.
                            com.dovar.dtoast.c.a(HomeConcernFragment.this.context, exc.toString());
                        }
                    });
                    HomeConcernFragment.this.addRequestToQueue(getConcernRecommendRequest);
                } else if (HomeConcernFragment.this.headerModule != null) {
                    HomeConcernFragment.this.headerModule.loadConcernList();
                }
            }
        };
        this.recyclerView.setAdapter(this.adapter);
        this.headerContainer = new LinearLayout(getActivity());
        // Full-width, wrap-height vertical container that the header module fills and the adapter
        // shows as its header.
        this.headerContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.headerContainer.setOrientation(1);
        this.adapter.setHeaderView(this.headerContainer);
        this.headerModule = new ConcernViewModule(this.context, this.headerContainer, R.layout.layout_module_concern_header);
        // Module and fragment share the same adapter.
        this.headerModule.adapter = this.adapter;
        this.headerModule.listener = new ConcernViewModule.ConcernListener() {
            @Override // com.valsaro.beishop.home.home.viewmodule.concern.ConcernViewModule.ConcernListener
            public void onLoadMoreComplete() {
                // Ends the adapter's pending load for followed-brand pages, as the recommendation
                // callbacks do for theirs.
                HomeConcernFragment.this.adapter.onLoadComplete();
            }

            @Override // com.valsaro.beishop.home.home.viewmodule.concern.ConcernViewModule.ConcernListener
            public void onFirstPageLoaded() {
                HomeConcernFragment.this.emptyView.setVisibility(8);
            }

            @Override // com.valsaro.beishop.home.home.viewmodule.concern.ConcernViewModule.ConcernListener
            public void onPageLoaded() {
                // Each loaded page of followed brands ends a running pull refresh.
                HomeConcernFragment.this.refreshView.onRefreshComplete();
            }

            @Override // com.valsaro.beishop.home.home.viewmodule.concern.ConcernViewModule.ConcernListener
            public void onLoadedAll(int loadedCount) {
                HomeConcernFragment.this.showingRecommend = true;
                GetConcernRecommendRequest getConcernRecommendRequest = new GetConcernRecommendRequest();
                getConcernRecommendRequest.setPage(HomeConcernFragment.this.pageNumber);
                getConcernRecommendRequest.setRequestListener(new ResultCallback<HomeConcernList>() {
                    @Override // com.valsaro.minebex.net.ResultCallback
                    public void onComplete() {
                        HomeConcernFragment.this.adapter.onLoadComplete();
                    }

                    @Override // com.valsaro.minebex.net.ResultCallback
                    public void onSuccess(HomeConcernList homeConcernList) {
                        if (homeConcernList != null && homeConcernList.mSuccess && homeConcernList.mHomeConcernList != null && !homeConcernList.mHomeConcernList.isEmpty()) {
                            HomeConcernFragment.this.adapter.sourceTab = homeConcernList.mPageTrackData;
                            HomeConcernFragment.this.adapter.addAll(homeConcernList.mHomeConcernList);
                            HomeConcernFragment.this.hasMore = homeConcernList.mHasMore;
                            HomeConcernFragment.this.pageNumber++;
                        }
                    }

                    @Override // com.valsaro.minebex.net.ResultCallback
                    public void onError(Exception exc) {
                        com.dovar.dtoast.c.a(HomeConcernFragment.this.context, exc.toString());
                    }
                });
                HomeConcernFragment.this.addRequestToQueue(getConcernRecommendRequest);
                // The adapter's offset takes the number of followed items reported as loaded.
                HomeConcernFragment.this.adapter.offset = loadedCount;
            }
        };
        // Starts the first followed-brand load; the rest follows from the listener callbacks.
        this.headerModule.refresh();
    }
}
