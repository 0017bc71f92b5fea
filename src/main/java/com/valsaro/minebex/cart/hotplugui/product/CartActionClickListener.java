/*
 * Click handler for the cart action button that turns the bound TextAction into a click event.
 */
package com.valsaro.minebex.cart.hotplugui.product;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.TextAction;

final class CartActionClickListener implements View.OnClickListener {

    private CartActionViewHolder owner;
    private TextAction model;

    CartActionClickListener(CartActionViewHolder owner, TextAction action) {
        this.owner = owner;
        this.model = action;
    }

    @Override
    public final void onClick(View v) {
        // Builds the event from the action string captured when the listener was created and
        // dispatches it with the holder's context.
        EventCenter.dispatch(owner.context, ClickEventFactory.create(model.action));


    }
}
