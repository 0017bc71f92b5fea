/*
 * Shows the delivery address row in one of two states chosen by the bound cell: a
 * contact-and-address block with its icons, or an empty-state label. Tapping either state posts
 * the cell's click target on the default EventBus. Each bind also posts a tracking ClickEvent by
 * briefly renaming that same target object. It then restores the name so later taps carry the
 * original.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents.ClickEvent;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.utils.ViewBindings;

import de.greenrobot.event.EventBus;

public final class PayAddressViewHolder extends CellViewHolder {

    /**
     * The click listeners read this field at tap time, so they post the target of the most
     * recently bound cell.
     */
    PayAddressCell cell;

    private RelativeLayout noAddressLayout;
    private ImageView arrowImage;
    private TextView editAddressText;
    private RelativeLayout addressContainer;
    private TextView nameText;
    private TextView addressText;
    private ImageView locationIcon;
    private ImageView bottomLineImage;

    public PayAddressViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ui_address_cell, parent, false);
        noAddressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_no_address);
        editAddressText = (TextView) contentView.findViewById(R.id.tv_edit_address);
        addressContainer = (RelativeLayout) contentView.findViewById(R.id.rl_address_container);
        nameText = (TextView) contentView.findViewById(R.id.tv_custom_name);
        addressText = (TextView) contentView.findViewById(R.id.tv_custom_address);
        locationIcon = (ImageView) contentView.findViewById(R.id.ic_pay_address);
        bottomLineImage = (ImageView) contentView.findViewById(R.id.ll_address_title_line);
        arrowImage = (ImageView) contentView.findViewById(R.id.ic_arrow_mid);
        return contentView;
    }

    @Override
    public boolean onBindCell(Object object) {
        // A null object is passed through and ignored by bindAddress; a non-ItemCell object throws
        // ClassCastException at this cast.
        return bindAddress((ItemCell) object);
    }

    private boolean bindAddress(ItemCell itemCell) {
        if (itemCell instanceof PayAddressCell) {
            this.cell = (PayAddressCell) itemCell;
            // Both branches set the visibility of both layouts, so exactly one of them shows,
            // whatever state the view was in before this bind.
            if (cell.getHasAddress()) {
                noAddressLayout.setVisibility(View.GONE);
                addressContainer.setVisibility(View.VISIBLE);
                ViewBindings.setText(nameText, cell.getContact());
                ViewBindings.setText(addressText, cell.getAddress());
                ViewBindings.loadImage(context, locationIcon, cell.getLocationIcon());
                ViewBindings.loadImage(context, arrowImage, cell.getRightImage());
                ViewBindings.loadImage(context, bottomLineImage,cell.getBottomImage());

                // A new listener is created and replaces the previous one on every bind with an
                // address.
                addressContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ClickEvent event = new ClickEvent();
                        event.target = cell.getClickEvent();
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                noAddressLayout.setVisibility(View.VISIBLE);
                addressContainer.setVisibility(View.GONE);
                ViewBindings.setText(editAddressText, cell.getEmptyLabel());
                noAddressLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ClickEvent event = new ClickEvent();
                        event.target = cell.getClickEvent();
                        EventBus.getDefault().post(event);
                    }
                });
            }

            //加埋点
            ClickEvent event = new ClickEvent();
            // Runs on every bind with a PayAddressCell, in either state, so rebinding the same row
            // posts the tracking event again.
            event.target = cell.getClickEvent();
            // The target is the same object the click listeners post, so its name is saved here
            // and put back after posting; without the restore, later taps would carry the tracking
            // name instead of the original.
            String _aid = event.target.name;
            event.target.name = "pay_open_address_aid";
            EventBus.getDefault().post(event);
            event.target.name = _aid;
        }
        // Returns false whether or not the cell matched.
        return false;
    }

    public static final class Factory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            PayAddressViewHolder viewHolder = new PayAddressViewHolder(context);
            View v = viewHolder.createView(parent);
            v.setTag(viewHolder);
            return v;
        }
    }
}
