/*
 * Adapts a single BaseAdapter, held in the public adapter field, as the own rows of a
 * CompositeAdapter, passing every own-row query straight to it and answering with zero or null
 * while no adapter is set. getExtraData walks a visible range of the combined list, lets each
 * IdAnalyse item add its ids to a map keyed by tracking data, and turns each map entry into a
 * PageToStringHelpClass bean.
 */
package com.valsaro.minebex.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recommend.adapter2.CompositeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将一个 BaseAdapter 包装进组合适配器的包装类
 */
public final class AdapterWrapper extends CompositeAdapter {

    /**
     * Assign before the list renders; while this is null every getOwn method reports an empty
     * part, so the wrapper contributes zero own rows.
     */
    public BaseAdapter adapter;

    public AdapterWrapper(Activity activity) {
        super(activity);
    }

    @Override
    public final int getOwnCount() {
        return adapter != null?adapter.getCount():0;
    }

    @Override
    public final Object getOwnItem(int position) {
        return adapter!=null?adapter.getItem(position):null;
    }

    @Override
    public final long getOwnItemId(int position) {
        return adapter!=null?adapter.getItemId(position):0;
    }

    @Override
    public final int getOwnViewTypeCount() {
        return adapter!=null?adapter.getViewTypeCount():0;
    }
    @Override
    public final int getOwnItemViewType(int position) {
        return adapter!=null?adapter.getItemViewType(position):0;
    }

    @Override
    public final View getOwnView(int position, View convertView, ViewGroup parent) {
        return adapter!=null?adapter.getView(position, convertView, parent):null;
    }

    @Override
    public final Object getExtraData(int from, int to, Map identifier) {
        // The range has to reach past the own rows; for example with 3 own rows and 5 rows in
        // total, from=1,to=2 returns null while from=1,to=4 is scanned.
        if (getCount() - getOwnCount() > 0 && to >= getOwnCount()) { // 有推荐的时候才进入if
            if(from >= 0 && from < getCount() && to >= 0 && to < getCount()) {
                try {
                    HashMap<Object, IdAnalyse.PagedToStringList> pagedMap = new HashMap<>();
                    // Both bounds are inclusive, and items from either part of the composite list
                    // count as long as they implement IdAnalyse.
                    for(int i = from; i<=to; i++) {
                        Object item = getItem(i);
                        if(item instanceof IdAnalyse) {
                            ((IdAnalyse)item).fillPagedMap(identifier, pagedMap);
                        }
                    }
                    if (!pagedMap.isEmpty()) {
                        List<PageToStringHelpClass> result = new ArrayList<>();
                        for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : pagedMap.entrySet()) {
                            PageToStringHelpClass helpBean = new PageToStringHelpClass();
                            helpBean.ids = entry.getValue().toString();
                            // An empty String key becomes a null track_data; every other key,
                            // including non-String keys, is passed through unchanged.
                            helpBean.track_data = entry.getKey() instanceof String && TextUtils.isEmpty(entry.getKey().toString()) ? null : entry.getKey();
                            result.add(helpBean);
                        }
                        return result;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Reached for bounds outside the list, when no item added anything, or when any step
        // threw, since the exception is swallowed.
        return null;
    }

}
