/*
 * A floating back-to-top control attached to a pull-to-refresh list or RecyclerView, in one of two
 * exclusive modes. setup inflates a plain button that fades in or out as the first visible
 * position crosses minPosition. setupWithNum inflates a frame with a counter, driven by the item
 * id at the first visible position compared with minPosition and maxNum. Both modes install scroll
 * listeners, jump to position 0 on tap and notify BackTopListener. They share the shown flag, so
 * VisibilityListener hears only real transitions. One setup call must run before any scroll or
 * tap, since the views it inflates start out null.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.basesdk.R;
import com.valsaro.minebex.recyclerview.layout.LayoutPositionUtils;

/**
 * 返回顶部 按钮
 */
public class BackToTopButton extends FrameLayout {

	/**
	 * Inflated by setup; stays null in the numbered mode.
	 */
	private LinearLayout backTopLayout;
	/**
	 * Its refreshable child is read for positions and scrolled; every helper below assumes it is
	 * set.
	 */
	private PullToRefreshBase refreshView;
	BackTopListener backTopListener;
	private VisibilityListener visibilityListener;
	/**
	 * Last state reported to visibilityListener, so repeated show or hide calls fire onShow and
	 * onHide once per transition.
	 */
	private boolean shown = false;

	/**
	 * Shared animations; each gets animDuration (300 ms) just before it starts.
	 */
	AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
	AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
	int animDuration = 300;

	public interface BackTopListener{
		void onBackTop();
	}
	public interface VisibilityListener {

		void onShow();

		void onHide();
	}

	public BackToTopButton(Context context) {
		this(context, null);
	}

