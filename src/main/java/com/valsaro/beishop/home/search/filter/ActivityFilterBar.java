/*
 * Builds and drives a search-results filter bar made of two strips: a non-scrolling horizontal
 * RecyclerView of sort and property filters fed by the shared FilterState's propList, and a
 * LinearLayout of activity filter chips rebuilt from a list on each renderActivityFilters call.
 * The constructor binds all views from the given content view, so that view must already contain
 * the hsv, ll_activity_container, bg_holder and item_sort_filter ids. Chip clicks first reset the
 * adapter's selection, then go to the public listener field.
 */
package com.valsaro.beishop.home.search.filter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.view.WrapLinearLayoutManager;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchFilterBarAdapter;
import com.valsaro.beishop.home.search.model.SearchActivityFilter;
import com.valsaro.beishop.home.search.view.ActivityFilterItemView;

import java.util.List;

public final class ActivityFilterBar {
    private Context context;
    public View rootView;
    public RecyclerView sortFilterList;
    public SearchFilterBarAdapter adapter;
    /**
     * Shared with the rest of the search screen; its propList is handed to the adapter in the
     * constructor.
     */
    public FilterState state;
    public View bgHolder;
    private LinearLayout activityContainer;

    public interface ActivityFilterListener {
        boolean acceptSelection(int pid, String name);

        void onFilterSelected(String name, int pid, int vid, String displayName, String cateName);
    }

    /**
     * Clears the container and rebuilds one chip per non-null filter. A null or empty list hides
     * the container. If the constructor found no container, nothing happens.
     */
    public void renderActivityFilters(List<SearchActivityFilter> filters) {
        if (activityContainer == null) return;
        activityContainer.removeAllViews();
        if (filters == null || filters.isEmpty()) {
            activityContainer.setVisibility(View.GONE);
            return;
        }
        activityContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < filters.size(); i++) {
            SearchActivityFilter filter = filters.get(i);
            // Null entries are skipped, but i still advances, so a chip's position is its index in
            // the full list, gaps included.
            if (filter == null) continue;
            ActivityFilterItemView bar = new ActivityFilterItemView(context);
            ActivityFilterItemView.OnActivityFilterClickListener clickListener = new ActivityFilterItemView.OnActivityFilterClickListener() {
                @Override
                public void onActivityFilterClick(SearchActivityFilter clickedFilter, boolean selected, int index) {
                    if (adapter != null) {
                        SearchFilterBarAdapter filterBarAdapter = adapter;
                        if (filterBarAdapter.items != null && filterBarAdapter.popupWindow != null) {
                            filterBarAdapter.selectFilter(-1);
                        }
                    }
                    // The listener field is read at click time, so a listener set after rendering
                    // still receives clicks.
                    if (listener != null) listener.onActivityFilterClick(clickedFilter, selected, index);
                }
            };
            bar.filter = filter;
            bar.position = i;
            bar.titleLayout.setSelected(filter.mSelected);
            bar.titleView.setText(filter.mName);
            bar.selected = filter.mSelected;
            bar.clickListener = clickListener;
            // 同时配置了选中与未选中图标时以图标展示，否则以文字展示
            if (!TextUtils.isEmpty(filter.mSelectIcon) && !TextUtils.isEmpty(filter.mSelectedIcon)) {
                bar.titleLayout.setVisibility(View.GONE);
                bar.iconLayout.setVisibility(View.VISIBLE);
                // The initial icon follows mSelected: mSelectedIcon when selected, mSelectIcon
                // otherwise.
                if (bar.selected) {
                    ImageLoader.with(bar.getContext()).load(filter.mSelectedIcon).into(bar.iconView);
                } else {
                    ImageLoader.with(bar.getContext()).load(filter.mSelectIcon).into(bar.iconView);
                }
            } else {
                bar.titleLayout.setVisibility(View.VISIBLE);
                bar.iconLayout.setVisibility(View.GONE);
            }
            activityContainer.addView(bar);
        }
    }
    /**
     * Receives every chip click once the adapter has been reset; it may be null.
     */
    public ActivityFilterItemView.OnActivityFilterClickListener listener;

    public ActivityFilterBar(Context context, View contentView, FilterState state) {
        this.context = context;
        this.rootView = contentView;
        this.state = state;

        HorizontalScrollView filter_container = (HorizontalScrollView) contentView.findViewById(R.id.hsv);
        activityContainer = (LinearLayout) contentView.findViewById(R.id.ll_activity_container);
        bgHolder = contentView.findViewById(R.id.bg_holder);
        sortFilterList = (RecyclerView) contentView.findViewById(R.id.item_sort_filter);
        // canScrollHorizontally returns false, so the list never scrolls horizontally by itself.
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(context) {


            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        sortFilterList.setNestedScrollingEnabled(false);
        // 0 is the horizontal orientation.
        linearLayoutManager.setOrientation(0);
        sortFilterList.setLayoutManager(linearLayoutManager);
        sortFilterList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A change duration of zero makes item changes apply at once instead of animating.
        sortFilterList.getItemAnimator().setChangeDuration(0L);
        adapter = new SearchFilterBarAdapter(context, state.propList, filter_container);
        sortFilterList.setAdapter(adapter);
        sortFilterList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 12dp left gap and only the last item gets a 12dp right gap, so
                // the row is padded evenly at both ends. For three items the total is 4 × 12dp.
                outRect.left = CommonUtil.dpToPxAppContext(12.0f);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = CommonUtil.dpToPxAppContext(12.0f);
                }
            }
        });
    }



}
