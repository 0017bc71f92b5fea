/*
 * Wraps a pull-to-refresh list so that its inner ListView can also page in more data. Paging runs
 * automatically at the bottom or on a footer click. The inner list also shows a one-time "all
 * loaded" footer, reports vertical swipe direction on finger-up, can pause image loading while
 * flinging, and can draw a sticky header over its rows. The outer class builds the inner list in
 * createListView and forwards the load-more calls to it by casting the refreshable view. The inner
 * list registers itself as its own scroll listener, so onScroll decides when to add a loading
 * footer and call the helper, then forwards to any caller's listener. Callers must answer each
 * load with onLoadMoreCompleted or onLoadMoreFailed, because the loading footer stays attached and
 * blocks further loads until one of these removes it.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * The casts in the forwarding methods rely on the refreshable view being built by createListView,
 * whose two choices both extend LoadMoreListView.
 */
public class AutoLoadMoreListView extends PullToRefreshListView {

    public AutoLoadMoreListView(Context context) {
        super(context);
    }

    public AutoLoadMoreListView(Context context, Mode mode) {
        super(context, mode);
    }

    public AutoLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv;
        // API 9 and up gets the subclass that also passes overscroll deltas to OverscrollHelper;
        // older releases get the plain internal list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            lv = new InternalListViewSDK9(context, attrs);
        } else {
            lv = new InternalListView(context, attrs);
        }
        return lv;
    }

    /**
     * With no helper set, onScroll never adds a loading footer and never calls onLoadMore.
     */
    public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
        ((LoadMoreListView) mRefreshableView).setOnLoadMoreHelper(onLoadMoreHelper);
    }
    
    /**
     * Call once a page of data has arrived: the loading footer is removed, which lets onScroll
     * trigger the next load, and the completed footer is rechecked.
     */
    public void onLoadMoreCompleted() {
        ((LoadMoreListView) mRefreshableView).onLoadMoreCompleted();
    }

    /**
     * Call when a page fails to load: a showing loading footer is replaced by a clickable manual
     * footer, so the user can retry without scrolling.
     */
    public void onLoadMoreFailed() {
        ((LoadMoreListView) mRefreshableView).onLoadMoreFailed();
    }

    /**
     * Fired on finger-up or cancel: onShowTopBar for a mainly vertical downward drag longer than
     * minDistance, onHideTopBar for the same drag upward.
     */
    public interface OnExtraTouchListener {
        void onShowTopBar();
        void onHideTopBar();
    }

    /**
     * AUTO calls onLoadMore as soon as the bottom is reached; MANUAL only attaches a footer whose
     * click calls it.
     */
    public enum LoadMode {
        AUTO, MANUAL
    }

    /**
     * canLoadMore is read on each bottom-reaching scroll and on each completion; the footer
     * factories may return null to fall back to the built-in layouts.
     */
    public abstract static class OnLoadMoreHelper {
        public abstract void onLoadMore();
        public abstract boolean canLoadMore();
        /**
         * when use AUTO MODE and you want use custom loading footer, override this Method
         */
        public View createCustomLoadingFooter() {
            return null;
        }
        /**
         * when use MANUAL MODE and you want use custom loading footer, override this Method
         */
        public View createCustomManualLoadingFooter() {
            return null;
        }
    }

    /**
     * The inner list updates its completed footer before the base class finishes its own refresh
     * handling.
     */
    @Override
    public final void onRefreshComplete() {
        ((LoadMoreListView) mRefreshableView).onRefreshComplete();
        super.onRefreshComplete();
    }

    /**
     * Keeps two footer counts: the list's own, and mRealFooterCounter, which counts only footers
     * added through the overrides below. Loading and completed footers are added through super, so
     * while one is attached the counts differ and onScroll will not start another load.
     */
    public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

        protected OnLoadMoreHelper mOnLoadMoreHelper;

        /**
         * Cached by onScroll because onScrollStateChanged receives no positions and reads these to
         * decide top and bottom.
         */
        protected int mVisibleItemCount, mFirstVisibleItem, mTotalItemCount;

        /**
         * Last canLoadMore value applied to the completed footer; it starts true, so the footer
         * first appears once the helper reports false.
         */
        private boolean mCanLoadMore = true;
        /**
         * When the XML flag is set, init attaches a loading footer right away through the counting
         * addFooterView.
         */
        private boolean mNeedShowLoadingOnInit = false;

        /**
         * Both flags are set only when scrolling comes to rest and are cleared while any scroll is
         * in progress.
         */
        protected boolean isTouchTop;
        protected boolean isTouchBottom;
        protected LoadMode mMode = LoadMode.AUTO;
        /**
         * The loading footer currently attached, or null; onScroll attaches a new one only while
         * this is null.
         */
        protected View mFootView;

        private static final int TOUCH_STATE_REST = 0;
        private static final int TOUCH_STATE_SCROLLING_X = 1;
        private static final int TOUCH_STATE_SCROLLING_Y = 2;

        private boolean mNeedImageLoaderDownGrading;
        private boolean mNeedPauseImageLoader;

        /**
         * Receiver for the swipe-direction callbacks raised in onTouchEvent.
         */
        private OnExtraTouchListener listener;

        /**
         * One-shot guard: only the footer attached in init went through the counting override, so
         * its removal is subtracted from mRealFooterCounter once and later removals through super
         * are not.
         */
        boolean needDescRealFooterCount = true;

        /**
         * lastY and lastX hold the finger-down position for swipe detection; minDistance is the
         * pixel threshold a swipe must exceed, 0 by default.
         */
        float lastY = 0;
        float lastX = 0;
        int minDistance = 0;

        /**
         * Example: with one counted footer, getFooterViewsCount is 1 and matches; after
         * super.addFooterView of a loading footer it is 2 against 1, so loads stay blocked until
         * that footer is removed.
         */
        private int mRealFooterCounter = 0;

        public void setOnExtraTouchListener(OnExtraTouchListener listener) {
            this.listener = listener;
        }

        public LoadMoreListView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Reads three boolean attributes from the PullToRefresh styleable, each false when absent.
         * The context is stored before init because the image loader is paused and resumed with it
         * as key.
         */
        public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            // 得到xml中的ptrFootCompleteShow、ptrSetLoadingOnInit、ptrImageLoaderDownGrading属性，如果没有，使用默认值
            mContext = context;
            // The TypedArray must be recycled once its values are copied out.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            mIsFootCompletedViewShow = a.getBoolean(R.styleable.PullToRefresh_ptrFootCompleteShow, false);
            mNeedShowLoadingOnInit = a.getBoolean(R.styleable.PullToRefresh_ptrSetLoadingOnInit, false);
            mNeedImageLoaderDownGrading = a.getBoolean(R.styleable.PullToRefresh_ptrImageLoaderDownGrading, false);
            a.recycle();

            init();
        }

        public LoadMoreListView(Context context) {
            this(context, null);
        }

        /**
         * Uses super.setOnScrollListener because this class's override only stores a caller's
         * listener and would never register this list.
         */
        private void init() {
            super.setOnScrollListener(this);

            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            // The paging touch slop is the distance a move must exceed before checkInMoving picks
            // a scroll axis.
            touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

            if (mNeedShowLoadingOnInit) {
                // 自动加载模式，刷新时就添加底部加载中的视图
                addFooterView(getFootView());
            }
            // Pausing is enabled only below API 19 or when the maximum heap is at most 128 MiB
            // (134,217,728 bytes).
            if (mNeedImageLoaderDownGrading) {
                // 旧系统或最大内存不超过128M时，滑动过程中暂停加载图片
                if (Build.VERSION.SDK_INT < 19 || Runtime.getRuntime().maxMemory() <= (128 * 1024 * 1024)) {
                    mNeedPauseImageLoader = true;
                }
            }
        }

        /**
         * OnScrollListener的对象
         */
        private OnScrollListener mExternalScrollListener;

        /**
         * Overridden so that a caller cannot displace this list as the real listener; the caller's
         * listener is invoked after the list's own handling in both callbacks.
         */
        @Override
        public void setOnScrollListener(OnScrollListener l) {
            mExternalScrollListener = l;
        }

        public void setOnLoadMoreHelper(OnLoadMoreHelper onLoadMoreHelper) {
            mOnLoadMoreHelper = onLoadMoreHelper;
        }

        private boolean isTouchBottom() {
            return isTouchBottom;
        }

        /**
         * Affects only footers created later; a footer already attached keeps its type.
         */
        public void setMode(LoadMode mode) {
            mMode = mode;
        }

        /**
         * 加载完成，需要重置一些数据
         */
        public void onRefreshComplete() {
            modifyFootCompletedView();
        }

        /**
         * 加载完成，需要重置加载更多视图(底部加载中的视图)
         */
        public void onLoadMoreCompleted() {
            // 移除底部的加载更多视图
            if (mFootView != null) {
                // Only the init footer was counted on the way in, so only the first removal under
                // that flag subtracts from the counter.
                if (mNeedShowLoadingOnInit) {
                    if (needDescRealFooterCount) {
                        mRealFooterCounter--;
                        needDescRealFooterCount = false;
                    }
                }
                // Removed through super so the counting override does not subtract again.
                super.removeFooterView(mFootView);
                mFootView = null;
            }

            modifyFootCompletedView();
        }

        /**
         * Acts only when canLoadMore differs from the remembered value, so repeated calls never
         * add the completed footer twice. Example: remembered true, helper now false, so the
         * footer is inflated if needed, added, and false is remembered; a later call still false
         * does nothing; one that returns true removes it.
         */
        private void modifyFootCompletedView() {
            if (mIsFootCompletedViewShow && mOnLoadMoreHelper != null && mCanLoadMore != mOnLoadMoreHelper.canLoadMore()) {
                // canLoadMore的值有变化
                if (mOnLoadMoreHelper.canLoadMore()) {
                    // 还可以加载更多，那么移除掉这个加载完毕的footer
                    if (mFootCompletedView != null)
                        super.removeFooterView(mFootCompletedView);
                } else {
                    // 全部加载完毕，那么显示全部加载完毕的FootView
                    if (mFootCompletedView == null) {
                        mFootCompletedView = LayoutInflater.from(getContext()).inflate(R.layout.load_completed_view, null);
                    }
                    // Added as non-selectable through super, so it is uncounted and, while
                    // attached, keeps onScroll from starting loads.
                    super.addFooterView(mFootCompletedView, null, false);
                }

                mCanLoadMore = mOnLoadMoreHelper.canLoadMore();
            }
        }

        /**
         * Inflated the first time it is needed, then reused each time it is re-added.
         */
        protected View mFootCompletedView;

        private float lastMotionX;
        private float lastMotionY;

        private int touchSlop;
        /**
         * Holds the rest, horizontal or vertical state; checkInMoving sets it and a new down or a
         * cancel resets it to rest.
         */
        private int touchState;

        private boolean mIsFootCompletedViewShow = false;

        /**
         * Takes over the gesture only after a move past the slop is judged vertical, so horizontal
         * moves still reach child views.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            final int action = MotionEventCompat.getActionMasked(ev);

            final float x = ev.getX();
            final float y = ev.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 从源码看，它会处理ondown和select的回调
                    super.onInterceptTouchEvent(ev);
                    // The list receives the down event itself so that swipe start is recorded and
                    // normal list tracking begins, while false below leaves the down for the
                    // children.
                    onTouchEvent(ev); // 还是会走执行正常的逻辑。用来启动移动的
                    // Remember location of down touch
                    touchState = TOUCH_STATE_REST;
                    lastMotionX = x;
                    lastMotionY = y;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    checkInMoving(x, y);
                    // Once true, the remaining events of the gesture go to this list's
                    // onTouchEvent instead of the child.
                    return touchState == TOUCH_STATE_SCROLLING_Y;
                case MotionEvent.ACTION_CANCEL:
                    touchState = TOUCH_STATE_REST;
                    break;
                case MotionEvent.ACTION_UP:
                    // State is not reset here; the next down resets it.
                    return touchState == TOUCH_STATE_SCROLLING_Y;
            }
            // Cancel and any other action fall through to the list's normal intercept logic.
            return super.onInterceptTouchEvent(ev);
        }

        public void setMinDistance(int minDistance) {
            this.minDistance = minDistance;
        }

        /**
         * Example: minDistance 20, down at y=100, up at y=150 with x moved 10 gives distanceY 50,
         * which exceeds 20 and 10, so onShowTopBar fires; up at y=60 gives -40 and onHideTopBar.
         * Every event still goes to the list's own handling afterwards.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // Uses the unmasked action, so secondary-pointer events match none of the cases and
            // only reach the list's own handling.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float currentY = ev.getY();
                    float currentX = ev.getX();

                    float distanceY = currentY - lastY;
                    float distanceX = currentX - lastX;

                    if (listener != null) {
                        if (distanceY > minDistance && Math.abs(distanceY) > Math.abs(distanceX)) {
                            listener.onShowTopBar();
                            //show banner
                        } else if (distanceY < -minDistance && Math.abs(distanceY) > Math.abs(distanceX)) {
                            listener.onHideTopBar();
                            //hide banner
                        }
                    }
                    break;

            }

            return super.onTouchEvent(ev);
        }

        /**
         * The vertical check runs after the horizontal one, so vertical wins when both pass the
         * slop. Example: slop 16, dx 20, dy 30 sets scrolling Y. The base point moves only when a
         * slop is crossed, so later moves are measured from that point.
         */
        private void checkInMoving(float x, float y) {
            final int xDiff = (int) Math.abs(x - lastMotionX);
            final int yDiff = (int) Math.abs(y - lastMotionY);

            boolean xMoved = xDiff > touchSlop;
            boolean yMoved = yDiff > touchSlop;
            if (xMoved) {
                touchState = TOUCH_STATE_SCROLLING_X;

                lastMotionX = x;
                lastMotionY = y;
            }
            if (yMoved) {
                touchState = TOUCH_STATE_SCROLLING_Y;

                lastMotionX = x;
                lastMotionY = y;
            }
        }

        /**
         * 加载更多数据失败的时候，提供一个手动的FootView点击加载，而不是要滚一下屏幕
         */
        public void onLoadMoreFailed() {
            // 务必把当前的loadingfootview变成给定的类型，这里这样写是为了clear旧的MANUAL模式的footview
            if (mFootView != null) {
                // Same one-shot correction as in onLoadMoreCompleted for the footer attached in
                // init.
                if (mNeedShowLoadingOnInit) {
                    if (needDescRealFooterCount) {
                        mRealFooterCounter--;
                        needDescRealFooterCount = false;
                    }
                }
                super.removeFooterView(mFootView);
                mFootView = null;

                // getFootView(MANUAL) also sets mFootView, so later scrolls see a footer present
                // and add none. The selectable flag lets the click listener fire, and adding
                // through super keeps loads blocked until the click.
                super.addFooterView(getFootView(LoadMode.MANUAL), null, true);
            }
        }

        private View getFootView() {
            return getFootView(mMode);
        }

        /**
         * Sets mFootView as a side effect: a helper's custom view is used first and the built-in
         * layout is inflated when that is null. Callers clear mFootView before calling, so a fresh
         * view is built.
         */
        private View getFootView(LoadMode mode) {
            if (mode == LoadMode.AUTO) {
                // 自动加载模式
                // 判断用户是否有custom模式
                if (mOnLoadMoreHelper != null) {
                    mFootView = mOnLoadMoreHelper.createCustomLoadingFooter();
                }

                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
                }
            } else {
                // 手动加载模式
                // 判断用户是否有customManual模式
                if (mOnLoadMoreHelper != null) {
                    mFootView = mOnLoadMoreHelper.createCustomManualLoadingFooter();
                }
                if (mFootView == null) {
                    mFootView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
                }

                // A click starts the load, then swaps the manual footer for an AUTO loading
                // footer, which getFootView stores in mFootView, so the list shows loading
                // progress.
                mFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnLoadMoreHelper.onLoadMore();

                        // 在手动加载模式点击加载后，仍然需要变成自动加载的模式
                        LoadMoreListView.super.removeFooterView(mFootView);
                        LoadMoreListView.super.addFooterView(getFootView(LoadMode.AUTO), null, true);
                    }
                });
            }
            return mFootView;
        }

        /**
         * A temporary header is added only when the list has no headers or footers at all.
         * ListView then wraps the adapter in its header/footer adapter, which lets the loading and
         * completed footers be added and removed later.
         */
        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add a placeholder header if the list has no header or footer yet
            View emptyView = null;
            if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
                emptyView = new View(getContext());
                addHeaderView(emptyView);
            }
            super.setAdapter(adapter);
            if (null != emptyView) {
                // Remove the placeholder header again
                removeHeaderView(emptyView);
            }
        }

        /**
         * Sets the adapter directly on ListView, skipping the placeholder header here and the
         * extra footer step in InternalListView.
         */
        public void setSuperAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }

        /**
         * Footers added through this override are counted, including the one-argument
         * addFooterView used in init.
         */
        @Override
        public void addFooterView(View v, Object data, boolean isSelectable) {
            super.addFooterView(v, data, isSelectable);
            mRealFooterCounter++;
        }

        /**
         * Only a successful removal lowers the count, so removing a view that is not a footer
         * leaves it unchanged.
         */
        @Override
        public boolean removeFooterView(View v) {
            boolean result = super.removeFooterView(v);
            if (result) {
                mRealFooterCounter--;
                return true;
            }
            return false;
        }

        /**
         * Example: first 10, visible 5, total 15 gives bottom, because 10 + 5 == 15 and 10 > 0. On
         * API level 8 the fling state (value 2) is treated like idle as well.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 判断用户是否处在touchtop或者bottom的状态
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || (Build.VERSION.SDK_INT == 8 && scrollState == 2)) {
                isTouchTop = mFirstVisibleItem == 0;
                isTouchBottom = mVisibleItemCount + mFirstVisibleItem == mTotalItemCount && mFirstVisibleItem > 0;
            } else {
                isTouchBottom = false;
                isTouchTop = false;
            }

            // 当发现内存在下降并且图片需要降级时，暂停加载图片，提升性能
            if (mNeedPauseImageLoader) {
                // Loading is paused on fling and resumed on idle; a touch scroll changes nothing.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.resume((Object) mContext);
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.pause((Object) mContext);
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            if (mExternalScrollListener != null) {
                // 兼顾调用者，把onscrollstatechange的调用通知上去
                mExternalScrollListener.onScrollStateChanged(view, scrollState);
            }

        }

        /**
         * Example: first 10, visible 5, total 15, with the counters matching: the bottom is
         * reached, so a loading footer is added if none exists and, in AUTO mode, onLoadMore is
         * called. Requiring first > 0 stops a list that fits on one screen from loading.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mVisibleItemCount = visibleItemCount;
            mFirstVisibleItem = firstVisibleItem;
            mTotalItemCount = totalItemCount;

            // 如果scroll自动的话，这里就loadmore
            int lastItemPosition = mVisibleItemCount + mFirstVisibleItem;
            int footerNum = getFooterViewsCount();
            if (mRealFooterCounter == footerNum && lastItemPosition == mTotalItemCount && mFirstVisibleItem > 0) {
                if (mOnLoadMoreHelper != null && mOnLoadMoreHelper.canLoadMore()) {
                    // 如果当前还有footer没有加进来
                    if (mFootView == null) {
                        super.addFooterView(getFootView(), null, true);
                    }
                    if (mMode == LoadMode.AUTO) {
                        // 自动就是满足条件就loadmore
                        mOnLoadMoreHelper.onLoadMore();
                    }
                }
            }

            if (mExternalScrollListener != null) {
                mExternalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        /**
         * Sticky header state: mStickHeaderHeight is the measured content height; the rect is
         * where the header is drawn and catches touches; the last-view fields record the first
         * child from the previous frame so scroll movement between frames can be estimated.
         */
        private int mStickHeaderHeight;
        private WrappedHeaderView mStickyHeader;
        private View mLastView;
        private int mLastViewTop;
        private int mLastViewHeight;
        private Rect mStickyHeaderRect = new Rect(0, 0, 0, 0);

        /**
         * The given view is wrapped so its height is measured and its layout is driven from
         * dispatchDraw, then it is added as a normal list header.
         */
        public void setStickyHeader(View headerContainer) {
            mStickyHeader = new WrappedHeaderView(headerContainer.getContext());
            mStickyHeader.addView(headerContainer);
            addHeaderView(mStickyHeader);
        }

        /**
         * Looks for the previous frame's first child among the current children from index 1,
         * summing heights as it goes. If it is found before the sum passes 300, it returns the
         * list's top minus the given previous top; otherwise it returns -1. Example: heights 120
         * then 200 reach 320 before the match, giving -1.
         */
        private int calculateScrollDown(View parent, int lastMoveAmount) {
            int distance = 0;
            int total = getChildCount();
            for (int index = 1; index < total; index++) {
                if (getChildAt(index) == parent) {
                    return getTop() - lastMoveAmount;
                } else {
                    distance += getChildAt(index).getHeight();
                    if (distance > 300) {
                        break;
                    }
                }
            }
            return -1;
        }

        /**
         * While the header still sits below the top with top padding, that padding is dropped and
         * the header is laid out at its own top. The list then draws its children and the sticky
         * copy is drawn over them.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (mStickyHeader != null && mStickyHeader.getTop() > 0 && mStickyHeader.getPaddingTop() > 0) {
                // first time drawing, this will make sure it hide header view
                mStickyHeaderRect.top = mStickyHeader.getTop();
                mStickyHeaderRect.bottom = mStickyHeaderRect.top + mStickHeaderHeight;
                mStickyHeader.setPadding(0, 0, 0, 0);
                mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top, mStickyHeaderRect.right, mStickyHeaderRect.bottom);
            }
            super.dispatchDraw(canvas);
            if (mStickyHeader != null) {
                drawStickyHeader(canvas);
            }
        }

        /**
         * Example of the clamp below: height 80, bottom 50 and offset +40 give 90, held at 80;
         * offset -70 gives -20, held at 0, and nothing is drawn.
         */
        private void drawStickyHeader(Canvas canvas) {
            View headerView = getChildAt(0);
            // The header is first on screen and collapsed: the child is only remembered for the
            // next frame.
            if (mStickyHeader == headerView && mStickyHeaderRect.bottom == 0) {
                mLastView = headerView;
                return;
            }
            // A header still below the top is visible in the normal flow and needs no overlay.
            if (mStickyHeader.getTop() > 0) {
                return;
            }
            int offset = 0;
            // If the same child is first again, the offset is simply how far its top moved since
            // the last frame.
            if (mLastView == headerView) {
                int diff = headerView.getTop() - mLastViewTop;
                offset = diff;
            } else {
                int diff = calculateScrollDown(mLastView, mLastViewTop);
                if (diff >= 0) {
                    offset = diff;
                } else {
                    // Fallback when the old first child is not found: the top change minus the old
                    // child's height.
                    int diff1 = headerView.getTop() - mLastViewTop;
                    offset = diff1 - mLastViewHeight;
                }
            }

            mLastViewTop = headerView.getTop();
            mLastViewHeight = headerView.getHeight();
            mLastView = headerView;

            mStickyHeaderRect.bottom += offset;
            if (mStickyHeaderRect.bottom >= mStickHeaderHeight) {
                mStickyHeaderRect.bottom = mStickHeaderHeight;
            } else if (mStickyHeaderRect.bottom < 0) {
                mStickyHeaderRect.bottom = 0;
            }

            // In the first case the header ends just above the second child. In the second it is
            // pushed up by the child after it. Otherwise it hangs from the clamped bottom, and in
            // both later cases the rect is exactly the header height.
            if (mStickyHeader == headerView) {
                // space, top header is for
                mStickyHeaderRect.top = getChildAt(1).getTop() - mStickHeaderHeight;
            } else if (mStickyHeader == getChildAt(1)) {
                // coming header
                mStickyHeaderRect.bottom = getChildAt(2).getTop();
                mStickyHeaderRect.top = mStickyHeaderRect.bottom - mStickHeaderHeight;
            } else {
                mStickyHeaderRect.top = mStickyHeaderRect.bottom - mStickHeaderHeight;
            }
            mStickyHeaderRect.right = getRight();

            // !!! hack, first item layout can't shrink
            int top = mStickyHeaderRect.height() - mStickHeaderHeight;
            mStickyHeader.setPadding(0, top, 0, 0);
            mStickyHeader.layout(mStickyHeaderRect.left, mStickyHeaderRect.top, mStickyHeaderRect.right, mStickyHeaderRect.bottom);

            // Drawn clipped to the rect, and only when some part of it is on screen.
            if (mStickyHeaderRect.bottom > 0) {
                canvas.save();
                canvas.clipRect(mStickyHeaderRect);
                drawChild(canvas, mStickyHeader, 0);
                canvas.restore();
            }
        }

        /**
         * Touches inside the drawn header rect go to the header first and fall back to the list
         * when it does not consume them; the rect starts empty, so nothing is captured before the
         * header is drawn.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mStickyHeaderRect.contains((int) ev.getX(), (int) ev.getY())) {
                if (mStickyHeader.dispatchTouchEvent(ev)) {
                    return true;
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        private Context mContext;

        /**
         * Records its first child's measured height on each measure. requestLayout is left empty,
         * so padding and content changes do not relayout it; dispatchDraw positions it by calling
         * layout directly.
         */
        class WrappedHeaderView extends LinearLayout {
            public WrappedHeaderView(Context context) {
                super(context);
            }

            public WrappedHeaderView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
            }

            public WrappedHeaderView(Context context, AttributeSet attrs) {
                super(context, attrs);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                mStickHeaderHeight = getChildAt(0).getMeasuredHeight();
            }

            @Override
            public void requestLayout() {

            }
        }
    }

    /**
     * Calls the list's own overScrollBy first so its result is kept, then passes the deltas to
     * OverscrollHelper.
     */
    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(AutoLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    /**
     * Adds the outer class's loading frame as a footer on the first setAdapter, swallows some
     * drawing and touch exceptions, and routes setEmptyView through the outer class.
     */
    public class InternalListView extends LoadMoreListView implements EmptyViewMethodAccessor {

        private boolean mAddedLvFooter = false;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * An IndexOutOfBounds or NullPointerException is printed and the rest of that frame's
         * drawing is dropped.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Swallow errors thrown by the list while drawing
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Swallow index errors thrown by the list while handling touches
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // A touch that raised an IndexOutOfBoundsException is reported as not handled.
            return false;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
                // Added through the counting override, so this footer is part of
                // mRealFooterCounter and does not block loading.
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        /**
         * Routed to the outer class, which may later apply it through setEmptyViewInternal.
         */
        @Override
        public void setEmptyView(View emptyView) {
            AutoLoadMoreListView.this.setEmptyView(emptyView);
        }

        /**
         * Applies the empty view on the ListView itself, avoiding the loop back to the outer
         * class.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

}
