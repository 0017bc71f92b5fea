/*
 * Lets the user change the delivery address of one order, whose id comes from the "oid" intent
 * extra. A header row shows the order's current address, fetched by OrderAddressGetRequest. A
 * paged list below it shows the user's saved addresses, fetched 20 at a time by
 * GetAddressListRequest. Both requests run together on create, on pull-to-refresh and after
 * returning from an address page, and two loaded flags make the loading and refresh indicators
 * close only after both have completed. Tapping a list entry asks for confirmation and sends
 * OrderAddressUpdate; tapping the header or the add button opens another page, and its result
 * triggers either an update or a reload.
 */
package com.valsaro.minebex.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.torvilia.obm.span.ViewSpan;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.order.model.AddressList;
import com.valsaro.minebex.order.model.OrderAddress;
import com.valsaro.minebex.order.model.OrderAddressResult;
import com.valsaro.minebex.order.request.GetAddressListRequest;
import com.valsaro.minebex.order.request.OrderAddressGetRequest;
import com.valsaro.minebex.order.request.OrderAddressUpdate;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.dialog.BdCommonDialog;
import com.valsaro.beishop.bdbase.event.UpdateCartEvent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Core", value = {"bb/trade/change_address"}, login = true)
@TrackingConfig
public class OrderAddressActivity extends BdBaseActivity {

    private TextView mAddButton;
    private PullToRefreshRecyclerView mRefreshLayout;
    private RecyclerView mListView;
    private EmptyView mEmptyView;
    private TextView mNamePhoneText;
    private TextView mAddressText;
    private RelativeLayout mAddressHeader;

    // Set only by a successful order-address response and stays null until then, so the header tap
    // does nothing before the first load succeeds.
    OrderAddress mOrderAddress;
    private AddressAdapter2 mAddressAdapter;

    private OrderAddressGetRequest mOrderAddressGetRequest;
    // Passed to the adapter at construction; the list callback clears and appends this list in
    // place and then calls notifyDataSetChanged.
    private List<Address> mList = new ArrayList<>();

    // Each flag turns true in its own request's onComplete, and whichever callback completes
    // second sees both set and closes the indicators.
    private boolean mOrderAddressLoaded = false;
    private boolean mAddressListLoaded = false;

    private GetAddressListRequest mAddressListRequest;
    private OrderAddressUpdate mUpdateRequest;

    String mOrderId;

