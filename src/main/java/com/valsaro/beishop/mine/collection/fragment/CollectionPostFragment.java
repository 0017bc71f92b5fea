/*
 * Shows the user's collected posts in a two-column staggered grid with pull-to-refresh, automatic
 * load-more and a retry view. onCreateView builds the list, wires the refresh and load-more hooks
 * and requests page 1; loadPosts sends a request for the current page to one shared callback. The
 * fields page and hasMore are shared by the refresh path, the load-more path and that callback, so
 * every refresh must set page to 1 before calling loadPosts. That is how the callback knows to
 * replace the list rather than append to it.
 */
package com.valsaro.beishop.mine.collection.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseFragment;
import com.valsaro.beishop.bdbase.multitype.core.ItemConverter;
import com.valsaro.beishop.bdbase.multitype.core.MultiTypeAdapter;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.listener.CollectionRefreshable;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;
import com.valsaro.beishop.mine.collection.provider.PostItemProvider;
import com.valsaro.beishop.mine.collection.request.GetPostsResultRequest;

@TrackingConfig
public class CollectionPostFragment extends BdBaseFragment implements CollectionRefreshable {

    public static CollectionPostFragment newInstance() {
        return new CollectionPostFragment();
    }

    PullToRefreshRecyclerView pullToRefreshView;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_collectionpost_list, container, false);

        pullToRefreshView = view.findViewById(R.id.post_rcv);
        emptyView = view.findViewById(R.id.post_emtpy_view);

        recyclerView = pullToRefreshView.getRefreshableView();
        // Two vertical columns; GAP_HANDLING_NONE stops the layout manager from moving items
        // around on its own to fill gaps between columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Both values are 9dp converted to pixels; the decoration below sizes every item's margins
        // from the first one.
        recyclerView.addItemDecoration(new PageStaggeredSpacesItemDecoration(CommonUtil.dpToPxAppContext(9.0F), CommonUtil.dpToPxAppContext(9.0F)));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Clears cached column assignments only once scrolling stops, so the next layout
                // can rebalance the columns without items jumping mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.invalidateSpanAssignments();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        adapter = new MultiTypeAdapter(getActivity());
        // Each list item is a FeedItem; the converter hands the provider the post inside it.
        adapter.register("post", new PostItemProvider(true,this), new ItemConverter() {
            @Override
            public MineBexBaseModel convert(Object item) {
                return ((DiscoveryHomeDTO.FeedItem) item).post;
            }
        });

        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Resetting page makes the callback clear the old items instead of appending to
                // them.
                page = 1;
                loadPosts();
            }
        });


        // hasMore starts false and changes only in the callback's onSuccess, so load-more stays
        // off until the first page reports more data.
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadPosts();
            }
        };

        recyclerView.setAdapter(adapter);

        BackToTopButton backToTopButton = view.findViewById(R.id.back_top);
        backToTopButton.setup(pullToRefreshView, 10);
        // Initial load of the first page when the view is created.
        page = 1;
        loadPosts();

        return view;
    }

    /**
     * Number of the next page to request; it starts at 1 and grows by one after each successful
     * response.
     */
    protected int page = 1;
    boolean hasMore = false;

    /**
     * One callback instance serves every request, so its hasData flag carries over between loads
     * and refreshes.
     */
    private ResultCallback requestListener = new ResultCallback<DiscoveryHomeDTO>() {

        // Set on the first successful response and never reset; until then, onComplete does not
        // show the empty message.
        private boolean hasData;

        @Override
        public final void onSuccess(DiscoveryHomeDTO discoveryHomeDTO) {
            // A null or non-list response returns here without touching the list, the indicators
            // or page.
            if (discoveryHomeDTO == null || !(discoveryHomeDTO instanceof ListContainer)) {
                return;
            }
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            hasData = true;
            hasMore = discoveryHomeDTO.hasMore;
            // page == 1 marks a first load or a refresh. For example, after pages 1 and 2 have
            // loaded, page is 3. A pull-to-refresh sets it to 1, so this response clears the
            // items, adds page 1 and leaves page at 2.
            if (page == 1) {
                pullToRefreshView.onRefreshComplete();
                adapter.clearItems();
            } else {
                adapter.onLoadComplete();
            }
            // Advanced before the items are appended, so the next loadPosts asks for the following
            // page.
            page++;

            adapter.items.addAll(discoveryHomeDTO.getList());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
            // The empty message appears only after at least one success has run and the list is
            // still empty.
            if (hasData && adapter.items.isEmpty()) {
                emptyView.showMessageWithButton("暂无收藏的心得", "", "逛逛好物心得", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the discovery home screen through the router, then closes the
                        // current activity.
                        Intent i = ChatNavigator.getRouterIntent(getActivity());
                        i.putExtra("router_target", "bd/discovery/home");
                        ChatNavigator.startRouterIntent(getActivity(), i);
                        getActivity().finish();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            // Stops whichever indicator this request started; page is left unchanged, so the retry
            // button asks for the same page again.
            if (page == 1) {
                pullToRefreshView.onRefreshComplete();
            } else {
                adapter.onLoadComplete();
            }
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.showLoadFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPosts();
                }
            });
        }

    };

    void loadPosts() {
        GetPostsResultRequest request = new GetPostsResultRequest();
        request.setRequestListener(requestListener);
        request.setPage(page);
        addRequestToQueue(request);
    }


    /**
     * Refresh triggered from outside through CollectionRefreshable; the loading dialog it shows is
     * dismissed in the callback's onComplete.
     */
    @Override
    public void onRefresh() {
        showLoadingDialog();
        page = 1;
        loadPosts();
    }

    /**
     * Gives the outer columns a full spacing on their outside edge and a half spacing between
     * columns, so inner gaps add up to one full spacing. With a space of 18px, half is 9. The left
     * column gets left 18 and right 9, the right column gets left 9 and right 18, and the gap
     * between them is 18. An odd space loses a pixel when it is halved.
     */
    public class PageStaggeredSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int halfSpacing;
        private int spacing;
        private int verticalSpacing;

        public PageStaggeredSpacesItemDecoration(int space, int verticalSpacing) {
            this.halfSpacing = space / 2;
            this.spacing = space;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            boolean processed = false;
            int position = parent.getChildAdapterPosition(view); // item position
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();

            boolean isColumnStart = false;
            boolean isColumnEnd = false;
            // With two spans, column 0 is the start and column 1 is the end, because (1 + 1) % 2
            // == 0; with a single span, one column is both.
            if (column == 0) {
                isColumnStart = true;
            }
            if ((column + 1) % spanCount == 0) {
                isColumnEnd = true;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();

            // Full-span items get no offsets at all.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
                processed = true;
                outRect.set(0, 0, 0, 0);
            } else if (position == 2 || position == 3) {
                processed = true;
                outRect.top = spacing;
                outRect.bottom = halfSpacing;
                outRect.left = isColumnStart ? spacing : halfSpacing;
                outRect.right = isColumnEnd ? spacing : halfSpacing;
            } else if (adapter instanceof BaseRecyclerViewAdapter) {
                BaseRecyclerViewAdapter rAdapter = (BaseRecyclerViewAdapter) adapter;
                if (rAdapter.isHeaderPosition(position)) {
                    processed = true;
                    outRect.set(0, 0, 0, halfSpacing);
                } else if (rAdapter.isFooterPosition(position)) {
                    processed = true;
                    outRect.set(0, halfSpacing, 0, 0);
                }
            }
            // Default case: half spacing above and below, so two items stacked in a column end up
            // one full spacing apart.
            if (!processed) {
                outRect.top = halfSpacing;
                outRect.bottom = halfSpacing;
                outRect.left = isColumnStart ? spacing : halfSpacing;
                outRect.right = isColumnEnd ? spacing : halfSpacing;
            }
        }
    }
}
