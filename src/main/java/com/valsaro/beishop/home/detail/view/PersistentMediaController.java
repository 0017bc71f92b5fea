/*
 * Media controller that discards every requested timeout and calls the framework's show with 0,
 * which keeps the controls visible until hide is called.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.widget.MediaController;

/**
 * 保持显示的视频播放控制器
 */

public final class PersistentMediaController extends MediaController {

	public PersistentMediaController(Context context) {
		super(context);
	}

	@Override
	public final void show(int timeout) {
		super.show(0);
	}

	@Override
	public final void show() {
		super.show();
	}
}
