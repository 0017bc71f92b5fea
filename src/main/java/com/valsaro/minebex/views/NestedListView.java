/*
 * Lets a list nested inside a scrolling parent take vertical touches and hand them back to the
 * parent at the list's edges. On ACTION_DOWN it asks the parent, obtained from
 * parentScrollProvider, to stop intercepting when inner scrolling is enabled. The scroll listener
 * keeps isTop current from the first visible position. The gesture detector, overScrollBy and the
 * scroll listener release the parent again through
 * setParentScrollDisallowInterceptTouchEvent(false). setParentScrollProvider must be called first,
 * since every parent request is skipped while the provider is null.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

public class NestedListView extends AutoLoadMoreListView {

	/**
	 * Shared by the gesture detector and the scroll listener; true while the first visible
	 * position is 0, and true before any scroll callback has run.
	 */
	public Boolean isTop = true;

	private ParentScrollView.ParentScrollProvider parentScrollProvider;

	private GestureDetector mGestureDetector;

	private GestureDetector.SimpleOnGestureListener mGestureListener;

	private AbsListView.OnScrollListener mListViewOnScrollListener;

	private ListViewScrollCallback mOnListViewScrollListener;

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 创建GestureListener，用于监听手势
		mGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// 在顶部垂直向下拖动时，交还父ScrollView拦截事件
				if (Math.abs(dx) < Math.abs(dy) && isTop && dy < 0) {
					setParentScrollDisallowInterceptTouchEvent(false);
					// Returning true makes dispatchTouchEvent return true without passing the
					// event on to the list itself.
					return true;
				} else {
					return false;
				}
			}
		};
		// 创建OnScrollListener，用于监听ListView是否滚动到顶部
		mListViewOnScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The same top check runs on state changes and on scroll callbacks, so isTop is
				// refreshed by whichever arrives.
				if (view.getFirstVisiblePosition() == 0) {
					// 滚动到顶部，通知父类拦截所有事件
					setParentScrollDisallowInterceptTouchEvent(false);
					isTop = true;
				} else {
					isTop = false;
				}
				if (mOnListViewScrollListener != null) {
					// ListViewScrollCallback 未声明任何回调方法
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				if (firstVisibleItem == 0) {
					// 滚动到顶部，通知父类拦截所有事件
					setParentScrollDisallowInterceptTouchEvent(false);
					isTop = true;
				} else {
					isTop = false;
				}

				if (mOnListViewScrollListener != null) {
					// ListViewScrollCallback 未声明任何回调方法
				}
			}
		};

		mGestureDetector = new GestureDetector(context, mGestureListener);
		setOnScrollListener(mListViewOnScrollListener);
	}

	/**
	 * Repeats the two-argument constructor's setup; a change to either listener has to be made in
	 * both constructors.
	 */
	public NestedListView(Context context) {
		super(context);
		// 创建GestureListener，用于监听手势
		mGestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// 在顶部垂直向下拖动时，交还父ScrollView拦截事件
				if (Math.abs(dx) < Math.abs(dy) && isTop && dy < 0) {
					setParentScrollDisallowInterceptTouchEvent(false);
					return true;
				} else {
					return false;
				}
			}
		};
		// 创建OnScrollListener，用于监听ListView是否滚动到顶部
		mListViewOnScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getFirstVisiblePosition() == 0) {
					// 滚动到顶部，通知父类拦截所有事件
					setParentScrollDisallowInterceptTouchEvent(false);
					isTop = true;
				} else {
					isTop = false;
				}
				if (mOnListViewScrollListener != null) {
					// ListViewScrollCallback 未声明任何回调方法
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				if (firstVisibleItem == 0) {
					// 滚动到顶部，通知父类拦截所有事件
					setParentScrollDisallowInterceptTouchEvent(false);
					isTop = true;
				} else {
					isTop = false;
				}

				if (mOnListViewScrollListener != null) {
					// ListViewScrollCallback 未声明任何回调方法
				}
			}
		};

		mGestureDetector = new GestureDetector(context, mGestureListener);
		setOnScrollListener(mListViewOnScrollListener);
	}

	/**
	 * ListView 对外部滚动的回调
	 */
	public interface ListViewScrollCallback {


	}

	public void setOnListViewScrollListener(ListViewScrollCallback scrollListener) {
		mOnListViewScrollListener = scrollListener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
								   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
								   boolean isTouchEvent) {
		// The superclass result is computed first and returned unchanged in every branch; this
		// override only adjusts the parent's intercept flag.
		boolean res = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
		// Mostly horizontal overscrolls leave the parent's current intercept state untouched.
		if (Math.abs(deltaX) > Math.abs(deltaY)){
			return res;
		}

		// scrollY of 0 with a negative delta means the list is pulling past its top edge, so the
		// parent may intercept again. A positive delta releases the parent only when the provider
		// reports inner scrolling disabled.
		if (scrollY == 0 && deltaY < 0) {
			// 回到滚动初始位置，重新设置父类的拦截事件
			setParentScrollDisallowInterceptTouchEvent(false);
		} else if (deltaY > 0) {
			// 滚动到底部，重新设置父类的拦截事件
			if (parentScrollProvider != null && !parentScrollProvider.isInnerScrollEnabled()) {
				setParentScrollDisallowInterceptTouchEvent(false);
			}
		}

		return res;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the first finger's down event locks the parent; later pointer-down actions do not
		// match ACTION_DOWN.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当第一根手指按下时，锁定父布局的ScrollView
			if (parentScrollProvider != null && parentScrollProvider.isInnerScrollEnabled()) {
				setParentScrollDisallowInterceptTouchEvent(true);
			}
		}

		// The gesture detector sees every event first; when it consumes a downward drag at the
		// top, the list's own handling is skipped for that event.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}

		return super.dispatchTouchEvent(event);

	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * 设置父布局的ScrollView是否拦截事件
	 *
	 * @param flag
	 */
	public void setParentScrollDisallowInterceptTouchEvent(boolean flag) {
		// Does nothing until a provider with a non-null parent view has been set.
		if (parentScrollProvider != null && parentScrollProvider.getParentView() != null) {
			parentScrollProvider.getParentView().requestDisallowInterceptTouchEvent(flag);
		}
	}

	public void setParentScrollProvider(ParentScrollView.ParentScrollProvider parentScrollProvider) {
		this.parentScrollProvider = parentScrollProvider;
	}

}
