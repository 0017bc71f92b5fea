/*
 * Click listener for the agent-service container. Each click dispatches, through EventCenter, the
 * click event of the cell that its holder has bound at that moment.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class AgentServiceClickListener implements View.OnClickListener {

	private AgentServiceViewHolder holder;

	AgentServiceClickListener(AgentServiceViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		EventCenter.dispatch(holder.context, holder.cell.getClickEvent());
	}

}
