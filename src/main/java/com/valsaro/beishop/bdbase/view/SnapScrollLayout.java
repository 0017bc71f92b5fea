/*
 * Lays its children out in one horizontal row and pages between them like a pager. A subclass
 * turns data into child views through setItems, and the owner must supply containerWidth. Touch
 * handling scrolls the row, then snaps to a child's precomputed offset with a Scroller animation
 * that computeScroll drives frame by frame. onLayout clears the offset cache and getChildPosition
 * rebuilds it lazily. When an animation flagged by pageChangePending ends, computeScroll reports
 * the settled page once to the registered listeners, and each draw rescales the current page and
 * its neighbours by their distance from the scroll position.
 */
package com.valsaro.beishop.bdbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类似ViewPager的水平分页容器，继承于FrameLayout，子view按与当前滚动位置的距离缩放。
 * 子类通过createChildViews()由数据创建子view，容器宽度需通过setContainerWidth()设置。
 *
 * @param <T> 创建子view所用的数据类型
 */
public abstract class SnapScrollLayout<T> extends FrameLayout {
    /**
     * Marks "no active pointer"; lastSelectedPage also uses it as its "nothing selected yet"
     * value.
     */
    private static final int INVALID_POINTER = -1;

    static {
        SnapScrollLayout.class.getSimpleName();
    }

    //由数据创建子view
    protected abstract List<View> createChildViews(T t);

    /**
     * 父容器的宽度，由外部设置，用于计算子view的居中偏移和测量宽度
     */
    private int containerWidth;

    private Scroller scroller;//自动滚动和平滑滚动
    private VelocityTracker velocityTracker;//计算抬手时的速度

    /**
     * Cached snap offset of each child, in child order. Null, or a size differing from
     * getChildCount(), means it must be rebuilt before use.
     */
    private List<ChildPosition> childPositions;
    /**
     * Minimum release speed in pixels per second for a fling: 400 dp/s converted with the display
     * density. Like pagingTouchSlop, it stays 0 until the view is attached.
     */
    private int flingVelocityThreshold;
    /**
     * Two thirds of the system paging touch slop. Horizontal travel of at least this much can
     * start a drag.
     */
    private int pagingTouchSlop;


    private boolean pageChangePending;//滚动结束后需要回调页面选中
    private boolean isDragging;//正在拖动
    /**
     * Set once a gesture moves vertically beyond the slop before it qualifies as a drag. Until UP
     * or CANCEL resets it, the rest of that gesture is left to the children and parent.
     */
    private boolean isNotHorizontal;
    private int activePointerId = INVALID_POINTER;
    private int containerHeight;

    private float scaleFalloff = 0.1f;

    /**
     * Index of the page being snapped to or shown. It is changed on release and by setItems, and
     * read by updateScale and computeScroll.
     */
    int currentPage = 0;

