package com.valsaro.minebex.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemViewBinder {

	/**
	 * Binds data for a regular item at the given adapter position.
	 */
	void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

	/**
	 * Binds data for a regular list item view at the given position.
	 */
	void onBindBasicItemView(View view, int position);

}
