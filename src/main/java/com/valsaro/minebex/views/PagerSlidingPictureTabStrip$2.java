package com.valsaro.minebex.views;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.utils.CommonUtil;

/**
 * Load listener for one picture tab; only a successful load changes the views.
 */
final class PagerSlidingPictureTabStrip$2 implements ImageLoadListener2 {
	private PagerSlidingPictureTabStrip strip;
	private ImageView imageView;
	private int finalImgHeight;
	private int finalImgWidth;
	private TextView titleView;

	PagerSlidingPictureTabStrip$2(PagerSlidingPictureTabStrip strip, ImageView imageView, int imgHeight, int imgWidth, TextView titleView) {
		this.strip = strip;
		this.imageView = imageView;
		this.finalImgHeight = imgHeight;
		this.finalImgWidth = imgWidth;
		this.titleView = titleView;
	}

	@Override
	public final void onLoadFailed(View failView, String reason, String imageUrl) {
	}

	@Override
	public final void onLoadStarted(View loadView) {
	}

	@Override
	public final void onLoadSuccessed(View bitmapView, String imageUrl, Object displayBmp) {
		// Assumes the loader delivers a Bitmap; any other type throws ClassCastException.
		this.imageView.setImageBitmap((Bitmap)displayBmp);
		FrameLayout.LayoutParams params;
		// A zero size falls back to 70 by 25 dp.
		if(this.finalImgHeight != 0 && this.finalImgWidth != 0) {
			params = new FrameLayout.LayoutParams(this.finalImgWidth, this.finalImgHeight);
		} else {
			params = new FrameLayout.LayoutParams(CommonUtil.dpToPxAppContext(70.0F), CommonUtil.dpToPx(this.strip.getContext(), 25.0F));
		}

		// 16 is Gravity.CENTER_VERTICAL; 8 and 0 below are GONE and VISIBLE.
		params.gravity = 16;
		this.imageView.setLayoutParams(params);
		this.titleView.setVisibility(8);
		this.imageView.setVisibility(0);
		// The tab container is laid out again because the tab width changes with the image.
		this.strip.b.requestLayout();
		this.strip.b.invalidate();
	}
}
