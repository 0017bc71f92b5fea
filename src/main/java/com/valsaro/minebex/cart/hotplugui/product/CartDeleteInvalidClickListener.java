/*
 * Click handler for the button of the delete-invalid row, which turns the bound TextAction into a
 * click event.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.model.TextAction;
import com.valsaro.beishop.bdbase.BdEventCenter;

final class CartDeleteInvalidClickListener implements View.OnClickListener {

    private CartDeleteInvalidViewHolder owner;
    private TextAction model;

    CartDeleteInvalidClickListener(CartDeleteInvalidViewHolder owner, TextAction action) {
        this.owner = owner;
        this.model = action;
    }

    @Override
    public final void onClick(View v) {
        // Unlike CartActionClickListener, this dispatches through BdEventCenter.dispatchClickEvent
        // rather than EventCenter, using the action captured at construction and the holder's
        // context.
        BdEventCenter.dispatchClickEvent(owner.context, ClickEventFactory.create(model.action));
    }
}
