/*
 * Lists addresses in the product detail address-picker dialog and marks one as checked.
 * selectedAddressId marks the checked row. While it is 0, the address with mIsDefault == 1 shows
 * as checked instead. Clicking a different row stores its id, sends a tracking event carrying
 * itemId and calls selectListener. The click handler itself makes no notify call.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址的Adapter
 */
public class PdtDetailAddressListAdapter extends BaseRecyclerViewAdapter<Address> {

    /**
     * Id of the checked address, where 0 means none chosen. Click handlers change it.
     */
    public int selectedAddressId = 0;
    /**
     * Keeps the id given to setSelectedId; clicks do not change it.
     */
    public int initialAddressId = 0;
    /**
     * Sent as "item_id" in the selection tracking event.
     */
    public int itemId;

    public PdtDetailAddressListAdapter(Context ctx, List<Address> items) {
        super(ctx, items);
    }

    /**
     * Sets both the current and the initial selection to the same id.
     */
    public final void setSelectedId(int id) {
        selectedAddressId = id;
        initialAddressId = id;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(inflater.inflate(R.layout.layout_dialog_pdtdetail_addr_item, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AddressHolder addressHolder = (AddressHolder) holder;
        final Address address = items.get(position);

        if (address == null) { return; }

        // A row is checked when its id matches the selection, or when nothing is selected (0) and
        // it is the default address. Example: with the selection at 0, default address 42 is
        // checked; once 17 is selected, 42 binds as unchecked.
        if (address.mId == selectedAddressId || (address.mIsDefault == 1 && 0 == selectedAddressId)) {
            addressHolder.descView.setTextColor(context.getResources().getColor(R.color.color_333333));
            addressHolder.checkView.setBackgroundResource(R.drawable.ic_pdtdetail_address_list_checked);
        } else {
            addressHolder.descView.setTextColor(context.getResources().getColor(R.color.color_999));
            addressHolder.checkView.setBackgroundResource(R.drawable.ic_pdtdetail_address_list_check_default);
        }

        if (address.mIsDefault == 1) {
            // The "[默认地址]" prefix is six characters long, so the span from 0 to 6 colours exactly
            // that tag red.
            String content = String.format("[默认地址]%s%s", address.getRegion(), address.mDetail);
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    ContextCompat.getColor(MinebexApp.getApplication(), R.color.color_e31436));
            spannableString.setSpan(colorSpan, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            addressHolder.descView.setText(spannableString);
        } else {
            addressHolder.descView.setText(String.format("%s%s", address.getRegion(), address.mDetail));
        }

        // A new listener is set on every bind and captures this row's address, so a recycled
        // holder acts on the address it currently shows.
        addressHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing: no event is sent and the
                // listener is not called.
                if (selectedAddressId == address.mId){
                    return;
                }
                selectedAddressId = address.mId;

                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("router", "obm/product/detail");
                eventParams.put("item_id", itemId);
                PageTracker.getInstance().trackPageEvent(null, "商详_选择地址弹窗勾选", eventParams);
                if (null != selectListener) {
                    selectListener.onSelected();
                }
            }
        });
    }

    @Override
    public final int getDataViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public final int getDataCount() {
        // A null or empty list gives a count of 0.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        private TextView descView;
        private ImageView checkView;
        private PdtDetailAddressListAdapter adapter;

        public AddressHolder(View itemView) {
            super(itemView);
            adapter = PdtDetailAddressListAdapter.this;

            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Optional callback, called after a click changes selectedAddressId. It may be null.
     */
    public AddressSelectListener selectListener;

    public interface AddressSelectListener {
        void onSelected();
    }
}
