/*
 * Flow layout of rating tag labels that can be limited to a maximum number of lines. onMeasure
 * places the children left to right and wraps them when a row is full. Any child that would start
 * a line beyond maxLine is set to GONE and stays hidden until setMaxLine changes the limit and
 * makes every child visible again. After each measure it records the line count and notifies a
 * collapse listener, which can query isCollapsed and hasHiddenChildren.
 */
package com.valsaro.beishop.home.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.views.FlowLayout;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.RatingTag;

public class CustomerRatingLabelLayout extends FlowLayout<RatingTag> {

    /**
     * -1 means no line limit.
     */
    private int maxLine = -1;
    private int lineCount = 0;
    private CollapseListener collapseListener;

    public CustomerRatingLabelLayout(Context context) {
        this(context, null);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final View createItemView(Object data) {
        RatingTag tag = (RatingTag) data;
        View child = inflate(getContext(), R.layout.pdtdetail_ratingtag_label, null);
        TextView txw = child.findViewById(R.id.label);
        // A count of 0 shows just the name; otherwise the count is appended in brackets, as in
        // "name(12)".
        String content = tag.name + (tag.count == 0 ? "" : "(" + tag.count + ")");
        txw.setText(content);
        // The tag id is stored on the view, not the tag object itself.
        child.setTag(tag.id);
        return child;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        containerWidth = width;

        // Children are measured at their natural size, so a label wider than the container still
        // takes a line of its own.
        int childMeashureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childMeashureSpecHeigh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int childCount = getChildCount();
        int left = 0;
        int totalHeigh = 0;
        int line = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // Children that are already GONE, including those hidden by an earlier pass, are
            // skipped entirely; setMaxLine has to make them visible before they can be placed
            // again.
            if (child.getVisibility() != GONE) {
                if (!(maxLine != -1 && line > maxLine)) {
                    child.measure(childMeashureSpecWidth, childMeashureSpecHeigh);
                    if (i == 0) {
                        line++;
                        totalHeigh += child.getMeasuredHeight();
                        left = 0;
                    } else {
                        if (left + child.getMeasuredWidth() > width) {
                            // The line is counted before the limit check, so lineCount can end at
                            // maxLine + 1 when children overflow.
                            line++;
                            if (maxLine != -1 && line > maxLine) {
                                child.setVisibility(GONE);
                                continue;
                            }
                            // Each wrapped line adds the height of the child that opens it plus
                            // the vertical margins.
                            totalHeigh += child.getMeasuredHeight() + childMarginTop + childMarginBottom;
                            left = 0;
                        }
                    }
                    left += child.getMeasuredWidth() + childMarginLeft + childMarginRight;
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
        setMeasuredDimension(width, totalHeigh);
        lineCount = line;

        if (collapseListener != null) {
            // Called after every measure pass, so the listener can react to the new line count and
            // hidden children.
            collapseListener.onCollapse();
        }
    }

    /**
     * Builds the label views again from the current items.
     */
    public final void refreshItems() {
        setItems(getItems());
    }

    public final boolean hasHiddenChildren() {
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            if (getChildAt(i).getVisibility() == GONE) {
                return true;
            }
        }
        return false;
    }

    public void setMaxLine(int max) {
        // When the limit changes, every child is made visible again so that the next measure can
        // decide afresh which ones to hide.
        if (maxLine != max) {
            for (int i = 0; i < getChildCount(); ++i) {
                getChildAt(i).setVisibility(VISIBLE);
            }
            forceLayout();
            requestLayout();
        }
        maxLine = max;
    }

    public final boolean isCollapsed() {
        // Always false while maxLine is -1, because lineCount is never negative.
        return lineCount <= maxLine && !hasHiddenChildren();
    }

    public void setCollipseListener(CollapseListener collipseListener) {
        this.collapseListener = collipseListener;
    }

    public interface CollapseListener {
        void onCollapse();
    }
}
