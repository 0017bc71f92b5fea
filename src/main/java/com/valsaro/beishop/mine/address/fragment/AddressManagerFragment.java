package com.valsaro.beishop.mine.address.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.address.activity.AddressActivity;
import com.valsaro.beishop.mine.address.activity.AddressItemActivity;
import com.valsaro.beishop.mine.address.adapter.AddressAdapter;
import com.valsaro.beishop.mine.address.model.AddressUpdateData;
import com.valsaro.beishop.mine.address.views.AddressManagerSearchBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TrackingConfig(name = "地址管理")
public class AddressManagerFragment extends FrameFragment {
    /**
     * Index into the adapter's items of the address to mark as default; -1 means no pending
     * change. Reset to -1 once the update callback has applied it.
     */
    private int defaultPosition = -1;
    /**
     * Index of the address awaiting deletion; -1 means none. The delete callback removes that row
     * only if it is still within the current item range.
     */
    private int deletePosition = -1;
    String keyword = "";
    /**
     * Id of the address the caller passed in as "aid". It is 0 when absent, and 0 turns off the
     * change and delete notifications below.
     */
    private int addressId;
    AddressActivity activity;
    View addAddressView;
    int addressType;
    AddressAdapter adapter;
    final List<Address> addresses = new ArrayList<>();
    AddressManagerSearchBar searchBar;

    final AddressManagerSearchBar.SearchListener searchListener = text -> search(text);

    public AddressManagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments, because getArguments() is dereferenced
        // without a null check.
        this.addressId = this.getArguments().getInt("aid");
        this.activity = (AddressActivity)this.getActivity();
        Bundle args = this.getArguments();
        // A "type" argument of any kind takes priority and is parsed from its string form;
        // unparsable text falls back to type 1. For example, "2" gives 2 and "abc" gives 1.
        if (args.get("type") != null) {
            try {
                this.addressType = Integer.parseInt(args.get("type").toString());
            } catch (Exception e) {
                this.addressType = 1;
            }
        } else {
            this.addressType = args.getInt("address_type", 1);
        }

        // The view is built by the base class first, so that reload() has the adapter and views
        // that createView set up.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        this.reload();
        return root;
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        // The strategy creates the layout, the adapter and the paging; it also fills
        // addAddressView and searchBar on this fragment.
        return new AddressManagerFragment$1(this);
    }

    private void search(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/user/delivery_address");
        AnalyseManager2.getTracker().onPageStartWithParams("搜索框点击", params);

        this.keyword = keyword;
        // A new keyword is stored before reload(), because createRequest reads this.keyword when
        // it builds the page request.
        this.reload();
    }

    public final void showEmptyView(AddressAdapter adapter, EmptyView emptyView) {
        // The empty state is shown only when nothing is listed. The floating add button is then
        // hidden because the empty view offers its own "add" action.
        if ((adapter == null || adapter.isEmpty2()) && emptyView != null) {
            emptyView.showContent(R.drawable.img_default_bill, "您还没有地址，赶快去添加吧",
                    "", "新增地址", addAddressClickListener);
            this.addAddressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        Address address;
        // Request code 1 with RESULT_OK (-1) comes back from editing an address. If the edited
        // address is the caller's current one, listeners are told it changed.
        if (requestCode == 1 && resultCode == -1) {
            address = (Address)data.getParcelableExtra("address");
            if (address != null && address.mId == this.addressId) {
                HotPlugEvents.ResultEvent event = new HotPlugEvents.ResultEvent();
                event.success = true;
                event.message = "address_changed";
                EventBus.a().d(event);
            }

            // The list is reloaded whenever an edit succeeds, whether or not it was the current
            // address.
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

    private ResultCallback<AddressUpdateData> updateCallback = new ResultCallback<AddressUpdateData>() {
        @Override
        public void onSuccess(AddressUpdateData result) {
            if (defaultPosition >= 0) {
                int position = defaultPosition;
                List<Address> items = adapter.items;
                // The bounds check guards against the list having changed since the position was
                // recorded, for example through a reload.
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

            // If the caller's address is no longer in the loaded items, an "address_delete" event
            // is posted. The check only covers the pages loaded so far.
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
                    EventBus.a().d(event);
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
    private final ResultCallback<CommonData> deleteCallback = new ResultCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                if (deletePosition >= 0) {
                    int position = deletePosition;
                    List<Address> items = adapter.items;
                    if (items != null && !items.isEmpty() && position >= 0 && position < items.size()) {
                        // Removal uses the stored index, so the list must not be reordered between
                        // the delete request and this callback.
                        items.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    deletePosition = -1;
                }

                if (activity != null) {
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
                        EventBus.a().d(event);
                    }
                }

            } else {
                // The server reported failure, so its message is shown as a toast and the list is
                // left as it was.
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
    final View.OnClickListener addAddressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(AddressManagerFragment.this.getActivity(), AddressItemActivity.class);
            // The request code is addressType, so onActivityResult only forwards the new address
            // back to the caller when that type is 0.
            AddressManagerFragment.this.startActivityForResult(intent, AddressManagerFragment.this.addressType);
            AddressManagerFragment.this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };
}
