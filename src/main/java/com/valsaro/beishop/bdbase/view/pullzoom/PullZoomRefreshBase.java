package com.valsaro.beishop.bdbase.view.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull to refresh that stretches a zoom view (a header inside the content) while the content is
 * pulled down from its top; released past the threshold it starts a refresh.
 */
public abstract class PullZoomRefreshBase<T extends View> extends FrameLayout {
    /**
     * The header follows half the finger travel, so a 200 px drag gives an offset of 100.
     */
    private static final float FRICTION = 2f;
    private final T refreshableView;
    private final PullZoomHeader headerLayout;
    private final int touchSlop;
    private final int refreshThreshold;
    private OnRefreshListener<T> refreshListener;
    private OnHeaderScrollListener headerScrollListener;
    private View zoomView;
    private int zoomBaseHeight;
    private boolean needFix;
    private int fixZoomViewHeight;
    private boolean refreshing;
    private boolean dragging;
    private float startY;
    private int offset;
    private ValueAnimator resetAnimator;

    public PullZoomRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // An offset of 60 dp after friction triggers a refresh on release; at density 3 that is
        // 180 px, or 360 px of finger travel.
        refreshThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PullZoomHeader header;
        try {
            // A header class without a public (Context) constructor, or one that throws, falls
            // back to the default header.
            header = PullZoomConfig.getInstance().headerClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            header = new PullZoomHeader(context);
        }
        headerLayout = header;
        // The header stays hidden until a pull or a refresh shows it.
        headerLayout.setVisibility(GONE);
        // It is added after the content, so it draws on top of it.
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is at its top, so a downward drag pulls instead of scrolling. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public PullZoomHeader getHeaderLayout() {
        return headerLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setHeaderScrollListener(OnHeaderScrollListener listener) {
        headerScrollListener = listener;
    }

    public void setZoomView(View view) {
        zoomView = view;
        // This reset makes the next offset read the new view's resting height.
        zoomBaseHeight = 0;
    }

    /** With needFix the zoom view rests at the height given to setFixZoomViewHeight. */
    public void setNeedFix(boolean needFix) {
        this.needFix = needFix;
    }

    public void setFixZoomViewHeight(int height) {
        fixZoomViewHeight = height;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        // A second call while refreshing does not notify the listener again.
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerLayout.setVisibility(VISIBLE);
        headerLayout.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.setRefreshing(false);
        // If the header is still pulled down, it stays until the reset animation reaches 0.
        if (offset == 0) {
            headerLayout.setVisibility(GONE);
        }
    }

    /** Pulls the zoom view down by offset px; 0 puts it back at rest. */
    public void setHeaderOffset(int offset) {
        this.offset = offset;
        if (zoomView != null && zoomView.getLayoutParams() != null) {
            if (zoomBaseHeight == 0) {
                // The first offset records the resting height, which must happen before the view
                // is stretched.
                zoomBaseHeight = zoomView.getHeight();
            }
            int base = needFix && fixZoomViewHeight > 0 ? fixZoomViewHeight : zoomBaseHeight;
            ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
            // At 0 the view returns to its base, or keeps its layout height when no base is known
            // yet, e.g. before layout.
            lp.height = offset > 0 ? base + offset : (base > 0 ? base : lp.height);
            zoomView.setLayoutParams(lp);
        }
        headerLayout.setVisibility(offset > 0 || refreshing ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts untracked, and the down event is never taken from the content.
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && ev.getY() - startY > touchSlop && isReadyForPull()) {
            // The gesture is taken only for a downward move past touch slop, with the content at
            // its top and no refresh running. startY resets so the offset starts at 0 instead of
            // jumping by the slop.
            dragging = true;
            startY = ev.getY();
            if (resetAnimator != null) {
                // A new pull stops the spring-back so the two do not fight over the offset.
                resetAnimator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving back above the start point clamps at 0 instead of shrinking the zoom
                // view.
                setHeaderOffset((int) Math.max(0, (ev.getY() - startY) / FRICTION));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is checked before the reset, so a long enough pull refreshes even
                // as the header springs back.
                if (offset >= refreshThreshold) {
                    setRefreshing();
                }
                // The header always animates back to 0, and a cancelled gesture is treated like a
                // release.
                resetAnimator = ValueAnimator.ofInt(offset, 0);
                resetAnimator.addUpdateListener(animation -> setHeaderOffset((Integer) animation.getAnimatedValue()));
                resetAnimator.start();
                break;
            default:
                break;
        }
        // The whole drag is consumed, so the content does not scroll with it.
        return true;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh();
    }

    /** Marks the screen whose header follows the pull; set with setHeaderScrollListener. */
    public interface OnHeaderScrollListener {
    }
}
