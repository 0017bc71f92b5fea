package com.valsaro.beishop.mine.address.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;
import com.valsaro.beishop.mine.address.model.AddressList;
import com.valsaro.beishop.mine.address.request.GetAddressListRequest;
import com.valsaro.beishop.mine.address.views.AddressManagerSearchBar;

import java.util.ArrayList;

final class AddressManagerFragment$1 extends RecyclerViewStrategy<Address, AddressList> {
    final AddressManagerFragment this$0;

    AddressManagerFragment$1(AddressManagerFragment fragment) {
        super();
        this.this$0 = fragment;
    }

    @Override
    public final LoadingRequest<AddressList> createRequest(int page) {
        // Pages hold 20 items. The keyword is added only when it is non-empty, so an empty search
        // lists every address.
        GetAddressListRequest request = new GetAddressListRequest().setPage(page).setPageSize(20);
        String keyword = this.this$0.keyword;
        if (!TextUtils.isEmpty(keyword)) {
            request.mUrlParams.put("keyword", keyword);
        }

        return request;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.member_fragment_addresses, container, false);

        // These fragment fields are assigned here because the fragment's own code uses
        // addAddressView and searchBar after the base view is created.
        this.this$0.addAddressView = root.findViewById(R.id.tv_add_address);
        this.this$0.addAddressView.setOnClickListener(this.this$0.addAddressClickListener);
        this.this$0.searchBar = (AddressManagerSearchBar)root.findViewById(R.id.address_manager_search_bar);
        this.this$0.searchBar.setListener(this.this$0.searchListener);
        this.recyclerRefreshView = (PullToRefreshRecyclerView)root.findViewById(R.id.auto_load);
        this.emptyView = (EmptyView)root.findViewById(R.id.ev_empty);
        this.recyclerView = this.recyclerRefreshView.getRefreshableView();
        this.backToTopButton = (BackToTopButton)root.findViewById(R.id.back_top);
        RecyclerView.LayoutManager manager = this.createLayoutManager();
        if((manager != null) && (manager instanceof GridLayoutManager)) {
            ((GridLayoutManager)manager).setSpanSizeLookup(new GridHeaderSpanSizeLookup(this.recyclerView));
        }

        this.recyclerView.setLayoutManager(manager);
        this.recyclerAdapter = this.createRecyclerAdapter();
        this.recyclerAdapter.attachScrollListener(this.recyclerView);
        View headerView = this.createHeaderView(inflater, this.recyclerView);
        if(headerView != null) {
            this.recyclerAdapter.setHeaderView(headerView);
        }

        // dataList shares the adapter's item list, so the strategy and the adapter see the same
        // rows.
        this.dataList = this.recyclerAdapter.getItems();
        if(this.dataList == null) {
            this.dataList = new ArrayList<>();
            this.recyclerAdapter.addAll(this.dataList);
        }

        this.recyclerView.setAdapter(this.recyclerAdapter);
        this.recyclerRefreshView.setOnRefreshListener(new AddressManagerFragment$1$1(this));
        // A custom load-more helper is installed so that paging goes through createRequest, which
        // applies the current keyword.
        this.recyclerAdapter.loadMoreHelper = new AddressManagerFragment$1$2(this);
        this.requestListener = this.createResponseListener();
        // Setting refreshCallback to the adapter means base-class refresh results update this
        // list.
        this.refreshCallback = this.recyclerAdapter;
        return root;
    }

    @Override
    public final ResultCallback<AddressList> createResponseListener() {
        return new AddressManagerFragment$1$3(this);
    }

    @Override
    public final PageRecyclerViewAdapter<Address> createRecyclerAdapter() {
        // The adapter is kept on the fragment too, because the update and delete callbacks edit
        // adapter.items directly.
        this.this$0.adapter = new AddressAdapter(this.this$0.activity, this.this$0.addresses, this.this$0.addressType);
        this.this$0.adapter.listener = new AddressManagerFragment$1$4(this);
        return this.this$0.adapter;
    }

    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.this$0.getContext());
    }

    protected final void updateHasMore(AddressList data) {
        if(data != null) {
            // This uses integer division. For example, with mCount 45 and mPageSize 20, 45/20 = 2,
            // so pages 1 and 2 have more and page 3 does not. A zero mPageSize would throw.
            this.hasMore = this.currentPage <= data.mCount / data.mPageSize;
        }
    }
}
