/*
 * Chains two list adapters into one. Positions below getOwnCount() are served by the subclass's
 * RecommendItemProvider methods, and every later position is shifted down by that count and
 * forwarded to nextAdapter. Counts and view-type counts are added together, and the next adapter's
 * view types are moved past the subclass's own so the two ranges do not overlap. Items are
 * appended only through addItem or addItemNonNull, which write into nextAdapter and then refresh
 * this adapter.
 */
package com.valsaro.minebex.recommend.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.adapter.BaseListAdapter;

public abstract class CompositeAdapter<T> extends BaseListAdapter<Object> implements
        RecommendItemProvider {

    public ItemAppender<T> nextAdapter;

    public CompositeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        // With no nextAdapter, only the subclass's own rows are counted.
        return getOwnCount() + (nextAdapter != null ? nextAdapter.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        if (position < getOwnCount()) {
            return getOwnItem(position);
        } else {
            return nextAdapter.getItem(position - getOwnCount());
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < getOwnCount()) {
            return getOwnItemId(position);
        } else {
            return nextAdapter.getItemId(position - getOwnCount());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getOwnCount()) {
            return getOwnView(position, convertView, parent);
        } else {
            return nextAdapter.getView(position - getOwnCount(), convertView, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getOwnCount()) {
            return getOwnItemViewType(position);
        } else {
            // Example: with 2 own view types, the next adapter's type 0 becomes 2 and its type 1
            // becomes 3, which stays within the total that getViewTypeCount reports.
            return getOwnViewTypeCount() + nextAdapter.getItemViewType(position - getOwnCount());
        }
    }

    @Override
    public int getViewTypeCount() {
        return getOwnViewTypeCount() + (nextAdapter != null ? nextAdapter.getViewTypeCount() : 0);
    }

    /**
     * 限定 nextAdapter 的append的方式
     */
    public final void addItem(T item) {
        nextAdapter.addItem(item);
        notifyDataSetChanged();
    }

    /**
     * 限定 nextAdapter 的append的方式
     */
    public final void addItemNonNull(T item) {
        // A null item is dropped here, so nextAdapter never sees it and no refresh is fired.
        if (item != null) {
            nextAdapter.addItemNonNull(item);
            notifyDataSetChanged();
        }
    }
}
