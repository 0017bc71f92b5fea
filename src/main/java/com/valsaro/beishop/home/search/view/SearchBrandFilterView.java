/*
 * Shows one titled filter group as a three-column grid whose rows can collapse to the first six
 * entries. setData fills the shared item list, picks the starting expanded state and passes it to
 * the adapter, while clicks on the expand row flip that state afterwards. The adapter is built in
 * the constructor over the same items list that setData later refills, so the constructor must
 * finish before setData or setValueClickListener are called.
 */
package com.valsaro.beishop.home.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.adapter.SearchDrawerFilterAdapter;
import com.valsaro.beishop.home.search.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchBrandFilterView<T extends FilterItem> extends LinearLayout {

    private Context context;

    private TextView titleView;

    private RecyclerView recyclerView;
    private CustomImageView expandIcon;
    private LinearLayout expandLayout;
    public List<T> items;
    public SearchDrawerFilterAdapter<T> adapter;
    private boolean expanded = false;
    public List<Boolean> selectionStates = new ArrayList();

    /**
     * The expand argument is honoured only when one of the first six items is already selected;
     * otherwise the group always opens expanded. For example, with ten items where only index 8 is
     * selected, hasSelected stays false and expanded becomes true.
     */
    public final void setData(String title, List<T> list, boolean expand) {
        this.items.clear();
        this.items.addAll(list);
        boolean hasSelected = false;
        for (int i = 0; i < 6 && i < this.items.size(); i++) {
            if (this.items.get(i).getSelected()) {
                hasSelected = true;
            }
        }
        if (hasSelected) {
            this.expanded = expand;
        } else {
            this.expanded = true;
        }
        this.titleView.setText(title);
        // The group title doubles as the adapter's filter key.
        this.adapter.filterKey = title;

        // The toggle icon appears only when there are more than six entries, since six or fewer
        // always fit when collapsed.
        if (this.adapter.items.size() > 6) {
            this.expandIcon.setVisibility(View.VISIBLE);
        } else {
            this.expandIcon.setVisibility(View.GONE);
        }
        if (this.expanded) {
            // The rotation is relative to the icon's current angle and has zero duration, so it
            // flips the arrow at once.
            this.expandIcon.animate().rotationBy(180.0f).setDuration(0L).start();
        }

        this.adapter.setExpanded(this.expanded);

    }

    /**
     * Stores the listener on the adapter, which is what receives the item clicks.
     */
    public final void setValueClickListener(SearchDrawerFilterAdapter.FilterSelectedListener filterSelectedListener) {
        this.adapter.filterListener = filterSelectedListener;
    }

    public SearchBrandFilterView(Context context) {
        super(context);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_drawer_filter_view, this);
        this.context = context;
        this.titleView = (TextView) findViewById(R.id.tv_brand_filter_view_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.expandIcon = (CustomImageView) findViewById(R.id.iv_expand);
        this.expandLayout = (LinearLayout) findViewById(R.id.ll_expand);
        this.items = new ArrayList();
        this.adapter = new SearchDrawerFilterAdapter<>(this.items);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                // The gap is split so that every column pair shares one full gap. With an 8dp gap
                // of 24px, column 0 gets left 0 and right 16, column 1 gets 8 and 8, and column 2
                // gets 16 and 0, giving 24px between neighbouring cells.
                int column = childAdapterPosition % 3;
                int dpToPx = CommonUtil.dpToPx(SearchBrandFilterView.this.context, 8.0f);
                rect.left = (dpToPx * column) / 3;
                rect.right = dpToPx - (((column + 1) * dpToPx) / 3);
                // Only rows after the first (positions 3 and up) get a top gap.
                if (childAdapterPosition >= 3) {
                    rect.top = dpToPx;
                }
            }
        });
        // A value of 2 is OVER_SCROLL_NEVER, which turns off the overscroll edge effect.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setAdapter(this.adapter);
        // Lets the enclosing scroll container do the scrolling instead of the grid.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The new state goes to the adapter before the icon turns, so the list and the
                // arrow change together.
                SearchBrandFilterView.this.expanded = !SearchBrandFilterView.this.expanded;
                SearchBrandFilterView.this.adapter.setExpanded(SearchBrandFilterView.this.expanded);
                if (SearchBrandFilterView.this.expanded) {
                    SearchBrandFilterView.this.expandIcon.animate().rotationBy(180.0f).setDuration(0L).start();
                } else {
                    SearchBrandFilterView.this.expandIcon.animate().rotationBy(180.0f).setDuration(0L).start();
                }
            }
        });
    }
}
