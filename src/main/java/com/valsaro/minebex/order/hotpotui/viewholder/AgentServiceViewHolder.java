/*
 * Renders an agent-service row. onCreateView inflates the layout and caches its container, icon
 * and title views, and onBindCell later fills them from an OrderDetailAgentServiceCell. The cell
 * is kept in a package-visible field so AgentServiceClickListener can read its click event when
 * the container is tapped. The nested factory builds a holder, creates its view and tags the view
 * with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.cell.OrderDetailAgentServiceCell;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ViewBindings;

public final class AgentServiceViewHolder extends CellViewHolder {

	private FrameLayout containerLayout;
	private ImageView iconView;
	private TextView titleView;

	/**
	 * Last cell bound. AgentServiceClickListener reads it at click time, so rebinding the holder
	 * changes what the next tap dispatches.
	 */
	OrderDetailAgentServiceCell cell;

	public AgentServiceViewHolder(Context context) {
		super(context);
	}

	@Override
	public final View onCreateView(ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.order_detail_agent_service_view, parent, false);

		containerLayout = (FrameLayout) view.findViewById(R.id.order_detail_fl_container);
		titleView = (TextView) view.findViewById(R.id.order_detail_title);
		iconView = (ImageView) view.findViewById(R.id.order_detail_icon);
		return view;
	}

	@Override
	public final boolean onBindCell(Object cellModel) {
		ItemCell itemModel = (ItemCell) cellModel;

		if (itemModel instanceof OrderDetailAgentServiceCell) {
			cell = (OrderDetailAgentServiceCell) itemModel;
			ViewBindings.setText(titleView, cell.getTitle());

			String titleColor = cell.getTitleColor();
			if (!TextUtils.isEmpty(titleColor)) {
				// Prepends '#' when it is missing, so "FF5000" becomes "#FF5000" before
				// Color.parseColor. A null or empty color skips setTextColor, which leaves
				// whatever color the view already had.
				if (titleColor.charAt(0) != '#') {
					titleColor = "#" + titleColor;
				}
				titleView.setTextColor(Color.parseColor(titleColor));
			}


			if (!TextUtils.isEmpty(cell.getIconUrl())) {
				iconView.setVisibility(View.VISIBLE);
				// Resizes only when both dimensions are non-zero, passing half of each to
				// dpToPxAppContext; a 60 x 40 icon passes 30f and 20f. Otherwise the layout's own
				// size stays.
				if(cell.getIconWidth() != 0 && cell.getIconHeight() != 0){
					ViewGroup.LayoutParams params = iconView.getLayoutParams();
					// When the view has no layout params yet, new ones are created instead of
					// mutating existing ones.
					if(params == null){
						iconView.setLayoutParams(new ViewGroup.LayoutParams(CommonUtil.dpToPxAppContext(cell.getIconWidth() / 2f), CommonUtil.dpToPxAppContext(cell.getIconHeight() / 2f)));
					}else{
						params.width = CommonUtil.dpToPxAppContext(cell.getIconWidth() / 2f);
						params.height = CommonUtil.dpToPxAppContext(cell.getIconHeight() / 2f);
						iconView.setLayoutParams(params);
					}
				}
				ImageRequest request = ImageLoader.with(context).load(cell.getIconUrl());
				request.placeholderRes = Integer.MIN_VALUE;
				request.into(iconView);
			} else {
				// GONE rather than INVISIBLE, so an empty URL leaves no space reserved for the
				// icon.
				iconView.setVisibility(View.GONE);
			}

			// The listener is cleared when the cell is not clickable, so a reused view does not
			// keep the listener of an earlier clickable cell.
			if (cell.isClickable()) {
				containerLayout.setOnClickListener(new AgentServiceClickListener(this));
			} else {
				containerLayout.setOnClickListener(null);
			}
		}

		return false;
	}

	public static final class AgentServiceViewHolderFactory implements ViewHolderFactory {

		@Override
		public View create(Context context, ViewGroup parent) {
			AgentServiceViewHolder holder = new AgentServiceViewHolder(context);
			View view = holder.createView(parent);

			view.setTag(holder);

			return view;
		}
	}

}
