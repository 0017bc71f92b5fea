/*
 * Click listener for the empty-state button. On each click it builds a ClickEvent from the bound
 * cell's button action via ClickEventFactory and dispatches it through EventCenter.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class EmptyClickListener implements View.OnClickListener {

    private EmptyViewHolder holder;

    EmptyClickListener(EmptyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        EventCenter.dispatch(holder.context, ClickEventFactory.create(holder.cell.getBtnAction()));
    }

}
