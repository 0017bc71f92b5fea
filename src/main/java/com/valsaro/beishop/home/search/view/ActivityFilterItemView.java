package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;

/**
 * One activity tab of the search filter bar, shown as text or, when both icons are set, as an
 * icon; a tap toggles it and reports the new state.
 */
public class ActivityFilterItemView extends FrameLayout {

    public interface OnActivityFilterClickListener {
        void onActivityFilterClick(SearchActivityFilter filter, boolean selected, int position);
    }

    public SearchActivityFilter filter;
    public int position;
    /**
     * Toggled by every tap. Assigning a new filter does not reset it.
     */
    public boolean selected;
    public OnActivityFilterClickListener clickListener;
    public View titleLayout;
    public TextView titleView;
    public View iconLayout;
    public ImageView iconView;

    public ActivityFilterItemView(Context context) {
        super(context);
        int padding = BeidianUtils.dpToPx(10f);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, 0, padding, 0);
        titleLayout = titleView;
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        iconView = new ImageView(context);
        iconView.setAdjustViewBounds(true);
        iconLayout = iconView;
        addView(iconLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            // The state flips before the listener is called, so the listener receives the new
            // state.
            selected = !selected;
            titleLayout.setSelected(selected);
            // The icon is swapped only when the icon view is shown and a filter is set.
            // mSelectedIcon is used when selected, mSelectIcon otherwise.
            if (iconLayout.getVisibility() == VISIBLE && filter != null) {
                ImageLoader.with(getContext()).load(selected ? filter.mSelectedIcon : filter.mSelectIcon).into(iconView);
            }
            if (clickListener != null) {
                // filter may still be null when reported.
                clickListener.onActivityFilterClick(filter, selected, position);
            }
        });
    }
}
