package com.valsaro.minebex.views;

import android.view.View;

final class PagerSlidingPictureTabStrip$3 implements View.OnClickListener {
	private PagerSlidingPictureTabStrip strip;
	private int position;

	PagerSlidingPictureTabStrip$3(PagerSlidingPictureTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// Marks the page change as click-driven before switching, with a smooth scroll.
		this.strip.setIsClicked(true);
		this.strip.c_3.setCurrentItem(this.position, true);
	}
}
