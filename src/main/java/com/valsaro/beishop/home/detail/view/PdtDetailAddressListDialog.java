/*
 * Shows the user's delivery addresses in a bottom sheet so one can be picked, and reports a
 * changed pick over EventBus. initView inflates and binds the layout, wires the list adapter and
 * registers for events; show then fetches the list through a route URI whose AddressListCallback
 * either fills the adapter or puts a retry prompt in the empty view. Any AddressEvent received
 * while registered reloads the list. Closing, by the close view or by picking an item, unregisters
 * and posts an OffsetHolder with the new address id only if it differs from the one the adapter
 * started with.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressEvent;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.adapter.PdtDetailAddressListAdapter;
import com.valsaro.beishop.home.detail.model2.OffsetHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class PdtDetailAddressListDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Kept for building the adapter and for opening the add-address route.
     */
    private Context context;
    @BindView(R2.id.tv_close)
    View mTvClose;
    @BindView(R2.id.rv_list)
    RecyclerView mRvList;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.tv_add_address)
    View mViewAddAddress;
    PdtDetailAddressListAdapter addressAdapter;
    /**
     * Copied to the adapter when a list loads and sent with both tracking events; set it before
     * show so the first load carries it.
     */
    public int itemId;
    private View contentView;

    public PdtDetailAddressListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Must run before show and before setSelectedAddress, since it creates the views and the
     * adapter those use; returns this for chaining.
     */
    public final PdtDetailAddressListDialog initView() {
        contentView = getLayoutInflater().inflate(R.layout.layout_dialog_pdt_detail_address_list, null);
        ButterKnife.bind(this, contentView);
        // The view is inflated without a parent, so it gets full-width, wrap-height params here
        // before becoming the content view.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        initList();
        // Outside taps don't dismiss, so closing goes through the close view, an item pick or
        // back; only the first two post the result.
        setCanceledOnTouchOutside(false);
        // Guarded because onStart registers too, and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return this;
    }

    private void initList() {
        mTvClose.setOnClickListener(this);
        mViewAddAddress.setOnClickListener(this);
        addressAdapter = new PdtDetailAddressListAdapter(context, null);
        // Picking an item simulates a close click, so selection reuses the close path that posts
        // the changed id.
        addressAdapter.selectListener = () -> mTvClose.performClick();
        mRvList.setLayoutManager(new WrapLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mRvList.setAdapter(addressAdapter);
    }

    /**
     * EventBus calls this on the main thread for each AddressEvent posted while registered; it
     * refetches the whole list rather than applying the change.
     */
    public void onEventMainThread(AddressEvent addressEvent) {
        if (addressEvent == null) return;
        loadAddressList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers again because onStop unregisters, so a dialog shown a second time still gets
        // address events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Window height and peek height are both 400dp in pixels, so the sheet opens fully at that
        // height, and with hiding off it can't be dragged away.
        lp.height = CommonUtil.dpToPxAppContext(400.0F);
        window.setAttributes(lp);
        // design_bottom_sheet is the Material container that BottomSheetDialog puts the content
        // in; its behavior holds the peek and hide settings.
        View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setPeekHeight(lp.height);
        BottomSheetBehavior.from(bottomSheet).setHideable(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Each show refetches, so the list reflects addresses changed while the dialog was hidden.
        loadAddressList();
    }

    final void loadAddressList() {
        // The spinner stays until the callback either hides the empty view or swaps in a retry
        // prompt.
        mEmptyView.showLoading();
        UriRouter.route("beibeiaction://minebex/address/get_address_list?page=1&pageSize=20",
                new AddressListCallback(this));
    }

    /**
     * Does nothing when called before initView, since the adapter doesn't exist yet.
     */
    public final PdtDetailAddressListDialog setSelectedAddress(int selectedId) {
        if (addressAdapter == null) {
            return this;
        }
        addressAdapter.setSelectedId(selectedId);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvClose) {
            // Dismissing also leads to onStop, which unregisters too; both calls are guarded, so
            // either order is fine.
            dismiss();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // For example, opened with id 5 and closed after picking 8 posts OffsetHolder(8);
            // closing with 5 still selected posts nothing.
            boolean isUpdate = addressAdapter.initialAddressId != addressAdapter.selectedAddressId;
            if (isUpdate) {
                EventBus.getDefault().post(new OffsetHolder(addressAdapter.selectedAddressId));
            }
        } else if (v == mViewAddAddress) {
            // Opens the add-address page without dismissing; the list reloads only if an
            // AddressEvent is later posted, or on the next show.
            HBRouter.open(context, BeidianUtils.toRouterUrl("bb/user/add_delivery_address"));
            /*event相关*/
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("router","obm/product/detail");
            eventMap.put("item_id",itemId);
            PageTracker.getInstance().trackPageEvent(null,"\u5546\u8be6_\u9009\u62e9\u5730\u5740\u5f39\u7a97_\u6dfb\u52a0\u65b0\u5730\u5740",eventMap);
        }
    }

    /**
     * Receives the route result for loadAddressList; being static, it reaches the dialog only
     * through the field set at construction.
     */
    static final class AddressListCallback implements ActionCallback {
        final PdtDetailAddressListDialog dialog;

        AddressListCallback(PdtDetailAddressListDialog pdtdetailaddresslistdialog) {
            dialog = pdtdetailaddresslistdialog;
        }

        @Override
        public final void onSuccess(Object obj) {
            // A null result leaves the loading spinner in place.
            if (obj == null) {
                return;
            }
            try {
                // The result is read as a JSON array string; AddressListType supplies the
                // List<Address> type Gson needs. A cast or parse error lands in the catch and is
                // only printed.
                List list = (List) (new Gson()).fromJson((String) obj, new AddressListType(this).getType());
                // A missing or empty list falls through to the retry message below.
                if (dialog.addressAdapter != null && list != null && list.size() > 0) {
                    dialog.addressAdapter.itemId = dialog.itemId;
                    PdtDetailAddressListAdapter adapter = dialog.addressAdapter;
                    if (list != null && !list.isEmpty()) {
                        adapter.items = list;
                        adapter.notifyDataSetChanged();
                    }
                    dialog.mEmptyView.setVisibility(View.GONE);
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("router", "obm/product/detail");
                    eventMap.put("e_name", "\u5546\u8be6_\u9009\u62e9\u5730\u5740\u5f39\u7a97\u66dd\u5149");
                    eventMap.put("item_id", dialog.itemId);
                    // The exposure event fires on every successful non-empty load, including
                    // reloads after an AddressEvent.
                    PageTracker.getInstance().trackGlobalEvent("float_start", eventMap);
                    return;
                }
                // Tapping the empty view retries the load.
                dialog.mEmptyView.showMessageWithImage("", -1, view -> dialog.loadAddressList());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final void onError() {
            // A failed route shows a load-failed state whose tap retries the same request.
            dialog.mEmptyView.showLoadFailed(view -> dialog.loadAddressList());
        }

        @Override
        public final void onComplete() {
        }

    }

    /**
     * Subclassing TypeToken keeps the full List<Address> type, which erasure would drop from a
     * plain class literal, so Gson builds Address elements.
     */
    static final class AddressListType extends TypeToken<List<Address>>
    {
        private AddressListCallback callback;

        AddressListType(AddressListCallback callback)
        {
            super();
            this.callback = callback;
        }
    }

}
