// Stand-in for the Android-PullToRefresh fork (com.handmark.pulltorefresh.library, no matching artifact):
// a vertical container that shows a loading layout above its refreshable view when pulled down and
// calls the refresh listener on release.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    static final float FRICTION = 2.0f;
    private static final int RESET = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

    /**
     * Only these two modes exist in this stub. The library also has PULL_FROM_END, BOTH and
     * MANUAL_REFRESH_ONLY, so nothing here pulls from the list's end.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    /**
     * The library also has HORIZONTAL; this stub lays out only vertically.
     */
    public enum Orientation {
        VERTICAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private BaseLoadingLayout mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private int mState = RESET;
    private int mTouchSlop;
    private float mLastX, mLastY, mInitialY;
    private boolean mIsBeingDragged;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mHeaderLayout = createLoadingLayout(context, attrs);
        updateUIForMode();
    }

    /** The loading layout class set in PtrConfig, built through its (Context, Mode, Orientation, AttributeSet) constructor. */
    private BaseLoadingLayout createLoadingLayout(Context context, AttributeSet attrs) {
        Class<? extends BaseLoadingLayout> cls = PtrConfig.getInstance().getLoadingLayoutCls();
        if (cls != null) {
            try {
                return cls.getConstructor(Context.class, Mode.class, Orientation.class, AttributeSet.class)
                        .newInstance(context, Mode.PULL_FROM_START, getPullToRefreshScrollDirection(), attrs);
            } catch (Exception e) {
                Log.e("PullToRefresh", "cannot create " + cls, e);
            }
        }
        return new DefaultLoadingLayout(context);
    }

    /** Children declared inside the view in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode == mMode) return;
        mMode = mode;
        updateUIForMode();
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mState == REFRESHING;
    }

    /** Shows the header as refreshing and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) setState(REFRESHING);
    }

    public void onRefreshComplete() {
        if (isRefreshing()) setState(RESET);
    }

    private void updateUIForMode() {
        if (mHeaderLayout.getParent() == this) removeViewInLayout(mHeaderLayout);
        if (mMode == Mode.PULL_FROM_START) {
            super.addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight()));
        }
        refreshLoadingViewsSize();
    }

    private int headerHeight() {
        return Math.round(Math.max(getHeight(), getResources().getDisplayMetrics().heightPixels / 2) / FRICTION);
    }

    /** The header stands above the top edge (negative top padding) until the view is scrolled down. */
    private void refreshLoadingViewsSize() {
        int top = 0;
        if (mHeaderLayout.getParent() == this) {
            top = -headerHeight();
            mHeaderLayout.getLayoutParams().height = -top;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), 0);
        setHeaderScroll(isRefreshing() ? -mHeaderLayout.getContentSize() : 0);
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                refreshLoadingViewsSize();
            }
        });
    }

    private boolean isReadyForPull() {
        return mMode == Mode.PULL_FROM_START && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) return true;
        if (action == MotionEvent.ACTION_DOWN) {
            if (isReadyForPull()) {
                mLastY = mInitialY = event.getY();
                mLastX = event.getX();
                mIsBeingDragged = false;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isRefreshing()) return true;
            if (isReadyForPull()) {
                float dy = event.getY() - mLastY, dx = event.getX() - mLastX;
                if (dy > mTouchSlop && dy > Math.abs(dx)) {
                    mLastY = event.getY();
                    mIsBeingDragged = true;
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) return false;
        if (isRefreshing()) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastY = mInitialY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(REFRESHING);
                    } else {
                        setState(RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        setHeaderScroll(value);
        if (value == 0) return;
        int size = mHeaderLayout.getContentSize();
        mHeaderLayout.onPull(Math.abs(value) / (float) Math.max(size, 1));
        if (mState != PULL_TO_REFRESH && size >= Math.abs(value)) {
            setState(PULL_TO_REFRESH);
        } else if (mState == PULL_TO_REFRESH && size < Math.abs(value)) {
            setState(RELEASE_TO_REFRESH);
        }
    }

    private void setState(int state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                mHeaderLayout.reset();
                smoothScrollTo(0, null);
                break;
            case PULL_TO_REFRESH:
                mHeaderLayout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeaderLayout.releaseToRefresh();
                break;
            case REFRESHING:
                mHeaderLayout.refreshing();
                smoothScrollTo(-mHeaderLayout.getContentSize(), new Runnable() {
                    @Override
                    public void run() {
                        callRefreshListener();
                    }
                });
                break;
        }
    }

    /**
     * onPullUpToRefresh is never called here because no mode pulls from the end, unlike the
     * library in PULL_FROM_END or BOTH.
     */
    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** Scrolls the whole view so that -value pixels of the header show. */
    protected final void setHeaderScroll(int value) {
        int max = mHeaderLayout.getParent() == this ? mHeaderLayout.getLayoutParams().height : 0;
        value = Math.max(-max, Math.min(value, 0));
        scrollTo(0, value);
        mHeaderLayout.headerScroll(getPullToRefreshScrollDirection(), value);
    }

    protected final void smoothScrollTo(int target, final Runnable onEnd) {
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        if (getScrollY() == target) {
            if (onEnd != null) onEnd.run();
            return;
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), target).setDuration(200);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        if (onEnd != null) {
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) onEnd.run();
                }
            });
        }
        mScrollAnimator.start();
    }

    /** Used when PtrConfig names no loading layout: a spinner while refreshing. */
    static final class DefaultLoadingLayout extends BaseLoadingLayout {
        private final ProgressBar mProgress;

        DefaultLoadingLayout(Context context) {
            super(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
            mProgress = new ProgressBar(context);
            int size = Math.round(48 * getResources().getDisplayMetrics().density);
            addView(mProgress, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            reset();
        }

        @Override
        public int getContentSize() {
            return mProgress.getLayoutParams().height;
        }

        @Override
        public void onPull(float scaleOfLayout) {
        }

        @Override
        public void pullToRefresh() {
        }

        @Override
        public void releaseToRefresh() {
        }

        @Override
        public void refreshing() {
            mProgress.setVisibility(VISIBLE);
        }

        @Override
        public void reset() {
            mProgress.setVisibility(INVISIBLE);
        }

        @Override
        public void headerScroll(Orientation orientation, int value) {
        }
    }
}
