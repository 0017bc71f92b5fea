/*
 * Base RecyclerView adapter that places an optional header view before the subclass's data rows
 * and an optional footer view after them, and converts adapter positions to data positions for the
 * subclass. Header and footer use the reserved view types Integer.MIN_VALUE and MIN_VALUE+1 and
 * take the full width in staggered grids. Data holders come from onCreateDataViewHolder and are
 * wired to this adapter's click handlers. List changes go through a lock and are notified with the
 * header offset. The collect methods and getExtraData summarise the ids of visible items that
 * implement IdAnalyse.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;
import com.valsaro.minebex.model.PageToStringHelpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerViewAdapter<T> extends AnalyseRecyclerAdapter implements View.OnClickListener, View.OnLongClickListener {
    static {
        BaseRecyclerViewAdapter.class.getSimpleName();
    }

    /**
     * A null list passed to either constructor is replaced with an empty ArrayList.
     */
    public List<T> items;
    protected View headerView;
    public View footerView;
    /**
     * Set in onAttachedToRecyclerView; setFullSpan skips its work while this is still null, and
     * the click handlers read positions from it.
     */
    private RecyclerView recyclerView;
    public Context context;

    @Deprecated
    protected LayoutInflater inflater;
    public ItemViewBinder basicItemBinder;
    private ItemLongClickListener longClickListener;
    private Callbacks.Condition longClickCallback;
    public ItemClickListener itemClickListener;

    public Fragment fragment;

    /**
     * Makes addItem, addAll, removeItem and clearItems run one at a time against each other.
     */
    private final Object lock = new Object();

    public BaseRecyclerViewAdapter(Fragment fragment, List<T> items) {
        super();
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        inflater = LayoutInflater.from(context);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        super();
        this.context = context;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
        inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public final boolean hasFooter() {
        return footerView != null;
    }

    public final boolean hasHeader() {
        return headerView != null;
    }

    public final boolean isHeaderPosition(int position) {
        return headerView != null && position == 0;
    }

    public final boolean isFooterPosition(int position) {
        // Example: with a header, a footer and 3 data rows, getItemCount is 5 and only position 4
        // is the footer.
        return footerView != null && position == getItemCount() - 1;
    }

    public boolean addItem(T item) {
        synchronized (lock) {
            // The index is taken before adding, so it is the new item's data position; a header
            // adds one to turn it into the adapter position.
            int index = items.size();
            if (items.add(item)) {
                notifyItemInserted(index + (hasHeader() ? 1 : 0));
                return true;
            }
            return false;
        }
    }

    public boolean addAll(Collection<? extends T> si) {
        synchronized (lock) {
            int index = items.size();
            if (items.addAll(si)) {
                // Notifies the range that starts at the old end, shifted past the header, with the
                // collection's size as the count.
                notifyItemRangeInserted(index + (hasHeader() ? 1 : 0), si.size());
                return true;
            }
            return false;
        }
    }

    public final void removeItem(int position) {
        synchronized (lock) {
            items.remove(position);
            // position is a data index; the notification is shifted by one when a header is shown.
            notifyItemRemoved(position + (hasHeader() ? 1 : 0));
        }
    }

    public void clearItems() {
        synchronized (lock) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reserved header type; the holder wraps the single headerView instance.
        if (viewType == Integer.MIN_VALUE) {
            return new HeaderViewHolder(headerView);
        }
        if (viewType == Integer.MIN_VALUE + 1) {
            // The footer is not inflated here: an empty full-width LinearLayout is created, and
            // the footer view is put into it at bind time.
            LinearLayout layoutView = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutView.setLayoutParams(layoutParams);
            return new FooterViewHolder(layoutView);
        }

        RecyclerView.ViewHolder viewHolder = onCreateDataViewHolder(parent, viewType);
        // Only data rows get the click listeners, so clicks on the header or footer never reach
        // onClick or onLongClick.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        return viewHolder;
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer are matched by both position and view type before any data binding,
        // and they skip the item binders.
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            setFullSpan(holder);
            return;
        }

        if (position == getItemCount() - 1 && holder.getItemViewType() == Integer.MIN_VALUE + 1) {
            setFullSpan(holder);
            ((ViewGroup) holder.itemView).removeAllViews();
            // A view can have only one parent, so if footerView is still inside an earlier
            // wrapper, that wrapper is emptied before the footer is added to this one.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeAllViews();
            }
            ((ViewGroup) holder.itemView).addView(footerView);
            return;
        }

        // Converts the adapter position to a data position: with a header, position 1 becomes data
        // index 0.
        int dPos = position - (headerView == null ? 0 : 1);

        if (null != basicItemBinder) {
            // The shared binder runs before the subclass's own binding for the same data position.
            basicItemBinder.onBindBasicItemView(holder, dPos);
        }
        onBindDataViewHolder(holder, dPos);
    }

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int dPos);

    /**
     * Only StaggeredGridLayoutManager is handled here, by replacing the item's layout params with
     * full-span ones built from its current params; for a GridLayoutManager,
     * GridHeaderSpanSizeLookup gives the same effect.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null && lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return Integer.MIN_VALUE;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return Integer.MIN_VALUE + 1;
        }
        // Subclasses receive data positions and must not return either of the two reserved types.
        return getDataViewType(position - (headerView == null ? 0 : 1));
    }

    public abstract int getDataViewType(int position);

    @Override
    public int getItemCount() {
        // Counts come from the subclass's getDataCount, not items.size(), so the two must agree
        // for the insert and remove notifications above to match.
        int count = getDataCount();
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    public abstract int getDataCount();

    @Override
    public final T getItem2(int position) {
        // Indexes items directly by data position, with no header offset.
        return items.get(position);
    }

    public final boolean isEmpty2() {
        return items == null || items.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Reports a data position: the header row is subtracted from the adapter position of
            // the clicked view.
            itemClickListener.onItemClick(v, recyclerView.getChildAdapterPosition(v) - (hasHeader() ? 1 : 0));
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // longClickCallback 优先于 longClickListener
        if (longClickCallback != null) {
            // When set, the callback's result alone decides the long click, and the listener is
            // not called.
            return longClickCallback.check();
        }
        if (longClickListener != null) {
            recyclerView.getChildAdapterPosition(v);
            return longClickListener.onItemLongClick();
        }
        return false;
    }

    public interface ItemLongClickListener {
        public boolean onItemLongClick();
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the attached RecyclerView for the span and click-position lookups.
        this.recyclerView = recyclerView;
    }

    /**
     * 获取有效范围的item id。
     * 此范围是 闭区间[firstVisibleItemIndex , lastVisibleItemIndex]
     */
    public String collectIds(int firstVisibleItemIndex, int lastVisibleItemIndex) {
        // Both bounds are data indices into items. Either end outside the list gives null, and a
        // first index greater than the last also gives null because nothing is appended.
        if (this.items == null || firstVisibleItemIndex < 0 || firstVisibleItemIndex >= this.items.size()
                || lastVisibleItemIndex < 0 || lastVisibleItemIndex >= this.items.size()) {
            return null;
        }
        StringBuilder idsBuider = new StringBuilder();
        try {

            for (int i = firstVisibleItemIndex; i <= lastVisibleItemIndex; i++) {
                T t = this.items.get(i);
                if (t instanceof IdAnalyse) {
                    String id = ((IdAnalyse) t).analyseId();
                    if (null != id) {
                        // Each id may already hold several comma-separated ids, as
                        // RecommendData.RecommendWrapper's does, so the results join up: "1" and
                        // "2,3" give "1,2,3".
                        idsBuider.append(id).append(",");
                    }
                }
            }

            if (idsBuider.length() > 0) {
                // Drops the trailing comma left by the last append.
                return idsBuider.substring(0, idsBuider.length() - 1);
            }
        } catch (Exception e) {
        }
        // Any exception while reading the items also ends in null.
        return null;
    }

    /**
     * Uses the same range rules and joining as collectIds, but over analyseRecomId values.
     */
    public final String collectRecomIds(int firstVisibleItemIndex, int lastVisibleItemIndex) {
        if (this.items == null || firstVisibleItemIndex < 0 || firstVisibleItemIndex >= this.items.size()
                || lastVisibleItemIndex < 0 || lastVisibleItemIndex >= this.items.size()) {
            return null;
        }
        StringBuilder idsBuider = new StringBuilder();
        try {
            for (int i = firstVisibleItemIndex; i <= lastVisibleItemIndex; i++) {
                T t = this.items.get(i);
                if (t instanceof IdAnalyse) {
                    String recomId = ((IdAnalyse) t).analyseRecomId();
                    if (null != recomId)
                        idsBuider.append(recomId).append(",");
                }
            }
            if (idsBuider.length() > 0) {
                return idsBuider.substring(0, idsBuider.length() - 1);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final Object getExtraData(int firstVisibleItemIndex, int lastVisibleItemIndex, Map<Object, Object> trackDatas) {
        // Unlike the collect methods, the range is checked against getDataCount, while items are
        // read through getItem2 from the items list.
        if (getDataCount() <= 0 || firstVisibleItemIndex < 0 || firstVisibleItemIndex >= getDataCount()
                || lastVisibleItemIndex < 0 || lastVisibleItemIndex >= getDataCount()) {
            return null;
        }
        try {
            // Groups the visible items by their track-data key; each IdAnalyse item adds itself,
            // or each side of its pair, under the keys it finds in trackDatas.
            HashMap<Object, IdAnalyse.PagedToStringList> pagedMap = new HashMap<>();
            int len = lastVisibleItemIndex;
            for (int i = firstVisibleItemIndex; i <= len; i++) {
                T t = getItem2(i);
                if (t instanceof IdAnalyse) {
                    ((IdAnalyse) t).fillPagedMap(trackDatas, pagedMap);
                }
            }

            if (!pagedMap.isEmpty()) {
                List<PageToStringHelpClass> pages = new ArrayList<>();
                for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : pagedMap.entrySet()) {
                    PageToStringHelpClass ph = new PageToStringHelpClass();
                    // ids is the group's PagedToStringList rendered by its toString.
                    ph.ids = entry.getValue().toString();
                    // 空字符串的key记为null
                    ph.track_data = (entry.getKey() instanceof String && TextUtils.isEmpty((String) entry.getKey())) ? null : entry.getKey();
                    pages.add(ph);
                }
                // Holds one entry per distinct key, and their order follows HashMap iteration,
                // which is unspecified.
                return pages;
            }
        } catch (Exception e) {
        }

        // Null when nothing was grouped, when the range is invalid, or when an exception was
        // thrown.
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private BaseRecyclerViewAdapter adapter;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            adapter = BaseRecyclerViewAdapter.this;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private BaseRecyclerViewAdapter adapter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            adapter = BaseRecyclerViewAdapter.this;
        }
    }
}