	public BackToTopButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BackToTopButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
	}

	/**
	 * 使用无序号型，与setupWithNum只能用其中的一种。
	 * @param minPosition 最小位置
	 */
	public final void setup(PullToRefreshBase refreshView, int minPosition) {
		this.refreshView = refreshView;
		this.minPosition = minPosition;
		setupBackTopButton();
		setupScrollListener();
	}

	/**
	 * Inflated into this layout and hidden at first; it appears only once scrolling passes
	 * minPosition.
	 */
	private void setupBackTopButton() {
		LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top, this);
		backTopLayout = (LinearLayout) findViewById(R.id.img_back_top);
		backTopLayout.setVisibility(GONE);
		backTopLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jumps straight to the top, then notifies the listener and hides without a fade.
				setSelection(0);
				if (backTopListener != null) {
					backTopListener.onBackTop();
				}
				hideBackTopButton();
			}
		});
	}

	private void setupScrollListener() {
		// For an AutoLoadMoreListView both directions run the same rule: fade in once the first
		// visible position reaches minPosition, fade out below it. isShown gates each branch, so
		// the animation plays once per change.
		if (refreshView instanceof AutoLoadMoreListView) {
			MotionTrackListView.DirectionListener mDirectionListener = new MotionTrackListView.DirectionListener() {
				@Override
				public void onScrollDown() {
					if (getFirstVisiblePosition() >= minPosition) {
						if (!backTopLayout.isShown()) {
							showBackTopButton();
							fadeInAnimation.setDuration(animDuration);
							backTopLayout.startAnimation(fadeInAnimation);
						}
					} else {
						if(backTopLayout.isShown()){
							hideBackTopButton();
							fadeOutAnimation.setDuration(animDuration);
							backTopLayout.startAnimation(fadeOutAnimation);
						}
					}
				}

				@Override
				public void onScrollUp() {
					if (getFirstVisiblePosition() >= minPosition) {
						if (!backTopLayout.isShown()) {
							showBackTopButton();
							fadeInAnimation.setDuration(animDuration);
							backTopLayout.startAnimation(fadeInAnimation);
						}
					} else {
						if(backTopLayout.isShown()){
							hideBackTopButton();
							fadeOutAnimation.setDuration(animDuration);
							backTopLayout.startAnimation(fadeOutAnimation);
						}
					}
				}
			};

			// The list's current scroll listener, if any, is stored as nextListener before the new
			// one is installed.
			MotionTrackListView.DirectionScrollListener motionTrackListener = new MotionTrackListView.DirectionScrollListener( mDirectionListener);

			if (((AutoLoadMoreListView) refreshView).getOnScrollListener() != null) {
				motionTrackListener.nextListener = ((AutoLoadMoreListView) refreshView).getOnScrollListener();
			}
			((AutoLoadMoreListView) refreshView).setOnScrollListener(motionTrackListener);

		} else if (refreshView instanceof PullToRefreshRecyclerView) {
			((PullToRefreshRecyclerView) refreshView).getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Both branches apply the same minPosition rule, so scroll direction does not
					// change the result. Example with minPosition 10: a first visible position of
					// 12 fades the button in, and 8 fades it out.
					if (dx <= 0 && dy <= 0) {
						if (getFirstVisiblePosition() >= minPosition) {
							if (!backTopLayout.isShown()) {
								showBackTopButton();
								fadeInAnimation.setDuration(animDuration);
								backTopLayout.startAnimation(fadeInAnimation);
							}
						} else {
							if(backTopLayout.isShown()){
								hideBackTopButton();
								fadeOutAnimation.setDuration(animDuration);
								backTopLayout.startAnimation(fadeOutAnimation);
							}
						}

					} else {
						if (getFirstVisiblePosition() >= minPosition) {
							if (!backTopLayout.isShown()) {
								showBackTopButton();
								fadeInAnimation.setDuration(animDuration);
								backTopLayout.startAnimation(fadeInAnimation);
							}
						} else {
							if(backTopLayout.isShown()){
								hideBackTopButton();
								fadeOutAnimation.setDuration(animDuration);
								backTopLayout.startAnimation(fadeOutAnimation);
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Inflated by setupWithNum; null in the plain mode.
	 */
	FrameLayout backTopFrame;
	ImageView backTopIcon;
	LinearLayout numContainer;
	TextView bottomNumText;
	TextView topNumText;
	/**
	 * Threshold used by both modes; maxNum caps the counter in the numbered mode.
	 */
	int minPosition;
	int maxNum;

	/**
	 * Numbered-mode versions of showBackTopButton and hideBackTopButton, sharing the same shown
	 * flag.
	 */
	final void showNumButton(){
		backTopFrame.setVisibility(VISIBLE);
		if(visibilityListener != null && !shown){
			shown = true;
			visibilityListener.onShow();
		}
	}

	final void hideNumButton(){
		backTopFrame.setVisibility(GONE);
		if(visibilityListener != null && shown){
			shown = false;
			visibilityListener.onHide();
		}
	}

	private void showBackTopButton(){
		backTopLayout.setVisibility(VISIBLE);
		if(visibilityListener != null && !shown){
			shown = true;
			visibilityListener.onShow();
		}
	}

	private void hideBackTopButton(){
		backTopLayout.setVisibility(GONE);
		if(visibilityListener != null && shown){
			shown = false;
			visibilityListener.onHide();
		}
	}

	/**
	 * Returns 0 when the child is neither a ListView nor a RecyclerView, or when its layout
	 * manager is none of the handled kinds. Staggered grids are delegated to LayoutPositionUtils.
	 */
	final int getFirstVisiblePosition(){
		int pos = 0;
		View refreshableView = refreshView.getRefreshableView();
		if (refreshableView instanceof ListView) {
			pos = ((ListView)refreshableView).getFirstVisiblePosition();
		}
		else if(refreshableView instanceof RecyclerView){
			RecyclerView.LayoutManager layoutManager = ((RecyclerView) refreshableView).getLayoutManager();
			if(layoutManager instanceof LinearLayoutManager){
				pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
			}
			else if(layoutManager instanceof GridLayoutManager){
				pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
			}
			else if(layoutManager instanceof StaggeredGridLayoutManager){
				pos = LayoutPositionUtils.getFirstVisiblePosition(layoutManager);
			}
		}
		return pos;
	}

	/**
	 * Returns the adapter's item id at pos multiplied by count; every call here passes count 1, so
	 * an item id of 37 yields 37. Other view types give 0, and the long product is cast to int.
	 */
	private int getItemIdScaled(int pos,int count){
		long totalItemCount = 0;
		View refreshableView = refreshView.getRefreshableView();
		if (refreshableView instanceof ListView) {
			totalItemCount = ((ListView)refreshableView).getAdapter().getItemId(pos);
		}
		else if(refreshableView instanceof RecyclerView){
			totalItemCount = ((RecyclerView)refreshableView).getAdapter().getItemId(pos);
		}
		else{
			return 0;
		}
		return (int) (totalItemCount * count);
	}

	/**
	 * ListView selection and RecyclerView scrollToPosition both jump without smooth scrolling.
	 */
	final void setSelection(int position){
		View refreshableView = refreshView.getRefreshableView();
		if(refreshableView instanceof ListView){
			((ListView) refreshableView).setSelection(position);
		}
		else if(refreshableView instanceof RecyclerView){
			((RecyclerView)refreshableView).scrollToPosition(position);
		}
	}

	/**
	 * 设置返回顶部监听事件
	 */
	public final void attachTo(PullToRefreshBase refreshView, int minPosition) {
		// Same as setup; the three-argument form goes to setupWithNum instead.
		setup(refreshView, minPosition);
	}

	public final void attachTo(PullToRefreshBase refreshView, int minPosition, int maxNum) {
		setupWithNum(refreshView, minPosition, maxNum);
	}

	public void setOnBackTopListener(BackTopListener listener){
		this.backTopListener = listener;
	}

	/**
	 * 设置按钮显示/隐藏的监听事件
	 */
	public void setOnShowListener(VisibilityListener listener) {
		visibilityListener = listener;
	}


	/**
	 * 使用固定数字型，与setup只能用其中的一种。
	 */
	public final void setupWithNum(PullToRefreshBase refreshView,int minPosition, int maxNum) {
		// Inflates the numbered layout and wires its tap to jump to the top. It then attaches
		// scroll callbacks that read getItemIdScaled at the first visible position.
		this.refreshView = refreshView;
		this.minPosition = minPosition;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top_show_num, this);
		backTopFrame = (FrameLayout) findViewById(R.id.img_back_top);
		backTopIcon = (ImageView) findViewById(R.id.img_back_top_icon);
		numContainer = (LinearLayout)findViewById(R.id.img_back_top_num);
		topNumText = (TextView) findViewById(R.id.top_num);
		bottomNumText = (TextView) findViewById(R.id.botton_num);
		backTopFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelection(0);
				if (backTopListener != null) {
					backTopListener.onBackTop();
				}
				hideNumButton();
			}
		});
		this.maxNum = maxNum;

			// While moving, a value above maxNum shows the frame with the plain icon. A value from
			// minPosition to maxNum shows the counter as value over maxNum, and lower values fade
			// the frame out. Example with minPosition 5 and maxNum 100: 30 shows 30 over 100, 150
			// shows the icon and 3 hides it. When scrolling stops, the icon replaces the counter
			// whenever the value is at least minPosition.
			if (refreshView instanceof AutoLoadMoreListView) {
				MotionTrackListView.IdleCallback idleCallback = new MotionTrackListView.IdleCallback() {
					@Override
					public void onScrollMoved() {
						int pos = getItemIdScaled(getFirstVisiblePosition(), 1);
						if(pos > BackToTopButton.this.maxNum){
							showNumButton();
							numContainer.setVisibility(GONE);
							backTopIcon.setVisibility(VISIBLE);
							return;
						}
						if (pos >= BackToTopButton.this.minPosition) {
							if (!backTopFrame.isShown()) {
								showNumButton();

								fadeInAnimation.setDuration(animDuration);
								backTopFrame.startAnimation(fadeInAnimation);
							}
							numContainer.setVisibility(VISIBLE);
							backTopIcon.setVisibility(GONE);
							topNumText.setText(String.valueOf(pos));
							bottomNumText.setText("" + BackToTopButton.this.maxNum);
						} else {
							if(backTopFrame.isShown()){
								hideNumButton();

								fadeOutAnimation.setDuration(animDuration);
								backTopFrame.startAnimation(fadeOutAnimation);
							}
						}
					}

					@Override
					public void onScrollIdle() {
						if (getItemIdScaled(getFirstVisiblePosition(), 1) >= BackToTopButton.this.minPosition) {
							showNumButton();
							numContainer.setVisibility(GONE);
							backTopIcon.setVisibility(VISIBLE);
						} else {
							hideNumButton();
						}
					}
				};

				// As in setup, the list's existing scroll listener is stored as nextListener.
				MotionTrackListView.ScrollIdleListener motionTrackListener = new MotionTrackListView.ScrollIdleListener(idleCallback);

				if (((AutoLoadMoreListView) refreshView).getOnScrollListener() != null) {
					motionTrackListener.nextListener = ((AutoLoadMoreListView) refreshView).getOnScrollListener();
				}
				((AutoLoadMoreListView) refreshView).setOnScrollListener(motionTrackListener);

			} else if (refreshView instanceof PullToRefreshRecyclerView) {
				((PullToRefreshRecyclerView) refreshView).getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
					// addOnScrollListener leaves other RecyclerView listeners in place. SETTLING
					// applies the moving rule and IDLE shows the icon or hides; DRAGGING has no
					// case, and onScrolled applies the moving rule on each scroll step.
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						super.onScrollStateChanged(recyclerView, newState);
						switch (newState) {
							case RecyclerView.SCROLL_STATE_SETTLING:
								int pos = getItemIdScaled(getFirstVisiblePosition(), 1);
								if(pos > BackToTopButton.this.maxNum){
									showNumButton();
									numContainer.setVisibility(GONE);
									backTopIcon.setVisibility(VISIBLE);
									// Returning here skips the counter update, so the icon stays
									// visible.
									return;
								}
								if (pos >= BackToTopButton.this.minPosition) {
									if (!backTopFrame.isShown()) {
										showNumButton();
										fadeInAnimation.setDuration(animDuration);
										backTopFrame.startAnimation(fadeInAnimation);
									}
									numContainer.setVisibility(VISIBLE);
									backTopIcon.setVisibility(GONE);
									topNumText.setText(String.valueOf(pos));
									bottomNumText.setText("" + BackToTopButton.this.maxNum);
								} else {
									if(backTopFrame.isShown()){
										hideNumButton();
										fadeOutAnimation.setDuration(animDuration);
										backTopFrame.startAnimation(fadeOutAnimation);
									}
								}
								break;
							case RecyclerView.SCROLL_STATE_IDLE:
								if (getItemIdScaled(getFirstVisiblePosition(), 1) >= BackToTopButton.this.minPosition) {
									showNumButton();
									numContainer.setVisibility(GONE);
									backTopIcon.setVisibility(VISIBLE);
								} else {
									hideNumButton();
								}
								break;
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						// Runs on each scroll step, so the counter follows the first visible item
						// while dragging.
						super.onScrolled(recyclerView, dx, dy);
						int pos = getItemIdScaled(getFirstVisiblePosition(), 1);
						if(pos > BackToTopButton.this.maxNum){
							showNumButton();
							numContainer.setVisibility(GONE);
							backTopIcon.setVisibility(VISIBLE);
							return;
						}
						if (pos >= BackToTopButton.this.minPosition) {
							if (!backTopFrame.isShown()) {
								showNumButton();

								fadeInAnimation.setDuration(animDuration);
								backTopFrame.startAnimation(fadeInAnimation);
							}
							numContainer.setVisibility(VISIBLE);
							backTopIcon.setVisibility(GONE);
							topNumText.setText(String.valueOf(pos));
							bottomNumText.setText("" + BackToTopButton.this.maxNum);
						} else {
							if(backTopFrame.isShown()){
								hideNumButton();
								fadeOutAnimation.setDuration(animDuration);
								backTopFrame.startAnimation(fadeOutAnimation);
							}
						}
					}
				});
			}
		
	}
}
