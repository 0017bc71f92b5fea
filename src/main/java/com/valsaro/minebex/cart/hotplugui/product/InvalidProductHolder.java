/*
 * Renders a cart row for an item that can no longer be bought. The factory builds a holder,
 * inflates its layout and tags the root view with the holder, and each later bind goes through
 * onBindCell to bindCartCell. The base class binds the shared image, tag, title and SKU views.
 * This class then shows up to two text buttons. A tap on either one turns that button's
 * server-supplied action into a click event through ClickEventFactory and hands it to
 * BdEventCenter with the holder's context.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.utils.ViewBindings;
import com.valsaro.beishop.bdbase.BdEventCenter;

/**
 * ui-cart 失效宝贝
 */
public final class InvalidProductHolder extends CartProductBaseViewHolder {
    /**
     * Last invalid cell that was bound. When a bind receives some other ItemCell type, this keeps
     * its old value and both buttons keep whatever state the previous bind left.
     */
    private CartProductInvalidCell invalidCell;

    private TextView addFavoriteButton;
    private TextView similarButton;

    public InvalidProductHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // The view is inflated with attachToRoot set to false. It is returned without being added
        // to parent, and the list that owns parent attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_invalid,
                parent, false);
        this.container = view;
        this.productImage = view.findViewById(R.id.cart_product_iv_product);
        this.imageTag = view.findViewById(R.id.cart_product_tv_img_tag);
        this.titleView = view.findViewById(R.id.cart_ui_product_tv_product_title);
        this.skuView = view.findViewById(R.id.cart_ui_product_tv_sku);
        this.addFavoriteButton = view.findViewById(R.id.cart_product_btn_add_favorite);
        this.similarButton = view.findViewById(R.id.cart_product_btn_similar);
        return view;
    }

    @Override
    protected boolean bindCartCell(final ItemCell cellData) {
        // The shared fields are bound first for every ItemCell, including cells that are not
        // invalid cells. Those cells get nothing else from this method.
        super.bindCartCell(cellData);
        if (cellData instanceof CartProductInvalidCell) {
            invalidCell = ((CartProductInvalidCell) cellData);

            // A null action hides the button with GONE. The non-null branch sets it VISIBLE
            // again, so a recycled view shows the button when the new cell has an action.
            final TextAction mInvalidLeftActionData = invalidCell.mInvalidLeftActionData;
            if (mInvalidLeftActionData != null) {
                addFavoriteButton.setVisibility(View.VISIBLE);
                ViewBindings.setText(addFavoriteButton, mInvalidLeftActionData.text);
                addFavoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action captured here belongs to the cell bound when this listener
                        // was set. A later bind replaces the listener, so a tap never sends the
                        // action of a previous row.
                        BdEventCenter.dispatchClickEvent(context, ClickEventFactory.create(mInvalidLeftActionData.action));
                    }
                });
            } else {
                addFavoriteButton.setVisibility(View.GONE);
            }

            final TextAction mInvalidRightActionData = invalidCell.mInvalidRightActionData;
            if (mInvalidRightActionData != null) {
                similarButton.setVisibility(View.VISIBLE);
                ViewBindings.setText(similarButton, mInvalidRightActionData.text);
                similarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BdEventCenter.dispatchClickEvent(context, ClickEventFactory.create(mInvalidRightActionData.action));
                    }
                });
            } else {
                similarButton.setVisibility(View.GONE);
            }
        }
        return true;
    }

    @Override
    public boolean onBindCell(Object data) {
        // The cast throws ClassCastException for data that is not an ItemCell. The result is
        // always true, because bindCartCell returns true on every path.
        return bindCartCell((ItemCell) data);
    }

    public final static class InvalidProductFactory implements ViewHolderFactory {
        @Override
        public View create(Context context, ViewGroup root) {
            InvalidProductHolder viewHolder = new InvalidProductHolder(context);
            View view = viewHolder.createView(root);
            // The tag lets code that has only the row view get back to this holder and rebind it.
            view.setTag(viewHolder);
            return view;
        }
    }

}
