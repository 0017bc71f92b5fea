/*
 * Click listener for the ID-card check layout. Each click dispatches, through EventCenter, the
 * click event of the cell its holder has bound at that moment.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class IdCardCheckClickListener implements View.OnClickListener {

    private IdCardCheckViewHolder holder;

    IdCardCheckClickListener(IdCardCheckViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
    }

}
