/*
 * Shows a two-column grid of items similar to one item, fetched page by page from the
 * recommendation request with scene app_item_related. onCreate reads the item id from the iid
 * extra, wires pull-to-refresh, auto load-more and a title header, then starts the first load.
 * loadSimilarItems sends a request for the current page, and requestListener handles the reply.
 * The fields page and hasMore are shared state: refresh and retry reset page to 1, each non-empty
 * reply sets page to the returned page plus one, and hasMore gates load-more. The empty view
 * switches among loading, no results and failure depending on whether the adapter holds items.
 */
package com.valsaro.minebex.cart.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.cart.adapter.CartFindSimilarAdapter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.model.RecomItemModel;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;
import com.valsaro.beishop.bdbase.request.BdRecomItemRelatedRequest;

import java.util.ArrayList;

@Router(bundleName = "Core", value = {"bd/trade/similar_products"}, login = true)
@TrackingConfig(name = "找相似页面", isolated = true)
public class BdCartFindSimilarPdtActivity extends BdBaseActivity {
    @BindView(R.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    TextView titleView;
    @BindView(R.id.ptr_recycler_view)
    PullToRefreshRecyclerView mPtrRecyclerView;
    private RecyclerView recyclerView;
    // Two columns; built in the field initializer with the activity as its context before onCreate
    // runs.
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
    @BindView(R.id.btn_back_top)
    BackToTopButton mBackTopBtn;
    CartFindSimilarAdapter adapter;
    // Next page to request; a value of 1 marks a fresh load that replaces the list.
    int page = 1;
    int loadedPage = 1;
    // Copied from each non-null reply's mHasMore and read by canLoadMore; a null reply leaves it
    // unchanged.
    boolean hasMore = true;
    private final ArrayList<RecomItemModel> items = new ArrayList<>();
    private int itemId;
    // Shared by every request; all branches read page to tell a first-page reply from a load-more
    // reply.
    private ResultCallback requestListener = new ResultCallback<RecomListRequsetModel>() {
        @Override
        public void onSuccess(RecomListRequsetModel result) {
            if (result != null) {
                LoginTypeManager.setLoginType(result.userLoginType);
                if (result.getList() != null && !result.getList().isEmpty()) {
                    // The first page replaces the list; later pages are appended for load-more.
                    if (page == 1) {
                        adapter.getItems().clear();
                    }
                    adapter.addAll(result.getList());
                    // Paging follows the server: if the reply says page 2, page becomes 3 for the
                    // next load-more.
                    loadedPage = result.mPage;
                    page = result.mPage;
                    page++;
                    adapter.notifyDataSetChanged();
                    // The header title is shown only when the reply carries one, and hidden again
                    // when a later page has none.
                    if (TextUtils.isEmpty(result.title)) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(result.title);
                    }
                } else if (page == 1) {
                    adapter.getItems().clear();
                }

                hasMore = result.mHasMore;
                // Checked after both branches, so an empty list shows the no-results view, whose
                // retry restarts from page 1 with the loading view.
                if (adapter.getItems().isEmpty()) {
                    mEmptyView.showStatusWithImage(R.drawable.img_default_commodity, "亲爱的，暂未找到相似商品", null, null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    page = 1;
                                    mEmptyView.showLoading();
                                    loadSimilarItems();
                                }
                            });
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onComplete() {
            mPtrRecyclerView.onRefreshComplete();
            adapter.onLoadComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            if (adapter.getItems().isEmpty()) {
                mEmptyView.showLoadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadSimilarItems();
                    }
                });
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_cart_find_similar_list);
        String iid = getIntent().getStringExtra("iid");
        // A missing or non-numeric iid leaves itemId at 0, and requests are still sent with it.
        if (!TextUtils.isEmpty(iid) && TextUtils.isDigitsOnly(iid)) {
            itemId = Integer.valueOf(iid);
        }
        mTopBar.setTitle("相似商品");
        recyclerView = mPtrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new GridItemDecoration(
                CommonUtil.dpToPxAppContext(2.0F), CommonUtil.dpToPxAppContext(2.0F), 0, 0));
        adapter = new CartFindSimilarAdapter(this, items);
        adapter.attachScrollListener(recyclerView);
        recyclerView.setAdapter(adapter);
        // Set after the adapter is attached, since the lookup is built from the RecyclerView.
        layoutManager.setSpanSizeLookup(new GridHeaderSpanSizeLookup(recyclerView));
        mPtrRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                page = 1;
                loadSimilarItems();
            }
        });
        // Load-more reuses page as the last successful reply left it, and stops once hasMore is
        // false.
        adapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadSimilarItems();
            }
        };
        mBackTopBtn.setup(mPtrRecyclerView, 20);
        // The title header is built in code at 44dp tall and stays hidden until a reply provides a
        // title.
        titleView = new TextView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPxAppContext(44.0F));
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundColor(getResources().getColor(R.color.bg_base));
        titleView.setTextColor(getResources().getColor(R.color.color_333333));
        titleView.setTextSize(14);
        adapter.setHeaderView(titleView);
        titleView.setVisibility(View.GONE);
        // The adapter and titleView must exist before this first load, because the callback writes
        // to both.
        mEmptyView.showLoading();
        loadSimilarItems();
    }

    // Builds a new request each time from the shared page value and listener; callers set page
    // first, to 1 for a refresh or a retry.
    private void loadSimilarItems() {
        BdRecomItemRelatedRequest request = new BdRecomItemRelatedRequest();
        request.setItemId(itemId)
                .setSceneId("app_item_related")
                .setPage(page)
                .setRequestListener(requestListener);

        addRequestToQueue(request);
    }
}
