/*
 * Click listener for the ask-all container. Each click dispatches, through EventCenter, the click
 * event of the cell its holder has bound at that moment.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class AskAllClickListener implements View.OnClickListener {

    private OrderAskAllViewHolder holder;

    AskAllClickListener(OrderAskAllViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
    }

}
