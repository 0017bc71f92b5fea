/*
 * Lays out child views left to right and wraps to a new row when the next child would pass the
 * container width. Subclasses turn each entry of mItems into a view through createItemView.
 * rebuildViews replaces all children with those views, so a call to setItems shows no change until
 * rebuildViews runs. onMeasure measures every child without limits and stores the width in
 * mFLWidth. onLayout then repeats the same wrapping walk with that width to place each child.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemFlowLayout<T> extends ViewGroup {

    private Context mContext;

    /**
     * Spacing in pixels. Left and right are added after each child's width when advancing along a
     * row; top and bottom are added at each wrap.
     */
    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginTop;
    protected int mMarginBottom;

    /**
     * Width from the last measure spec; onLayout depends on onMeasure having set it first.
     */
    protected int mFLWidth;
    protected List<T> mItems;

    public ItemFlowLayout(Context context) {
        this(context, null);
    }

    public ItemFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Defaults are 10dp on the right and 6dp on top, converted to pixels; left and bottom stay
        // 0 until setMargins is called.
        mMarginRight = CommonUtil.dpToPx(context, 10);
        mMarginTop = CommonUtil.dpToPx(context, 6);

        mItems = new ArrayList<>();
    }

    public void setMargin(float margin) {
        setMargins(margin, margin, margin, margin);
    }

    /**
     * Arguments are in dp and are stored as pixels; nothing here requests a new layout.
     */
    public final void setMargins(float left, float top, float right, float bottom) {
        mMarginLeft = CommonUtil.dpToPx(mContext, left);
        mMarginTop = CommonUtil.dpToPx(mContext, top);
        mMarginRight = CommonUtil.dpToPx(mContext, right);
        mMarginBottom = CommonUtil.dpToPx(mContext, bottom);
    }

    /**
     * Keeps the given list reference itself; children stay as they are until rebuildViews runs.
     */
    public void setItems(List<T> items) {
        mItems = items;
    }

    public List<T> getItems() {
        return mItems;
    }

    public abstract View createItemView(T t);

    public void rebuildViews() {

        removeAllViews();

        View itemView;
        for (T t : mItems) {
            itemView = createItemView(t);
            addView(itemView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.UNSPECIFIED;

        // 获取容器的宽度
        mFLWidth = MeasureSpec.getSize(widthMeasureSpec);

        int widthSpec;
        int heightSpec;

        // 计算所有子View的尺寸时候，不用考虑容器的限制
        widthSpec = MeasureSpec.makeMeasureSpec(0, widthMode);
        heightSpec = MeasureSpec.makeMeasureSpec(0, widthMode);

        // 当前View的高宽
        int width = 0;
        int height = 0;
        // 一行的横向宽度
        int rowWidth = 0;

        // 子View的数量
        int childrenCount = getChildCount();
        // Example with mFLWidth 300, right margin 10, left margin 0 and three 100px children:
        // rowWidth becomes 110, then 220. The third child gives 220 + 100 > 300, so it starts a
        // new row, and height grows by its height plus the top and bottom margins.
        for (int i = 0; i < childrenCount; i++) {

            View childView = getChildAt(i);

            childView.measure(widthSpec, heightSpec);

            // 换行
            if (i == 0) {
                // The first child opens the first row, so only its height is added, with no
                // margins.
                height += childView.getMeasuredHeight();
            } else {
                if (rowWidth + childView.getMeasuredWidth() > mFLWidth) {
                    // 换行
                    height += childView.getMeasuredHeight() + mMarginTop + mMarginBottom;
                    rowWidth = 0;
                }
            }

            rowWidth += childView.getMeasuredWidth() + mMarginRight + mMarginLeft;
        }

        // Width is always the spec size, whatever the children need; height is the total from the
        // loop.
        width = mFLWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // 子View的数量
        int childrenCount = getChildCount();

        int startX = 0;
        int startY = 0;
        // 当前行的宽度总和
        int rowWidth = 0;

        View childView;
        for (int i = 0; i < childrenCount; i++) {

            childView = getChildAt(i);

            if (rowWidth + childView.getMeasuredWidth() > mFLWidth) {
                // 换行
                startX = 0;
                // Each new row starts lower by the wrapping child's own height plus the vertical
                // margins, the same amount onMeasure added.
                startY += childView.getMeasuredHeight() + mMarginTop + mMarginBottom;
                rowWidth = 0;

                // Layout the child.
                childView.layout(startX, startY, startX + childView.getMeasuredWidth(),
                        startY + childView.getMeasuredHeight());
            } else {
                childView.layout(startX, startY,
                        startX + childView.getMeasuredWidth(),
                        startY + childView.getMeasuredHeight());
            }

            // Advance to the next position
            startX += childView.getMeasuredWidth() + mMarginRight + mMarginLeft;

            rowWidth += childView.getMeasuredWidth() + mMarginRight + mMarginLeft;
        }
    }
}
