/*
 * Shows filter options in a list collapsed to six rows unless expanded, and keeps single selection
 * where index 0 means no restriction and excludes every other option. A click reports the option
 * to filterListener together with filterKey, then updates the selected flags on the items
 * themselves and redraws all rows.
 */
package com.valsaro.beishop.home.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.search.filter.FilterItem;

import java.util.List;

public class SearchDrawerFilterAdapter<T extends FilterItem> extends RecyclerView.Adapter {

    /**
     * 过滤信息
     */
    public List<T> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterViewHolder viewHolder = (FilterViewHolder) holder;

        List<T> values = items;

        // Titles longer than 15 characters get 12sp text and others 13sp; the size is set on every
        // bind because holders are recycled.
        if (this.items.get(position).getTitle().length() > 15) {
            viewHolder.titleView.setTextSize(12);
        } else {
            viewHolder.titleView.setTextSize(13);
        }

        viewHolder.titleView.setText(values.get(position).getTitle());
        viewHolder.titleView.setSelected(values.get(position).getSelected());
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and checked against the current list, since
                // the holder may have been rebound or the list changed.
                int filterPosition = viewHolder.getAdapterPosition();
                if (SearchDrawerFilterAdapter.this.items == null
                        || SearchDrawerFilterAdapter.this.items.isEmpty()
                        || filterPosition < 0
                        || filterPosition >= SearchDrawerFilterAdapter.this.items.size()) {
                    return;
                }

                // The listener fires before the selection checks, so it is called even when the
                // clicked option is already selected.
                if (filterListener != null) {
                    filterListener.onFilterSelected(filterPosition, filterKey,
                            SearchDrawerFilterAdapter.this.items.get(filterPosition).getTitle());
                }
                // Choosing index 0 selects it and clears indices 1 and up; clicking it again while
                // selected changes nothing.
                if (filterPosition == 0) {
                    //选择不限0的时候只能选择0，取消选择其他的filter
                    if (SearchDrawerFilterAdapter.this.items.get(filterPosition).getSelected()) {
                        return;
                    }
                    SearchDrawerFilterAdapter.this.items.get(filterPosition).setSelected(true);

                    for (int i = 1; i < SearchDrawerFilterAdapter.this.items.size(); i++) {
                        SearchDrawerFilterAdapter.this.items.get(i).setSelected(false);
                    }
                } else if (filterPosition > 0 && filterPosition < SearchDrawerFilterAdapter.this.items.size()) {
                    //选择1及其以上的的时候只能选这个，并且取消0的选择（如果0在选择的话）
                    if (SearchDrawerFilterAdapter.this.items.get(filterPosition).getSelected()) {
                        return;
                    } else if (SearchDrawerFilterAdapter.this.items.get(0).getSelected()) {
                        // This branch clears only index 0, relying on 0 excluding the others;
                        // otherwise every option from 1 up is cleared. E.g. with 2 selected,
                        // clicking 4 clears 2 and selects 4.
                        SearchDrawerFilterAdapter.this.items.get(0).setSelected(false);
                    } else {//除去0之外的选择也要取消选择
                        for (int i = 1; i < SearchDrawerFilterAdapter.this.items.size(); i++) {
                            SearchDrawerFilterAdapter.this.items.get(i).setSelected(false);
                        }
                    }

                    SearchDrawerFilterAdapter.this.items.get(filterPosition).setSelected(true);
                }

                // Every row is redrawn because one click can change the selected state of any of
                // them.
                SearchDrawerFilterAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 9 items show 6 rows collapsed and 9 expanded; 4 items show 4 either way.
        if (items == null) {//还没有数据
            return 0;
        } else if (items.size() <= 6) {//未展开时最多展示6个
            return items.size();
        } else if (expanded) {
            return items.size();
        } else {
            return 6;
        }
    }

    /**
     * 过滤项被选中的监听器
     */
    public interface FilterSelectedListener {
        /**
         * 选中触发
         */
        void onFilterSelected(int index, String key, String value);
    }

    /**
     * 选中的回调接口
     */
    public FilterSelectedListener filterListener;

    /**
     * 过滤标识，回调时传回
     */
    public String filterKey;

    /**
     * 标识是否是展开
     */
    private boolean expanded;


    /**
     * 设置是否展开
     * @param expand expand or not
     */
    public final void setExpanded(boolean expand) {
        // Redraws all rows so the new count from getItemCount takes effect.
        this.expanded = expand;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FilterViewHolder(inflater.inflate(R.layout.search_drawer_filter_item, null));
    }

    public SearchDrawerFilterAdapter(List<T> items) {
        this.items = items;
    }

    static final class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public FilterViewHolder(View view) {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.tv_brand_filter_grid_item);
        }
    }
}
