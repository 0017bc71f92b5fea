/*
 * Lists a user's delivery addresses inside AddressActivity, page by page, with keyword search,
 * pull-to-refresh and a button to add an address. AddressListStrategy builds the views and the
 * adapter, and creates each page request from the fragment's keyword. AddressListCallback appends
 * each response, advances currentPage and then picks how to end loading: the refresh or load-more
 * spinner, the empty screen or the network-failure screen. The fragment and its nested helpers
 * share keyword, addressType, adapter and addAddressView, while the strategy's currentPage and
 * hasMore drive load-more. Results from AddressItemActivity come back through onActivityResult,
 * which either reloads the list or returns the chosen address to the calling activity.
 */
package com.valsaro.beishop.mine.address.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.recyclerview.GridHeaderSpanSizeLookup;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;
import com.valsaro.beishop.mine.address.model.AddressList;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;
import com.valsaro.beishop.mine.address.request.GetAddressListRequest;
import com.valsaro.beishop.mine.address.views.AddressManagerSearchBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackingConfig(name = "地址管理")
public class AddressManagerFragment extends FrameFragment {
    /**
     * Index waiting for updateCallback to mark as the default; -1 means none, and the callback
     * resets it to -1 after use even when the index was out of range.
     */
    private int defaultPosition = -1;
    /**
     * Index of the row deleteCallback removes once the server reports success; -1 means none
     * pending.
     */
    private int deletePosition = -1;
    /**
     * Search filter sent as the keyword URL parameter on every page request; empty means the
     * unfiltered list, and pull-to-refresh sets it back to empty.
     */
    String keyword = "";
    /**
     * Taken from the "aid" argument; getInt yields 0 when the key is absent, and 0 turns off the
     * address_delete checks in both callbacks.
     */
    private int addressId;
    AddressActivity activity;
    View addAddressView;
    /**
     * Also serves as the request code for the add-address screen, so it decides which branch of
     * onActivityResult handles that result; it is passed to the adapter as well.
     */
    int addressType;
    AddressAdapter adapter;
    final List<Address> addresses = new ArrayList<>();
    AddressManagerSearchBar searchBar;

    /**
     * Bound to the search bar in createView; each text it reports goes through search.
     */
    final AddressManagerSearchBar.SearchListener searchListener = text -> search(text);

    public AddressManagerFragment() {
    }

    /**
     * activity and addressType are assigned before the base onCreateView, because
     * createRecyclerAdapter reads both when the adapter is built; reload then starts the first
     * page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.addressId = this.getArguments().getInt("aid");
        this.activity = (AddressActivity)this.getActivity();
        Bundle args = this.getArguments();
        // "type" may arrive as any object, so it is parsed from its string form: "0" gives 0, and
        // a value such as "abc" throws and falls back to 1. Only when "type" is missing is the int
        // "address_type" read, with default 1.
        if (args.get("type") != null) {
            try {
                this.addressType = Integer.parseInt(args.get("type").toString());
            } catch (Exception e) {
                this.addressType = 1;
            }
        } else {
            this.addressType = args.getInt("address_type", 1);
        }

        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.reload();
        return root;
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new AddressListStrategy(this);
    }

    /**
     * Logs a page event tagged with the router path, then stores the keyword and reloads; since
     * createRequest reads keyword for every page, later load-more pages keep the same filter.
     */
    private void search(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/user/delivery_address");
        AnalyseManager2.getTracker().onPageStartWithParams("搜索框点击", params);

        this.keyword = keyword;
        this.reload();
    }

    /**
     * Acts only when the adapter is null or has no items and an empty view exists; the bottom add
     * button is hidden then because the empty screen's button uses the same listener.
     */
    public final void showEmptyView(AddressAdapter adapter, EmptyView emptyView) {
        if ((adapter == null || adapter.isEmpty2()) && emptyView != null) {
            emptyView.showContent(R.drawable.img_default_bill, "您还没有地址，赶快去添加吧",
                    "", "新增地址", addAddressClickListener);
            this.addAddressView.setVisibility(View.GONE);
        }
    }

