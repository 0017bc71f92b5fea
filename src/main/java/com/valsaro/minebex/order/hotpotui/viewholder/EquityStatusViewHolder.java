/*
 * Binds an OrderEquityStatusCell into a tip line, a status line and an arrow image inside the
 * non-detail equity layout. onBindCell delegates to bindStatus, which sets colors before texts
 * through ViewBindings. When the cell carries a status ClickEvent, bindStatus makes the status
 * text dispatch that event through EventCenter. No cell field is kept, because the event is
 * captured in the anonymous listener at bind time. The nested factory builds the view and tags it
 * with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderEquityStatusCell;
import com.valsaro.minebex.utils.ViewBindings;

public final class EquityStatusViewHolder extends CellViewHolder {

	private TextView tipView;
	private TextView statusView;
	private ImageView arrowView;

	public EquityStatusViewHolder(Context context) {
		super(context);
	}

	@Override
	public final View onCreateView(ViewGroup parent) {
		// Inflates the non-detail equity layout with the holder's context. Only this layout
		// differs from EquityStatusDetailViewHolder.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_post_euity_status, parent, false);
		tipView = rootView.findViewById(R.id.tv_tip);
		statusView = rootView.findViewById(R.id.tv_status);
		arrowView = rootView.findViewById(R.id.iv_arrow);
		return rootView;
	}

	@Override
	public final boolean onBindCell(Object data) {
		// Data that is not an ItemCell throws ClassCastException at this cast. Null or any other
		// ItemCell type binds nothing and returns false.
		return bindStatus((ItemCell) data);
	}

	private boolean bindStatus(ItemCell itemModel) {
		if (itemModel instanceof OrderEquityStatusCell) {
			OrderEquityStatusCell model = (OrderEquityStatusCell) itemModel;
			ViewBindings.setTextColorString(tipView, model.getTipTextColor());
			ViewBindings.setText(tipView, model.getTipText());
			ViewBindings.setTextColorString(statusView, model.getStatusTextColor());
			ViewBindings.setText(statusView, model.getStatusText());
			ViewBindings.setImage(arrowView, model.getArrowImage(), context);

			// A listener is only set when an event exists; with a null event any old listener is
			// cleared.
			final ClickEvent clickEvent = model.getStatusClickEvent();
			if (clickEvent != null) {
				statusView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dispatches the event captured when this listener was created, not one
						// read again from the cell.
						EventCenter.dispatch(context, clickEvent);
					}
				});
			} else {
				statusView.setOnClickListener(null);
			}
		}
		return false;
	}

	/**
	 * Creates one holder per view and tags the view with it, so the holder can be fetched with
	 * getTag.
	 */
	public static final class EquityStatusViewHolderFactory implements ViewHolderFactory {

		@Override
		public View create(Context context, ViewGroup parent) {
			EquityStatusViewHolder holder = new EquityStatusViewHolder(context);
			View view = holder.createView(parent);
			view.setTag(holder);

			return view;
		}
	}

}
