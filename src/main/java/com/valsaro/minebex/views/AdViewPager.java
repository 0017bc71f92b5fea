/*
 * A horizontal pager, built on HackyViewPager, whose paging can be switched off. On a mostly
 * vertical drag it asks its parent not to intercept the gesture. dispatchTouchEvent runs first,
 * then the gated intercept and touch methods.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.minebex.analyse.HackyViewPager;

/**
 * 轮播图用的viewpager
 */
public class AdViewPager extends HackyViewPager {

	/**
	 * When false, interception and touch handling both return false before reaching the pager, so
	 * swipes never page.
	 */
	private boolean canScroll = true;

	/**
	 * Start point of the current gesture, recorded on ACTION_DOWN and compared on each later
	 * ACTION_MOVE.
	 */
	private float downXValue = 0, downYValue = 0;

	public void setCanScroll(boolean b) {
		canScroll = b;
	}

	public AdViewPager(Context context) {
		super(context);
	}

	public AdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float moveXValue = 0, moveYValue = 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downXValue = ev.getX();
			downYValue = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveXValue = ev.getX();
			moveYValue = ev.getY();
			break;

		default:
			break;
		}
		//ViewPager属于左右滚动,所以requestDisallowInterceptTouchEvent应该是Y轴上滑动的距离大于X轴上滑动的距离
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(moveYValue - downYValue) > Math.abs(moveXValue - downXValue)) {
			// Example: a down at (100,100) and a move to (110,160) give 60 > 10, so the parent may
			// not intercept.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			// 分发出现异常时直接消费该事件
			return true;
		}
	}

}
