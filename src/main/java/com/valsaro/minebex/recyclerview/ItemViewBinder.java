package com.valsaro.minebex.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewBinder {

	/**
	 * Binds data for a regular item at the given adapter position.
	 */
	void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

}