    /**
     * resultCode -1 equals Activity.RESULT_OK. Request code 1 comes from opening a row in
     * AddressItemActivity, or from adding while addressType is 1: an address_changed event is
     * posted if the returned address has the "aid" id, then the list reloads and a loading dialog
     * is shown. Request code 0, used by adding when addressType is 0, hands the new address
     * straight back to the caller and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        Address address;
        if (requestCode == 1 && resultCode == -1) {
            address = (Address)data.getParcelableExtra("address");
            if (address != null && address.mId == this.addressId) {
                HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                event.success = true;
                event.message = "address_changed";
                EventBus.getDefault().post(event);
            }

            if (this.activity != null) {
                this.reload();
                this.showLoadingDialog();
            }
        } else if (requestCode == 0 && resultCode == -1) {
            address = (Address)data.getParcelableExtra("address");
            intent = new Intent();
            intent.putExtra("address", address);
            this.getActivity().setResult(-1, intent);
            this.getActivity().finish();
        }
    }

    /**
     * On success, a pending defaultPosition becomes the only default row. Then, when an aid was
     * given and no row has that id, an address_delete event is posted. Errors go to
     * handleException, and the loading dialog is dismissed on error and on completion.
     */
    private ResultCallback<AddressUpdateData> updateCallback = new ResultCallback<AddressUpdateData>() {
        @Override
        public void onSuccess(AddressUpdateData result) {
            if (defaultPosition >= 0) {
                int position = defaultPosition;
                List<Address> items = adapter.items;
                if (items != null && !items.isEmpty() && position >= 0 && position < items.size()) {
                    // only the address at the chosen position is marked as default
                    for (int index = 0; index < items.size(); index++) {
                        if (index == position) {
                            items.get(index).mIsDefault = 1;
                        } else {
                            items.get(index).mIsDefault = 0;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                defaultPosition = -1;
            }

            // Only the rows in adapter.items are searched; a null or empty list counts as not
            // containing the id.
            if (addressId != 0) {
                boolean isContain = false;
                List<Address> items = adapter.items;
                if (items != null && !items.isEmpty()) {
                    for (Address item : items) {
                        if (item.mId == addressId) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain) {
                    HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                    event.success = true;
                    event.message = "address_delete";
                    EventBus.getDefault().post(event);
                }
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
    /**
     * On a true success flag, removes the row at deletePosition if that index is still in range,
     * rechecks the empty screen and posts address_delete when the aid row is gone, as
     * updateCallback does. A false flag passes result.message to com.dovar.dtoast.c.a and
     * dismisses the dialog.
     */
    private final ResultCallback<CommonData> deleteCallback = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                if (deletePosition >= 0) {
                    int position = deletePosition;
                    List<Address> items = adapter.items;
                    if (items != null && !items.isEmpty() && position >= 0 && position < items.size()) {
                        items.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    deletePosition = -1;
                }

                if (activity != null) {
                    // The removal may have emptied the list, so the empty screen is checked again;
                    // showEmptyView does nothing while rows remain.
                    showEmptyView(adapter, getEmptyView());
                }

                if (addressId != 0) {
                    boolean isContain = false;
                    List<Address> items = adapter.items;
                    if (items != null && !items.isEmpty()) {
                        for (Address item : items) {
                            if (item.mId == addressId) {
                                isContain = true;
                                break;
                            }
                        }
                    }
                    if (!isContain) {
                        HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                        event.success = true;
                        event.message = "address_delete";
                        EventBus.getDefault().post(event);
                    }
                }

            } else {
                com.dovar.dtoast.c.a(getActivity(), result.message);
                dismissLoadingDialog();
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };
    /**
     * The request code is addressType, so with the default 1 the result reloads the list, and with
     * 0 the new address is returned to the caller.
     */
    final View.OnClickListener addAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddressManagerFragment.this.getActivity(), AddressItemActivity.class);
            AddressManagerFragment.this.startActivityForResult(intent, AddressManagerFragment.this.addressType);
            AddressManagerFragment.this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };

    /**
     * Loads pages of AddressList into the fragment's AddressAdapter; the fragment reference
     * supplies the keyword, views and adapter it shares with the fragment.
     */
    static final class AddressListStrategy extends RecyclerViewStrategy<Address, AddressList> {
        final AddressManagerFragment fragment;

        AddressListStrategy(AddressManagerFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public final LoadingRequest<AddressList> createRequest(int page) {
            // Pages hold 20 rows; the keyword parameter is added only when non-empty, so a cleared
            // search asks for the unfiltered list.
            GetAddressListRequest request = new GetAddressListRequest().setPage(page).setPageSize(20);
            String keyword = this.fragment.keyword;
            if (!TextUtils.isEmpty(keyword)) {
                request.mUrlParams.put("keyword", keyword);
            }

            return request;
        }

        /**
         * Besides filling the base strategy's fields, it binds the fragment's add button and
         * search bar; AddressListCallback makes the add button visible only once the adapter holds
         * rows.
         */
        @Override
        public final View createView(LayoutInflater inflater, ViewGroup container) {
            ViewGroup root = (ViewGroup)inflater.inflate(R.layout.member_fragment_addresses, container, false);

            this.fragment.addAddressView = root.findViewById(R.id.tv_add_address);
            this.fragment.addAddressView.setOnClickListener(this.fragment.addAddressClickListener);
            this.fragment.searchBar = (AddressManagerSearchBar)root.findViewById(R.id.address_manager_search_bar);
            this.fragment.searchBar.setListener(this.fragment.searchListener);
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

            // If the adapter reports no list, an empty one is created and added, so dataList is
            // never null afterwards.
            this.dataList = this.recyclerAdapter.getItems();
            if(this.dataList == null) {
                this.dataList = new ArrayList<>();
                this.recyclerAdapter.addAll(this.dataList);
            }

            this.recyclerView.setAdapter(this.recyclerAdapter);
            this.recyclerRefreshView.setOnRefreshListener(new PullRefreshListener(this));
            // Load-more requests and all responses are routed to the helpers below;
            // requestListener is the single AddressListCallback.
            this.recyclerAdapter.loadMoreHelper = new AddressLoadMoreHelper(this);
            this.requestListener = this.createResponseListener();
            this.refreshCallback = this.recyclerAdapter;
            return root;
        }

        @Override
        public final ResultCallback<AddressList> createResponseListener() {
            return new AddressListCallback(this);
        }

        @Override
        public final PageRecyclerViewAdapter<Address> createRecyclerAdapter() {
            // The adapter is kept on the fragment as well, because the update and delete callbacks
            // and showEmptyView work on it directly.
            this.fragment.adapter = new AddressAdapter(this.fragment.activity, this.fragment.addresses, this.fragment.addressType);
            this.fragment.adapter.listener = new AddressItemActionListener(this);
            return this.fragment.adapter;
        }

        @Override
        public final RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(this.fragment.getContext());
        }

        /**
         * Called before currentPage is incremented, so it compares the page just received with
         * mCount / mPageSize in integer division. With mCount 45 and mPageSize 20 the limit is 2:
         * hasMore is true after pages 1 and 2 and false after page 3. With mCount 40 the limit is
         * still 2, so page 3 may be requested. A null response leaves hasMore unchanged; a zero
         * mPageSize throws ArithmeticException.
         */
        protected final void updateHasMore(AddressList data) {
            if(data != null) {
                this.hasMore = this.currentPage <= data.mCount / data.mPageSize;
            }
        }
    }

    static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
        final AddressListStrategy strategy;

        PullRefreshListener(AddressListStrategy strategy) {
            super();
            this.strategy = strategy;
        }

        @Override
        public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // clear the search input before reloading
            EditText searchText = ((EditText)strategy.fragment.searchBar.findViewById(R.id.et_search_text));
            if(searchText != null) {
                searchText.setText("");
            }

            // Clearing only the text box would leave createRequest filtering by the old keyword,
            // so keyword is emptied too before the refresh.
            strategy.fragment.keyword = "";
            strategy.refresh();
        }
    }

    static class AddressLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
        final AddressListStrategy strategy;

        AddressLoadMoreHelper(AddressListStrategy strategy) {
            super();
            this.strategy = strategy;
        }

        @Override
        public boolean canLoadMore() {
            return strategy.hasMore;
        }

        /**
         * currentPage already points past the last loaded page because onSuccess increments it, so
         * this asks for the next page; the response reaches the same AddressListCallback as every
         * other page.
         */
        @Override
        public void onLoadMore() {
            LoadingRequest request = strategy.createRequest(strategy.currentPage);
            if(request != null) {
                request.setLoadingType(2);
                request.setRequestListener(strategy.requestListener);
                strategy.requestHandler.addRequest(request);
            }
        }
    }

    /**
     * One instance handles every page response. hasData becomes true on the first non-null
     * response and is never reset, so the network-failure screen can appear only before any such
     * response.
     */
    static final class AddressListCallback implements ResultCallback<AddressList> {
        final AddressListStrategy strategy;
        private boolean hasData;
        /**
         * This holds the page the last response was for, starting at 1. It decides whether to end the
         * pull-to-refresh or the load-more spinner.
         */
        private int page;

        AddressListCallback(AddressListStrategy strategy) {
            super();
            this.strategy = strategy;
            this.hasData = false;
            this.page = 1;
        }

        @Override
        public final void onSuccess(AddressList result) {
            // Recorded before the increment below, so onComplete knows which page this response
            // was for.
            this.page = strategy.currentPage;
            if(result != null) {
                this.hasData = true;
                // A first-page response replaces the rows instead of appending, which is how
                // refresh and search drop stale rows.
                if(strategy.currentPage == 1) {
                    strategy.recyclerAdapter.clearItems();
                }

                strategy.updateHasMore(result);
                strategy.recyclerAdapter.getItems().addAll(result.getList());
                // currentPage advances only while the adapter holds rows; an empty first page
                // keeps it at 1.
                if((strategy.recyclerAdapter.getItems() != null) && (strategy.recyclerAdapter.getItems().size() > 0)) {
                    ++strategy.currentPage;
                    strategy.fragment.addAddressView.setVisibility(View.VISIBLE);
                }

                strategy.recyclerAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void onError(Exception e) {
            // Recorded on error as well, so onComplete stops the right spinner.
            this.page = strategy.currentPage;
        }

        @Override
        public final void onComplete() {
            // Page 1 ends the pull-to-refresh spinner; any later page ends the adapter's load-more
            // state.
            if(this.page == 1) {
                strategy.recyclerRefreshView.onRefreshComplete();
            }
            else {
                strategy.fragment.adapter.onLoadComplete();
            }

            // If no response has arrived and the list is empty, the network-failure screen with a
            // retry action is shown. If the list is empty while the search bar has text, a
            // not-found screen without an action appears; with an empty search bar, the
            // add-address empty screen appears. A list with rows shows none of these.
            if(!this.hasData) {
                if(strategy.recyclerAdapter.isEmpty2()) {
                    strategy.fragment.dismissLoadingDialog();
                    strategy.emptyView.showStatus(R.drawable.img_default_universal, R.string.common_tips_network_fail, -1,
                            new RetryClickListener(this));
                }
            }
            else if(strategy.recyclerAdapter.isEmpty2()) {
                if(!TextUtils.isEmpty(strategy.fragment.searchBar.getCurrentText())) {
                    if((strategy.fragment.adapter == null || strategy.fragment.adapter.isEmpty2()) && strategy.emptyView != null) {
                        strategy.emptyView.showContent(R.drawable.img_nodetail, "没有找到对应地址", "", "", null);
                    }
                }
                else {
                    strategy.fragment.showEmptyView(strategy.fragment.adapter, strategy.emptyView);
                }

                strategy.fragment.dismissLoadingDialog();
            }

            strategy.fragment.dismissLoadingDialog();
        }
    }

    static final class RetryClickListener implements View.OnClickListener {
        private AddressListCallback callback;

        RetryClickListener(AddressListCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public final void onClick(View v) {
            // Retry reruns the strategy's refresh, with the keyword left as it was.
            callback.strategy.refresh();
        }
    }

    static final class AddressItemActionListener implements AddressAdapter.AddressActionListener {
        private AddressListStrategy strategy;

        AddressItemActionListener(AddressListStrategy strategy) {
            super();
            this.strategy = strategy;
        }

        /**
         * Returns the tapped address to the calling activity with RESULT_OK and closes it, like
         * the request code 0 branch of onActivityResult.
         */
        @Override
        public final void onEditClick(Address address) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            strategy.fragment.getActivity().setResult(-1, intent);
            strategy.fragment.getActivity().finish();
        }

        /**
         * Opens AddressItemActivity with the tapped address under request code 1, so its result
         * takes the reload branch of onActivityResult, which posts address_changed when that
         * address has the "aid" id.
         */
        @Override
        public final void onDeleteClick(Address address) {
            Intent intent = new Intent(strategy.fragment.getActivity(), AddressItemActivity.class);
            intent.putExtra("address", address);
            strategy.fragment.startActivityForResult(intent, 1);
            strategy.fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    }
}
