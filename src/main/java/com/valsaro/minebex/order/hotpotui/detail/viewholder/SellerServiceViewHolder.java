/*
 * Binds one tappable row of the order detail from an OrderSellerServiceCell: a title with a left
 * and a right icon, set through ViewBindings helpers. A tap on the container dispatches the cell's
 * click event through EventCenter. The nested factory creates the holder, builds its view and
 * stores the holder as the root view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class SellerServiceViewHolder extends CellViewHolder {

    private TextView titleText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private View container;

    public SellerServiceViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout
                        .layout_order_detail_seller_service, parent, false);

        container = rootView.findViewById(R.id.ll_container);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        leftIcon = (ImageView) rootView.findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) rootView.findViewById(R.id.img_right_icon);
        return rootView;
    }

    /**
     * The cell from the most recent bind. The container's listener reads its click event at tap
     * time, not at bind time.
     */
    OrderSellerServiceCell cell;
    @Override
    public boolean onBindCell(Object object) {
        // A non-ItemCell object makes this cast throw; an ItemCell of another type leaves the row
        // unchanged.
        ItemCell itemCell = (ItemCell) object;
        if (itemCell instanceof OrderSellerServiceCell) {
            cell = (OrderSellerServiceCell) itemCell;
            ViewBindings.setText(titleText, cell.getLeftText());
            ViewBindings.loadImage(context, leftIcon, cell.getLeftIcon());
            ViewBindings.loadImage(context, rightIcon, cell.getRightIcon());
            // A new listener is attached on every matching bind and replaces the container's
            // previous one.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());
                }
            });
        }

        return false;
    }


    /**
     * Creates the holder and its view, and stores the holder as the view's tag.
     */
    public static final class SellerServiceFactory implements ViewHolderFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            SellerServiceViewHolder holder = new SellerServiceViewHolder(context);
            View rootView = holder.createView(parent);
            rootView.setTag(holder);
            return rootView;
        }
    }
}
