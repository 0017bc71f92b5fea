/*
 * Horizontal scroller that scales items by their distance from the screen's left edge and, in
 * infinite mode, rotates the items' left margins so scrolling seems endless. Its first child must
 * be an InfiniteFrameLayout. Each child later added to that layout is recorded, after a post, into
 * parallel lists of views and original left margins, while a WXCircleIndicator child is moved out
 * to this view's parent instead. Every scroll change first checks whether either end is near and
 * rearranges, then rescales all items. mCurrentItem is the shared offset that maps each view to a
 * recorded margin.
 */
package com.taobao.weex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InfiniteHorizontalScrollView extends WXHorizontalScrollView {


    /**
     * The index of the current item
     */
    private int mCurrentItem = 0;

    /**
     * Whether items are rearranged when the user scrolls near either end of the scrollview.
     */
    private boolean mEnableLoadNext = true;

    protected WXCircleIndicator mIndicator;
    /**
     * Parallel to mItemViews: entry i is the left margin item i had when added, and these are the
     * slots loadNext and loadPre rotate views through.
     */
    private List<Integer> mLeftMargins = new ArrayList<>();
    private List<View> mItemViews = new ArrayList<>();
    private InfiniteFrameLayout mContentView;
    private String mType;                       // 竖直方向上变换
    private float mMaxSize;                     // 元素最大倍数（中间的那个，两侧从大1.0f开始缩小）
    private int mScreenWidth;                   // 屏幕的宽度

    /**
     * Difference between the first two recorded margins; stays 0 until a second item arrives, and
     * is the step for scrolling and scaling.
     */
    private int mItemInterval;

    /**
     * When false, scrolling never rearranges margins; items are only scaled.
     */
    private boolean mInfinite;

    public InfiniteHorizontalScrollView(Context context, String type, float maxSize, boolean infinite) {
        super(context);
        this.mType = type;
        this.mMaxSize = maxSize;
        this.mInfinite = infinite;
        init();
    }

    private void init(){
        mScreenWidth = getScreenWidth(getContext());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // The first child added is taken as the content layout and cast to InfiniteFrameLayout;
        // the listener is installed only once.
        if(null == mContentView){

            mContentView = ((InfiniteFrameLayout) getChildAt(0));
            mContentView.setOnAddViewListener(new InfiniteFrameLayout.OnAddViewListener() {
                @Override
                public void onAddView(final View child) {
                    // Posting defers the work to a later pass of the message queue, so it runs
                    // after addView returns; child.getHeight() for the bottom pivot is read at
                    // that point.
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            // The indicator is not an item: it is moved to this view's parent, so
                            // it does not scroll, and is told the current item count.
                            if(child instanceof WXCircleIndicator){
                                mContentView.removeView(child);
                                ViewParent parent = getParent();
                                if (parent instanceof ViewGroup){
                                    ((ViewGroup)parent).addView(child);
                                }
                                mIndicator = (WXCircleIndicator) child;
                                mIndicator.setDefaultSize(mItemViews.size());
                                return;
                            }
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (child.getLayoutParams());
                            mLeftMargins.add(params.leftMargin);
                            mItemViews.add(child);
                            // mType sets the vertical pivot so scaling grows from the top or
                            // bottom edge; any other value keeps the default center pivot.
                            if(TextUtils.equals("top", mType)){
                                child.setPivotY(0);
                            }else if(TextUtils.equals("bottom", mType)){
                                child.setPivotY(child.getHeight());
                            }
                            // With margins 0 and 200 the interval becomes 200.
                            if(mLeftMargins.size() == 2){
                                mItemInterval = mLeftMargins.get(1) - mLeftMargins.get(0);
                            }
                            scaleItem();
                            if(null != mIndicator){
                                mIndicator.setDefaultSize(mItemViews.size());
                            }
                        }
                    });

                }
            });
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        infiniteItem();
        scaleItem();
    }

    private void infiniteItem(){
        // Rearranging needs infinite mode and at least three children in the content layout;
        // mEnableLoadNext can also switch it off.
        if(!mInfinite || mContentView.getChildCount() < 3){
            return;
        }
        if(!mEnableLoadNext){
            return;
        }
        int scrollX = getScrollX();
        // The trigger zone is half the first item's width from each end. With screen 1080, content
        // 2000 and a first item 400 wide, scrollX at or below 200 calls loadNext and at or above
        // 2000 - 1080 - 200 = 720 calls loadPre.
        int firstWidth = mItemViews.size() > 0 ? mItemViews.get(0).getWidth() / 2 : 0;
        if(scrollX <= firstWidth){
            loadNext();
        }else if(scrollX >= mContentView.getWidth() - mScreenWidth - firstWidth){
            loadPre();
        }
    }

    private void scaleItem(){
        for(View item : mItemViews){
            int[] location = new int[2];
            item.getLocationOnScreen(location);
            int absX = Math.abs(location[0]);
            // Items whose absolute screen x is beyond the screen width are skipped and keep their
            // last scale.
            if(absX <= mScreenWidth && absX >= 0 - item.getWidth()) {
                // mMaxSize at x = 0, falling by 1 per item interval and clamped at 1. For example,
                // with max 1.2 and interval 200, x = 20 gives 1.1. Until two items exist,
                // mItemInterval is 0 and the division gives infinity or NaN, both treated as 1.
                float scale = mMaxSize - 1.0f * absX / mItemInterval;
                if (Float.isNaN(scale) || scale < 1.0f) {
                    scale = 1.0f;
                }
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        }

    }

    /**
     * Moves each view one margin slot to the right: with margins 0, 200, 400 and mCurrentItem
     * going to 1, views 0, 1, 2 take 200, 400, 0. Scrolling by the interval keeps views 0 and 1
     * where they were on screen while view 2 fills the slot on the left. mCurrentItem is not
     * wrapped here; the modulo keeps indexes in range.
     */
    public void loadNext(){
        mCurrentItem++;
        scrollBy(mItemInterval, 0);
        for(int i = 0;i<mItemViews.size();i++){
            View view = mItemViews.get(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = mLeftMargins.get((mCurrentItem + i) % mLeftMargins.size());
            view.setLayoutParams(params);
        }
    }

    /**
     * Mirror of loadNext: from 0, mCurrentItem wraps to size - 1, so with margins 0, 200, 400
     * views 0, 1, 2 take 400, 0, 200. Scrolling back by the interval leaves views 1 and 2 in place
     * and puts view 0 at the right end.
     */
    public void loadPre(){
        mCurrentItem--;
        if(mCurrentItem < 0){
            mCurrentItem += mLeftMargins.size();
        }
        scrollBy(0 - mItemInterval, 0);
        for(int i = 0;i<mItemViews.size();i++){
            View view = mItemViews.get(i);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = mLeftMargins.get((mCurrentItem + i) % mLeftMargins.size());
            view.setLayoutParams(params);
        }
    }

    /**
     * Selects the indicator item whose left margin is closest to the given position.
     */
    public void onPageSelect(int position){
        if(null != mIndicator){
            // Starting min at the largest int means the closest item is always picked.
            int min = Integer.MAX_VALUE;
            int index = 0;
            for(int i = 0;i<mItemViews.size();i++){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mItemViews.get(i).getLayoutParams();
                int dis = Math.abs(position - params.leftMargin);
                // Strict comparison keeps the lower index when two items are equally close.
                if(dis < min){
                    min =dis;
                    index = i;
                }
            }
            mIndicator.setCurrentSelectItem(index);
        }
    }

    /**
     * Read once in init from the default display; 0 when no WindowManager is returned.
     */
    private int getScreenWidth(Context context){
        int screenWidth = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if(null != wm){
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    /**
     * Turning this off stops both loadNext and loadPre from firing on scroll; they can still be
     * called directly.
     */
    public void enableLoadNext(boolean enable){
        this.mEnableLoadNext = enable;
    }
}
