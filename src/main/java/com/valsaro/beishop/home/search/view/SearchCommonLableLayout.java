/*
 * Wrapping layout of tappable text labels for search words, suggestions and ads. refreshLabels
 * rebuilds one TextView for each entry in the inherited mItems list, and createLabelView chooses
 * the text and the red outline style by the entry's type. Every label click is passed to the
 * listener from setLableOnClick, which must be set before any label is tapped. onMeasure adds up
 * line heights using a fixed label height. setActivity must be called before refreshLabels,
 * because both the dp conversion and the inflation use mActivity.
 */
package com.valsaro.beishop.home.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.WrapLabelLayout;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.model.SearchCommonWord;
import com.valsaro.beishop.home.search.model.SearchHotLabelItem;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;

public class SearchCommonLableLayout extends WrapLabelLayout {
    /**
     * Label height in pixels, set from 28dp in refreshLabels and used as the exact child height in
     * onMeasure; it stays zero until the first refresh.
     */
    private int mLabelHeight;
    private Activity mActivity;

    private OnLabelClickListener mClickListener;

    public SearchCommonLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchCommonLableLayout(Context context) {
        this(context, null);
    }


    public SearchCommonLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemMargin(0.0F, 12.0F, 12.0F, 0.0F);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }


    @Override
    public final void refreshLabels() {
        // Recomputed on every refresh; while it is still zero, onMeasure measures every child at
        // zero height.
        mLabelHeight = CommonUtil.dpToPx(mActivity, 28.0F);
        // Old labels are cleared first, so repeated refreshes do not stack duplicates.
        removeAllViews();
        for (Object object : mItems) {
            addView(createLabelView(object));
        }
    }

    @Override
    public final View createLabelView(final Object item) {
        // Inflated without a parent, so the root's layout_ attributes are not applied; the height
        // comes from onMeasure instead.
        TextView view = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.search_label_recommend_word, null);
        // SearchSuggestItem is tested before SearchCommonWord because it extends it; with the
        // order swapped, suggestions would take the red style.
        if (item instanceof SearchSuggestItem) {
            view.setText(((SearchSuggestItem) item).mKey);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mClickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof SearchCommonWord) {
            //红色标签样式
            view.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
            view.setBackgroundDrawable(MinebexApp.getApplication().getResources().getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));

            view.setText(((SearchCommonWord) item).mKey);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mClickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof Ads) {
            String colorType = null;
            view.setText(((Ads) item).title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    mClickListener.onLabelClick(item);
                }
            });
            // Uses mColorType for SearchHotLabelItem entries and the ad's mType otherwise; null or
            // any value other than "1" keeps the default look.
            if (item instanceof SearchHotLabelItem) {
                colorType = ((SearchHotLabelItem) item).mColorType;
            } else if (item instanceof Ads) {
                colorType = ((Ads) item).mType;
            }
            if ("1".equals(colorType)) {
                //红色标签样式
                view.setTextColor(MinebexApp.getApplication().getResources().getColor(R.color.colorAccent));
                view.setBackgroundDrawable(MinebexApp.getApplication().getResources().getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            }
        }
        // An entry of any other type gets a blank label with no click handler.
        return view;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width is used as the wrap limit and as the final width, whatever the spec
        // mode.
        int widthOriginSize = MeasureSpec.getSize(widthMeasureSpec);
        mMaxWidth = widthOriginSize;

        int widthSize = MeasureSpec.makeMeasureSpec(widthOriginSize, MeasureSpec.AT_MOST);
        int heightSize = MeasureSpec.makeMeasureSpec(mLabelHeight, MeasureSpec.EXACTLY);

        int lineWidth = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            childView.measure(widthSize, heightSize);
            // The first child opens the first line and adds only its own height, with no vertical
            // margins.
            if (i == 0) {
                height += childView.getMeasuredHeight();
                lineWidth = 0;
            } else {
                //如果换行了
                if (lineWidth + childView.getMeasuredWidth() > widthOriginSize) {
                    height += mItemMarginTop + mItemMarginBottom + childView.getMeasuredHeight();
                    lineWidth = 0;
                }

            }
            // The horizontal margins of each label count toward the running width, including the
            // last label on a line.
            lineWidth += mItemMarginRight + mItemMarginLeft + childView.getMeasuredWidth();
        }
        // With no children the height stays 0.
        setMeasuredDimension(widthOriginSize, height);
    }

    public void setLableOnClick(OnLabelClickListener listener) {
        mClickListener = listener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(Object entity);
    }
}