    // Set when returning from the add-address page; it makes a successful update reload both lists
    // instead of finishing the activity, and is cleared after that reload.
    private boolean shouldUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_layout_address);
        setCenterTitle("修改订单收货地址");

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("oid");

        mEmptyView = findViewById(R.id.ev_empty);
        // Stays visible until both requests have completed once, when either onComplete hides it.
        mEmptyView.showLoading();

        mAddButton = (TextView) findViewById(R.id.tv_add_address);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderAddressActivity.this, HBRouter.getActivityName("minebex://bb/trade/change_order_address"));
                // Request code 10002 marks the add-address flow; onActivityResult then updates the
                // order to the returned address or reloads the saved-address list.
                ChatNavigator.startPageForResult(OrderAddressActivity.this, intent, 10002);
            }
        });

        mRefreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.auto_load);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Paging restarts at 1 so the list callback clears mList before adding the new
                // first page.
                pageIndex = 1;
                loadOrderAddress(mOrderId);
                loadAddressList();
            }
        });
        mListView = mRefreshLayout.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        mAddressAdapter = new AddressAdapter2(this, mList);

        View headerView = LayoutInflater.from(this).inflate(R.layout.order_header_address, null);
        mNamePhoneText = (TextView) headerView.findViewById(R.id.tv_name_phone);
        mAddressText = (TextView) headerView.findViewById(R.id.tv_address);
        mAddressHeader = (RelativeLayout) headerView.findViewById(R.id.rl_address_header);
        mAddressHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because mOrderAddress is only set after a successful fetch.
                if (mOrderAddress != null) {
                    Intent intent = new Intent(OrderAddressActivity.this, HBRouter.getActivityName("minebex://bb/trade/change_order_address"));
                    Bundle args = new Bundle();
                    args.putParcelable("address", mOrderAddress.getOriAddress());
                    args.putString("tag_oid", mOrderId);
                    intent.putExtras(args);
                    // Request code 10001 marks editing of the order's current address, which is
                    // passed along with the order id; a successful return reloads both lists.
                    ChatNavigator.startPageForResult(OrderAddressActivity.this, intent, 10001);
                }
            }
        });
        mAddressAdapter.setHeaderView(headerView);
        mAddressAdapter.attachScrollListener(mListView);
        mListView.setAdapter(mAddressAdapter);
        // hasMore gates further pages, and onLoadMore asks for pageIndex, which the list callback
        // already advanced past the last page it received.
        mAddressAdapter.loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadAddressList();
            }
        };
        mAddressAdapter.listener = new OnAddressSelectListener() {
            @Override
            public void onAddressSelected(final Address address) {
                if (address == null) {
                    return;
                }

                final BdCommonDialog dialog = new BdCommonDialog(OrderAddressActivity.this);
                // Only the confirm button sends the update, using the chosen address id; cancel
                // just dismisses the dialog.
                dialog.setTitle("提示").setMessage("确定修改收货地址？").setSureButton("确定", view -> {
                    updateOrderAddress(mOrderId, address.mId);
                }).setCancelButton("取消", view -> {
                    dialog.dismiss();
                });
                dialog.hideCloseButton();
                dialog.show();
            }
        };
        loadOrderAddress(mOrderId);
        loadAddressList();
    }


    private void loadOrderAddress(String oid) {
        if (mOrderAddressGetRequest != null && !mOrderAddressGetRequest.isFinish()) {
            mOrderAddressGetRequest.finish();
            mOrderAddressLoaded = true;
        }
        mOrderAddressGetRequest = new OrderAddressGetRequest(null, oid);
        mOrderAddressGetRequest.setRequestListener(mOrderAddressListener);
        // Cleared before queueing so the shared completion check waits for this request's
        // onComplete.
        mOrderAddressLoaded = false;
        addRequestToQueue(mOrderAddressGetRequest);
    }

    private ResultCallback<OrderAddressResult> mOrderAddressListener = new ResultCallback<OrderAddressResult>() {
        @Override
        public void onSuccess(OrderAddressResult result) {
            if (result.success) {
                mAddressHeader.setVisibility(View.VISIBLE);
                mOrderAddress = result.mOrderAddress;
                mNamePhoneText.setText("收货人: " + mOrderAddress.mName + " " + mOrderAddress.mPhone);
                mAddressText.setText(mOrderAddress.getAddress());
            } else {
                // On a failed result the header is hidden and the server message is shown instead
                // of an address.
                mAddressHeader.setVisibility(View.GONE);
                com.dovar.dtoast.c.a(mContext, result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            mOrderAddressLoaded = true;
            // finish the loading state only once both requests are done
            if (mOrderAddressLoaded && mAddressListLoaded) {
                mEmptyView.setVisibility(View.GONE);
                dismissLoadingDialog();
                if (mRefreshLayout != null && mAddressAdapter != null) {
                    // loadedPage is the page the last successful list response filled; page 1
                    // comes from the initial load or a pull-to-refresh, so the refresh indicator
                    // is closed, otherwise the adapter's load-more state is.
                    if (loadedPage == 1) {
                        mRefreshLayout.onRefreshComplete();
                    } else {
                        mAddressAdapter.onLoadComplete();
                    }
                }
                // Only the list flag is reset; the order flag stays true, so a later list-only
                // load such as load-more can close the indicators on its own.
                mAddressListLoaded = false;
            }
        }
    };

    // Next page to request; it starts at 1 and is reset to 1 before every full reload.
    int pageIndex = 1;
    private int loadedPage = 1;
    boolean hasMore = false;

    private void loadAddressList() {
        if (mAddressListRequest != null && !mAddressListRequest.isFinish()) {
            mAddressListRequest.finish();
        }
        mAddressListRequest = new GetAddressListRequest();
        mAddressListRequest.setPage(pageIndex);
        // Fixed page size of 20, which the server's mPageSize is expected to echo for the hasMore
        // calculation.
        mAddressListRequest.setPageSize(20);
        mAddressListRequest.setRequestListener(mAddressListListener);
        addRequestToQueue(mAddressListRequest);
    }

    private ResultCallback<AddressList> mAddressListListener = new ResultCallback<AddressList>() {

        @Override
        public void onSuccess(AddressList result) {
            if (result != null && result.mAddress != null) {
                // Recorded before pageIndex advances, so onComplete knows which page just arrived.
                loadedPage = pageIndex;
                if (pageIndex == 1) {
                    if (mList != null) {
                        mList.clear();
                    }
                }

                mList.addAll(result.mAddress);
                // Integer division: with mCount 45 and mPageSize 20 the quotient is 2, so hasMore
                // is true after pages 1 and 2 and becomes false after page 3.
                hasMore = pageIndex <= result.mCount / result.mPageSize;
                // pageIndex advances only when mList holds at least one address, so an empty first
                // page leaves it at 1.
                if (mList != null && !mList.isEmpty()) {
                    pageIndex++;
                }
                mAddressAdapter.notifyDataSetChanged();
            } else {
                com.dovar.dtoast.c.a(mContext, "获取地址失败");
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            mAddressListLoaded = true;
            // Same completion check as the order-address callback; whichever of the two runs last
            // closes the indicators and resets the list flag.
            if (mOrderAddressLoaded && mAddressListLoaded) {
                mEmptyView.setVisibility(View.GONE);
                dismissLoadingDialog();
                if (mRefreshLayout != null && mAddressAdapter != null) {
                    if (loadedPage == 1) {
                        mRefreshLayout.onRefreshComplete();
                    } else {
                        mAddressAdapter.onLoadComplete();
                    }
                }
                mAddressListLoaded = false;
            }
        }
    };

    private ResultCallback<CommonData> mUpdateListener = new ResultCallback<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                // Broadcast on the default EventBus so subscribed screens can refresh after the
                // order's address changed.
                EventBus.getDefault().post(new UpdateCartEvent());
                com.dovar.dtoast.c.a(mContext, result.message);

                // After the add-address flow the page stays open and reloads to show the new
                // address; after picking from the list it closes.
                if (shouldUpdate) {
                    pageIndex = 1;
                    loadOrderAddress(mOrderId);
                    loadAddressList();
                    shouldUpdate = false;
                }else {
                    finish();
                }
            } else {
                com.dovar.dtoast.c.a(mContext, result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // Closes the dialog opened by updateOrderAddress, whether the update succeeded, failed
            // or raised an error.
            dismissLoadingDialog();
        }
    };

    private void updateOrderAddress(String oid, long aid) {
        // An unfinished earlier update is finished before a new one takes its place.
        if (mUpdateRequest != null && !mUpdateRequest.isFinished) {
            mUpdateRequest.finish();
        }
        mUpdateRequest = new OrderAddressUpdate();
        mUpdateRequest.mEntityParams.put("oid", oid);
        mUpdateRequest.mEntityParams.put("address_id", aid);
        mUpdateRequest.setRequestListener(mUpdateListener);
        addRequestToQueue(mUpdateRequest);
        // The dialog stays up until mUpdateListener.onComplete.
        showLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            shouldUpdate = true;
            Address address = data.getParcelableExtra("address");
            // A returned address with a non-zero id becomes the order's address; otherwise only
            // the saved-address list is reloaded, and mOrderAddressLoaded is forced true so that
            // this reload alone closes the indicators.
            if (address != null && address.mId != 0) {
                updateOrderAddress(mOrderId, address.mId);
            } else {
                mOrderAddressLoaded = true;
                pageIndex = 1;
                loadAddressList();
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The order's address was edited on the other page, so the cart event is posted and
            // both lists reload from page 1 behind the loading dialog.
            EventBus.getDefault().post(new UpdateCartEvent());
            pageIndex = 1;
            loadOrderAddress(mOrderId);
            loadAddressList();
            showLoadingDialog();
        }
    }

    // Binds saved addresses as rows under the header view that the activity sets, and forwards row
    // taps to listener.
    static final class AddressAdapter2 extends PageRecyclerViewAdapter<Address> {

        OnAddressSelectListener listener;

        public AddressAdapter2(Activity context, List<Address> addressList) {
            super(context, addressList);
        }

        static final class AddressViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            TextView phoneText;
            TextView addressText;
            RelativeLayout container;

            AddressViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_custom_name);
                phoneText = (TextView) itemView.findViewById(R.id.tv_custom_phone);
                addressText = (TextView) itemView.findViewById(R.id.tv_custom_address);
                container = (RelativeLayout) itemView.findViewById(R.id.rl_info_container);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_layout_item_address, parent, false);
            return new AddressViewHolder(view);
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddressViewHolder) {
                AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
                if (position > items.size()) return;
                final Address address = items.get(position);

                addressViewHolder.nameText.setText(address.mName);
                addressViewHolder.phoneText.setText(address.mPhone);
                // mIsDefault equal to 1 marks the default address, which gets a badge before its
                // text.
                if (address.mIsDefault == 1) {
                    View view = LayoutInflater.from(context).inflate(R.layout.trade_address_default_view, null);
                    String defaultAddress = "默认地址" + address.getRegion() + address.mDetail;
                    SpannableString spanned = new SpannableString(defaultAddress);
                    // The span covers indices 0 to 4, exactly the four-character prefix 默认地址
                    // ("default address"), and renders it with the inflated badge view.
                    spanned.setSpan(new ViewSpan(view), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    addressViewHolder.addressText.setText(spanned);
                } else {
                    addressViewHolder.addressText.setText(address.getRegion() + address.mDetail);
                }

                // A new listener is set on every bind and captures this row's address, so a
                // recycled view reports the address it currently shows.
                addressViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddressSelected(address);
                        }
                    }
                });
            }
        }
    }

    public interface OnAddressSelectListener {
        void onAddressSelected(Address address);
    }
}
