/*
 * Supplies a ListView subclass and two chainable scroll listeners that turn AbsListView scroll
 * callbacks into simpler events. ScrollIdleListener reports when scrolling settles, and when it
 * resumes or the first visible row changes. DirectionScrollListener reports up or down movement by
 * comparing the first visible position with the previous one. Each listener keeps its own
 * last-seen first position and then forwards every callback unchanged to an optional nextListener,
 * so several listeners can be chained on one list.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MotionTrackListView extends ListView {

    public MotionTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionTrackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public interface IdleCallback {
        void onScrollMoved();

        void onScrollIdle();
    }

    /**
     * Tracks whether the list was idle, so a new touch scroll is reported as movement only once
     * per idle period, in addition to movement detected from changes in the first visible row.
     */
    public static final class ScrollIdleListener implements OnScrollListener {
        /**
         * Package-visible so code in this package can chain another listener; while it is null
         * nothing is forwarded.
         */
        AbsListView.OnScrollListener nextListener;

        public ScrollIdleListener(IdleCallback callback) {
            this.callback = callback;
        }

        private IdleCallback callback;

        /**
         * Starts false, so a touch scroll before any idle state does not call onScrollMoved from
         * this path.
         */
        private boolean wasIdle;

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int state) {
            switch (state) {
                case OnScrollListener.SCROLL_STATE_IDLE: {
                    wasIdle = true;
                    callback.onScrollIdle();
                    break;
                }
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                    // Example: IDLE sets wasIdle to true; the next TOUCH_SCROLL calls
                    // onScrollMoved and clears the flag, so later touch-scroll states before the
                    // next IDLE do not call it again. A fling clears the flag without any
                    // callback.
                    if (wasIdle) callback.onScrollMoved();
                    wasIdle = false;
                    break;
                }
                case OnScrollListener.SCROLL_STATE_FLING: {
                    wasIdle = false;
                    break;
                }
            }
            if (nextListener != null) {
                nextListener.onScrollStateChanged(absListView, state);
            }
        }

        /**
         * Starts at 0, so the first onScroll with a nonzero first visible item reports movement.
         */
        private int lastFirstItem;

        @Override
        public final void onScroll(AbsListView absListView, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
            // Fires only when the top row index changes; pixel scrolling within the same row
            // produces no callback.
            if (firstVisibleItem != lastFirstItem) {
                callback.onScrollMoved();
            }
            this.lastFirstItem = firstVisibleItem;
            if (nextListener != null) {
                nextListener.onScroll(absListView, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    }

    public interface DirectionListener {
        void onScrollUp();

        void onScrollDown();
    }

    public static final class DirectionScrollListener implements OnScrollListener {
        AbsListView.OnScrollListener nextListener;

        private DirectionListener callback;

        public DirectionScrollListener(DirectionListener callback) {
            this.callback = callback;
        }

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (nextListener != null) {
                nextListener.onScrollStateChanged(absListView, scrollState);
            }
        }

        private int lastFirstItem;

        @Override
        public final void onScroll(AbsListView absListView, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
            // Example: moving from first item 5 to 3 calls onScrollUp, and from 3 to 7 calls
            // onScrollDown; equal values call neither. Because lastFirstItem starts at 0, the
            // first callback at a nonzero position counts as downward.
            if (firstVisibleItem < lastFirstItem) {
                callback.onScrollUp();
            } else if (firstVisibleItem > lastFirstItem) {
                callback.onScrollDown();
            }
            this.lastFirstItem = firstVisibleItem;
            if (nextListener != null) {
                nextListener.onScroll(absListView, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    }
}
