/*
 * Renders a package item: a rounded icon loaded by URL, a title and an optional description line,
 * all from an OrderTravelPackageItemCell. onCreateView inflates the layout and caches the three
 * views. onBindCell loads the image through ImageLoader and sets the texts, hiding the description
 * when its text is empty. The nested Factory stores each holder in its view's tag.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.makeramen.RoundedImageView;

/**
 * 套餐信息
 */
public final class OrderTravelPackageViewHolder extends CellViewHolder {
    private TextView titleView, descView;
    private RoundedImageView iconView;
    private OrderTravelPackageItemCell itemCell;

    public OrderTravelPackageViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_travel, parent, false);
        iconView = (RoundedImageView) view.findViewById(R.id.item_order_travel_icon);
        titleView = (TextView) view.findViewById(R.id.item_order_travel_title);
        descView = (TextView) view.findViewById(R.id.item_order_travel_desc);
        return view;
    }

    @Override
    public boolean onBindCell(Object data) {
        ItemCell cell = (ItemCell) data;
        // Other data skips all binding, and the method still returns false.
        if (cell instanceof OrderTravelPackageItemCell) {
            itemCell = (OrderTravelPackageItemCell) cell;
            ImageRequest request = ImageLoader.with(context).load(itemCell.getLeftImg());
            // Assigned before into() so the request already carries the placeholder when it is
            // applied to the icon.
            request.placeholderRes = R.drawable.avatar_default_boy;
            request.into(iconView);

            titleView.setText(itemCell.getTitleText());
            // Both branches set visibility, so a row bound after one with a description still
            // hides the line when this cell has none.
            if (!TextUtils.isEmpty(itemCell.getBottomText())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(itemCell.getBottomText());
            } else {
                descView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public static final class Factory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            OrderTravelPackageViewHolder viewHolder = new OrderTravelPackageViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
