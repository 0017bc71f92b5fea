/*
 * Binds a list of Address records into member_address_item rows, showing name, phone, and region
 * plus detail. Taps are forwarded to an optional AddressActionListener. The mode given at
 * construction decides whether tapping the info area reports the row's address, while the edit
 * icon reports it in every mode. The item list and inflater come from the PageRecyclerViewAdapter
 * base class.
 */
package com.valsaro.beishop.mine.address.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.span.ViewSpan;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.beishop.mine.R;

import java.util.List;

public class AddressAdapter extends PageRecyclerViewAdapter<Address> {

    /**
     * This is public and may be null. Every click handler checks it at click time, so it can be
     * set or replaced after rows are bound.
     */
    public AddressActionListener listener;

    /**
     * A value of 0 makes the info area clickable and routes its taps to onDeleteClick. Any other
     * value marks the info area as not clickable.
     */
    private int mode;

    public interface AddressActionListener {
        void onDeleteClick(Address address);

        void onEditClick(Address address);
    }

    public AddressAdapter(Activity context, List<Address> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.member_address_item, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder vh, int position) {
        // A null holder is ignored. Holders of any other type are skipped by the instanceof check
        // below.
        if (vh == null) {
            return;
        }

        if (vh instanceof AddressViewHolder) {
            AddressViewHolder ah = (AddressViewHolder) vh;
            // Declared final so the anonymous click listeners below capture the address bound at
            // this position.
            final Address address = items.get(position);
            ah.nameView.setText(address.mName);
            ah.phoneView.setText(address.mPhone);

            ah.editContainer.setVisibility(View.VISIBLE);
            ah.addressView.setText(address.getRegion() + address.mDetailFour);

            // Only mIsDefault == 1 counts as default. The text gets the prefix "默认地址", which is
            // four characters long, so the ViewSpan set over 0 to 4 covers exactly that prefix. A
            // default row therefore reads as the inflated view followed by region and mDetail.
            if (address.mIsDefault == 1) {
                // Inflated without a parent because it is used only to build the span and is not
                // added to any view group.
                View view = LayoutInflater.from(context).inflate(R.layout.mine_address_default_view, null);
                String str_sdk = "默认地址" + address.getRegion() + address.mDetail;
                SpannableString spannableString = new SpannableString(str_sdk);
                ViewSpan imageSpan = new ViewSpan(view);
                spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ah.addressView.setText(spannableString);
            } else {
                ah.addressView.setText(address.getRegion() + address.mDetail);
            }

            // In mode 0, tapping the info area passes this row's address to onDeleteClick, not
            // onEditClick.
            if (mode == 0) {
                ah.infoContainer.setClickable(true);
                ah.infoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(address);
                        }
                    }
                });
            } else {
                ah.infoContainer.setClickable(false);
            }

            // Set in every mode and set again on each bind, so a recycled holder's tap refers to
            // the address at its current position.
            ah.editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEditClick(address);
                    }
                }
            });
        }
    }

    /**
     * Looks up the six row views once per created holder, so binding does not repeat findViewById.
     */
    final class AddressViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout infoContainer;
        public RelativeLayout editContainer;
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public ImageView editView;

        AddressViewHolder(View itemView) {
            super(itemView);

            infoContainer = itemView.findViewById(R.id.rl_info_container);
            editContainer = itemView.findViewById(R.id.rl_edit_container);
            nameView = itemView.findViewById(R.id.tv_custom_name);
            phoneView = itemView.findViewById(R.id.tv_custom_phone);
            addressView = itemView.findViewById(R.id.tv_custom_address);
            editView = itemView.findViewById(R.id.iv_edit);
        }
    }
}