    private float touchDownX = 0;
    private float touchDownY = 0;
    private float lastTouchX = 0;
    /**
     * Last page reported to listeners, so the same page is not reported twice in a row; -1 until
     * the first report.
     */
    private int lastSelectedPage = -1;
    public final ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    //滚动停止后由computeScroll回调，将页面选中事件分发给pageChangeListeners
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int newPosition, float nextPercentage, int nextOffsetPixels) {
        }

        @Override
        public final void onPageSelected(final int position) {
            //同一页面不重复回调
            if (lastSelectedPage != INVALID_POINTER && lastSelectedPage == position) {
                return;
            }

            SnapScrollLayout.this.lastSelectedPage = position; //记录索引值
            if (SnapScrollLayout.this.pageChangeListeners.isEmpty()) {
                return;
            }
            // Iterates explicitly so null entries can be removed through the iterator during
            // notification. addOnPageChangeListener never adds null, so a null can only come from
            // writing to the public list directly.
            for (final Iterator<ViewPager.OnPageChangeListener> listenersIterator =
                 SnapScrollLayout.this.pageChangeListeners.iterator(); listenersIterator.hasNext(); ) {
                final ViewPager.OnPageChangeListener listener = listenersIterator.next();
                if (listener != null) {
                    listener.onPageSelected(position);
                } else {
                    listenersIterator.remove();//移除空的监听
                }
            }
        }

        @Override
        public final void onPageScrollStateChanged(int scrollState) {

        }
    };
    /**
     * Tracked only so a new touch can tell whether the scroller is still settling; no listener is
     * told of state changes.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public SnapScrollLayout(final Context context) {
        super(context);
    }


    public SnapScrollLayout(final Context context,
                            final AttributeSet attrs) {
        super(context, attrs);

    }

    public SnapScrollLayout(final Context context,
                            final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Ignores null and listeners already present, so each listener hears a selection once.
     */
    public final void addOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        if (pageChangeListener != null && !this.pageChangeListeners.contains(pageChangeListener)) {
            this.pageChangeListeners.add(pageChangeListener);
        }
    }

    /**
     * Must be given a positive width before measuring. onMeasure uses it as the measured width,
     * and the snap offsets and drag bounds are computed from it.
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.flingVelocityThreshold = (int) (400.0f * this.getContext().getResources().getDisplayMetrics().density);
        this.pagingTouchSlop =
                (int) (((ViewConfiguration.get(getContext())).getScaledPagingTouchSlop()) * 2.0f / 3.0f);
        // Created again on each attach, because onDetachedFromWindow may drop it. The offset cache
        // is cleared at the same time.
        this.scroller = new Scroller(getContext());
        this.childPositions = null;
    }

    /**
     * Replaces all children with those built from t. The offset cache is rebuilt on the next
     * layout, or when its size no longer matches the child count.
     */
    public final void setItems(T t) {
        //清空旧的子view
        this.removeAllViews();
        for (View v : createChildViews(t)) {
            addView(v);
        }
        // If another page was showing, scroll back to the first page. Page 0's offset is always 0,
        // so dx is simply -getScrollX(). pageChangePending makes computeScroll report page 0 when
        // the 500 ms animation ends.
        if (currentPage != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    //回到第一页
                    if (getChildCount() != 0 && getChildCount() - 1 >= 0) {
                        currentPage = 0;
                        int offset = getChildPosition(0).offset - getScrollX();

                        pageChangePending = true;
                        startScrollAnimation(offset, 500);
                    }
                }
            });
        }
    }

    /**
     * Decides whether to take a gesture away from the children. Returning isDragging means that
     * once a horizontal drag is recognised, the rest of the gesture goes to onTouchEvent. Every
     * event is also fed to the velocity tracker, so the release velocity includes movement seen
     * before interception.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // 事件取消或者抬起，取消本View的控制权
            cancelTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN) {//非down事件
            if (this.isDragging) {
                //正在拖动
                return true;
            }
            if (this.isNotHorizontal) {
                return false;//不再进行本view控制
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getX();
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                isDragging = false;
                activePointerId = ev.getPointerId(0);
                //按在区域上，如果还处于移动中就强制停止，
                if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
                    scroller.abortAnimation();
                    isDragging = true;
                    // A touch during a settle takes the gesture at once, letting the user catch a
                    // moving page, and stops the parent from intercepting.
                    requestParentDisallowIntercept(true);
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (activePointerId != INVALID_POINTER) {
                    int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        cancelTouch();
                    } else {
                        float x = ev.getX(pointerIndex);
                        float offsetX = x - touchDownX;
                        float xDiff = Math.abs(offsetX);//移动的x轴距离
                        float yDiff = Math.abs(ev.getY() - touchDownY);
                        // A drag needs horizontal travel of at least the slop and more than twice
                        // the vertical travel. With a slop of 16 px, dx 30 and dy 10 passes (30 >=
                        // 16 and 15 > 10); dx 30 with dy 20 does not. Once dy exceeds 16, the
                        // gesture is marked vertical instead.
                        if ((xDiff >= pagingTouchSlop && xDiff * 0.5f > yDiff)) {
                            isDragging = true;
                            this.requestParentDisallowIntercept(true);
                            //从按下位置偏移一个触摸阈值开始计算移动，避免开始拖动时跳动
                            lastTouchX = (offsetX > 0 ? touchDownX + pagingTouchSlop :
                                    touchDownX - pagingTouchSlop);//根据左右移动的方向设置
                            setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                        } else if (yDiff > pagingTouchSlop) {
                            //纵向位移超过滑动的最小值
                            isNotHorizontal = true;//不再进行本view控制
                        }
                    }
                }
                break;
            }
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return isDragging;
    }

    /**
     * Consumes every gesture except a DOWN that touches a screen edge. It scrolls with the finger
     * inside the allowed range, then snaps on release.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        //边缘的事件不处理
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
            return false;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pageChangePending = false;
                lastTouchX = touchDownX = ev.getX();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                pageChangePending = false;
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    cancelTouch();
                    return true;
                }
                //获得当前activepointer的x坐标
                float x = ev.getX(pointerIndex);
                float offsetX = lastTouchX - x;//左移正右移负
                // getChildAt returns an empty detached view when there is no child. The bound then
                // becomes -containerWidth, so every move is rejected while containerWidth is
                // positive.
                View child = getChildAt(getChildCount() - 1);
                int distFromLastPos = child.getRight() + (child.getLayoutParams() == null ? 0 :
                        ((FrameLayout.LayoutParams) child.getLayoutParams()).rightMargin);

                //滚动后的位置需在0与最后一个子view右边界减容器宽度之间
                if (!(this.getScrollX() + offsetX < 0f) && !(
                        this.getScrollX() + offsetX > (distFromLastPos - containerWidth))) {
                    // A step that would leave the range is skipped whole rather than clamped, and
                    // lastTouchX is kept, so the next delta is measured from the last accepted
                    // position. Example: containerWidth 1000 and a last child ending at 1900 with
                    // a 20 px right margin allow scrollX from 0 to 920.
                    scrollBy((int) offsetX, 0);
                    requestParentDisallowIntercept(true);//告知父容器以后的事件都由自己处理,这样就可以接收到move，up
                    lastTouchX = x;//当前的更新为历史
                    setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
                }
                break;
            }
            // Lifting the last finger or any secondary finger ends the drag and starts a snap.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                pageChangePending = true;
                // Velocity in pixels per second. A positive value means the finger moved right,
                // toward earlier pages.
                velocityTracker.computeCurrentVelocity(1000);
                //抬手时的水平速度
                float xVelocity = velocityTracker.getXVelocity();
                int scrollX = getScrollX();
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    cancelTouch();
                    return true;
                }
                float x = ev.getX(pointerIndex);
                // Counts as a fling only when it is fast enough and the finger travelled less than
                // half the current page's width. A longer drag is judged by position instead.
                if (Math.abs(xVelocity) >= flingVelocityThreshold
                        && Math.abs(x - touchDownX) < (getChildAt(currentPage).getWidth() / 2)) {
                    // 1.如果快速滑动，抬手后直接按方向移动到相邻页
                    currentPage = xVelocity > 0 ? currentPage - 1 : currentPage + 1;
                } else {
                    // 2.否则取偏移量与scrollX相差不超过半个容器宽度的子view作为当前页
                    if (null == childPositions || childPositions.size() != getChildCount()) {
                        updateChildPositions();
                    }
                    // Takes the first child whose snap offset lies within half the container width
                    // of scrollX. If none does, EMPTY gives index -1, which the clamp below turns
                    // into page 0.
                    Iterator iterator = childPositions.iterator();
                    ChildPosition cp;
                    while (true) {
                        if (iterator.hasNext()) {
                            cp = (ChildPosition) iterator.next();
                            if (null != cp && (Math.abs(scrollX - cp.offset) <= containerWidth / 2.0)) {
                                break;
                            }
                        } else {
                            cp = ChildPosition.EMPTY;
                            break;
                        }
                    }
                    currentPage = cp.index;
                }
                //保证currentPage不超出子view范围
                currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
                //以当前页的偏移量作为滚动终点
                int destX = getChildPosition(currentPage).offset;
                // EMPTY's offset of -1 is what skips the animation when there are no children: the
                // clamp gives page 0, and getChildPosition(0) finds no child and returns EMPTY.
                if (destX >= 0) {
                    // Animating by the difference from the current position lands exactly on the
                    // page offset after 500 ms. computeScroll then reports the page, because
                    // pageChangePending was set above.
                    startScrollAnimation(destX - scrollX, 500);
                    if (this.isDragging) {
                        cancelTouch();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    cancelTouch();
                }
                break;
            // The new finger becomes the tracked one, and lastTouchX restarts at its position so
            // the next MOVE does not jump by the distance between the fingers.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int actionIndex = ev.getActionIndex();
                if (actionIndex == INVALID_POINTER) {
                    cancelTouch();
                    return true;
                }
                lastTouchX = ev.getX(actionIndex);
                activePointerId = ev.getPointerId(actionIndex);
                break;
            }
            default:
                pageChangePending = false;
                break;
        }
        return true;
    }

    /**
     * Never returns null. A missing index yields a new detached view of zero size, so the null
     * checks in callers here do not fire, and an out-of-range index reads as a zero-width child.
     */
    @Override
    public View getChildAt(int index) {
        if (super.getChildAt(index) == null) {
            return new View(getContext());
        }
        return super.getChildAt(index);
    }

    /**
     * Ends tracking of the current gesture. It forgets the active pointer, clears the drag and
     * vertical flags, and recycles the velocity tracker, which the next event obtains again.
     */
    private void cancelTouch() {
        this.activePointerId = INVALID_POINTER;
        this.resetTouchState();
    }

    private void resetTouchState() {
        this.isDragging = false;
        this.isNotHorizontal = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Looks up a child's snap offset by index, rebuilding the cache first when it is stale. An
     * index outside the children gets the shared EMPTY entry, whose index and offset are both -1.
     */
    final ChildPosition getChildPosition(int index) {
        if (index >= 0 && index < this.getChildCount()) {

            if (childPositions == null || childPositions.size() != getChildCount()) {
                updateChildPositions();
            }

            for (ChildPosition cp : this.childPositions) {
                if (null != cp && cp.index == index) {
                    return cp;
                }
            }
        }
        return ChildPosition.EMPTY;
    }

    /**
     * Computes each child's snap scrollX from its current left edge, so the result only holds
     * after layout.
     */
    private void updateChildPositions() {
        childPositions = new ArrayList<>(getChildCount());
        int i;

        for (i = 0; i < getChildCount(); ++i) {
            View childView = getChildAt(i);
            if (childView == null) {
                childPositions.add(new ChildPosition(-1, -1));
                continue;
            }

            final int offset;
            // The first child snaps to 0 even when it is also the last, so a lone child is never
            // right-aligned.
            if (i == 0) {
                //第一个，offset为0
                offset = 0;
            } else if (i == (getChildCount() - 1)) {
                // 最后一个，右边缘（含rightMargin）与容器右边缘对齐
                int distFromLastPositionToRightWithRightMargin = childView.getLeft() - (containerWidth - childView.getWidth());
                int rightMargin = childView.getLayoutParams() == null ? 0 :
                        ((FrameLayout.LayoutParams) childView.getLayoutParams()).rightMargin;
                // Example: containerWidth 1000 and a last child with left 1300, width 600 and
                // right margin 20 give 1300 - 400 + 20 = 920. That puts its right edge plus margin
                // (1920) at the container's right edge.
                offset = distFromLastPositionToRightWithRightMargin + rightMargin;

            } else {
                //非第一个非最后一个居中得到偏移量：（当前child左侧位置-(当前容器宽度-child宽度)/2）
                offset = (int) (childView.getLeft() - ((this.containerWidth - childView.getWidth()) / 2.0) + 0.5);
            }
            childPositions.add(new ChildPosition(i, offset));
        }
    }

    private void requestParentDisallowIntercept(boolean requestDisallowIntercept) {
        final ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(requestDisallowIntercept);
        }
    }


    /**
     * Shrinks a child linearly with its distance from its snap offset: scale = 1 - scaleFalloff *
     * dist / width, held between 1 - scaleFalloff and 1. With width 600 and the default falloff
     * 0.1, dist 300 gives 0.95, and any dist of 600 or more gives 0.9.
     */
    private float getChildScale(int index) {
        View c = getChildAt(index);
        if (c == null || c.getWidth() <= 0) {
            return 1f;
        }

        ChildPosition cp = getChildPosition(index);
        // Compared by identity with the shared sentinel.
        if (cp == ChildPosition.EMPTY) {
            return 1f;
        }

        int dist = Math.abs(getScrollX() - cp.offset);

        float scale = 1 - (scaleFalloff * (float) ((double) dist / c.getWidth()));
        return Math.min(1f, Math.max((1 - scaleFalloff), scale));
    }

    /**
     * The measured width is containerWidth whatever the parent's spec says; the height is the
     * tallest child's.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Uses each child's measured height. The previous height is kept when none is positive.
        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getMeasuredHeight() > maxHeight) {
                maxHeight = child.getMeasuredHeight();
            }
        }
        if (maxHeight > 0) {
            containerHeight = maxHeight;
        }
        setMeasuredDimension(containerWidth, containerHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child positions change here, so the offset cache is dropped and rebuilt lazily from the
        // new left edges.
        childPositions = null;
        int lastWidth = 0;
        int childCount = getChildCount();
        // Places visible children left to right, each preceded by its left margin and followed by
        // its right margin, all at top 0 with their measured size. Two 600 px children with 10 px
        // margins land at 10..610 and 630..1230.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            FrameLayout.LayoutParams margins = (LayoutParams) child.getLayoutParams();
            if (margins != null) {
                lastWidth += margins.leftMargin;
            }
            child.layout(lastWidth, 0, lastWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
            if (margins != null) {
                lastWidth += margins.rightMargin;
            }
            lastWidth += child.getMeasuredWidth();
        }
    }

    /**
     * Starts a horizontal animation of dx from the current scrollX over duration ms; invalidate
     * leads to the draw that calls computeScroll. Does nothing once the scroller has been dropped
     * on detach.
     */
    final void startScrollAnimation(int dx, int duration) {
        if (scroller == null) {
            return;
        }
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
    }


    /**
     * Runs during each draw pass. While the scroller is running, it moves to the scroller's
     * position and posts another invalidate so the next frame continues. Once the scroller has
     * finished, it sends any pending page selection exactly once and marks the state idle.
     */
    @Override
    public void computeScroll() {
        updateScale();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            setScrollState(ViewPager.SCROLL_STATE_SETTLING);
        } else {
            if (pageChangePending) {
                onPageChangeListener.onPageSelected(currentPage);
                pageChangePending = false;
            }
            setScrollState(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Rescales only the current page and its two neighbours; pages further away keep the scale
     * they last got. A zero-width previous page returns from the whole method, which also leaves
     * the next page unscaled. With one child or none, nothing is scaled.
     */
    private void updateScale() {
        if (getChildCount() <= 1) {
            return;
        }
        View curChild = getChildAt(currentPage);
        if (curChild == null || curChild.getWidth() <= 0) {
            return;
        }
        float curScale = getChildScale(currentPage);
        curChild.setScaleX(curScale);
        curChild.setScaleY(curScale);

        if (currentPage > 0) {
            View prevChild = getChildAt(currentPage - 1);
            if (prevChild == null || prevChild.getWidth() <= 0) {
                return;
            }
            float prevScale = getChildScale(currentPage - 1);
            prevChild.setScaleX(prevScale);
            prevChild.setScaleY(prevScale);
        }

        if (currentPage < getChildCount() - 1) {
            View nextChild = getChildAt(currentPage + 1);
            if (nextChild == null || nextChild.getWidth() <= 0) {
                return;
            }
            float nextScale = getChildScale(currentPage + 1);
            nextChild.setScaleX(nextScale);
            nextChild.setScaleY(nextScale);

        }
    }

    /**
     * The scroller is dropped only if it was mid-animation; onAttachedToWindow creates a new one
     * either way.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
        if (this.scroller != null && !this.scroller.isFinished()) {
            this.scroller.abortAnimation();
            this.scroller = null;
        }
    }

    void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }
        scrollState = newState;
    }

    /**
     * 子view的索引与其作为当前页时的滚动偏移
     */
    static final class ChildPosition {
        /**
         * Shared "no child" entry. getChildScale checks for it by identity, and its offset of -1
         * makes the release code skip the animation.
         */
        public static final ChildPosition EMPTY = new ChildPosition(-1, -1);
        /**
         * 子view的索引
         */
        int index;
        /**
         * 该子view作为当前页时的scrollX
         */
        int offset;

        ChildPosition(int old, int offset) {
            this.index = old;
            this.offset = offset;
        }
    }

    /**
     * Reports horizontal scrollability in both directions at every scroll position. Any parent
     * logic that consults this method sees the view as always able to scroll horizontally.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }
}
