/*
 * Holds a list of items for an AnalyseBaseAdapter and answers the list-adapter calls from it, with
 * getView left to subclasses. getSectionName, getSectionId and getExtraData each take a range of
 * positions, skip items that are not IdAnalyse, and collect what those items report; exceptions
 * inside them are swallowed and yield null. The mutators change the list without notifying
 * observers.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.recyclerview.ItemViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装了 items 的列表 Adapter
 *
 * @param <T> 条目类型
 */
public class BaseListAdapter<T> extends AnalyseBaseAdapter {
    public Activity activity;
    protected List<T> items;

    /**
     * Per-row binding callback; ADLoadMoreListView's inner list assigns it when this adapter is
     * set on it.
     */
    public ItemViewBinder itemListener;

    public BaseListAdapter(Activity context) {
        this(context, new ArrayList());
    }

    public BaseListAdapter(Activity context, List<T> items) {
        this.activity = context;
        this.items = items;

        // A null list is replaced so getCount and clear work on an empty list.
        if (this.items == null) {
            this.items = new ArrayList<T>();
        }
    }

    @Override
    public int getCount() {
        if(items == null) return 0;
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position makes the list throw; the exception is printed and null
        // returned.
        try {
            return items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Deprecated
    public void setItems(List<T> items) {
        // Does not notify observers, so the caller must call notifyDataSetChanged; a null list is
        // accepted and counts as empty.
        this.items = items;
    }

    public final List<T> getItems(){
        return items;
    }

    @Deprecated
    public final void addItems(List<T> items) {
        if(this.items != null) {
            // Appends to the current list in place, so a list the caller passed in grows too; no
            // notification is sent.
            this.items.addAll(items);
        }
    }

    /**
     * @return 该范围内实现了 IdAnalyse 接口的条目的 analyseId，以逗号分隔；范围无效或没有时为 null
     */
    @Override
    public final String getSectionName(int firstVisibleItem, int visibleItemCount) {
        if (getCount() > 0) {
            int itemCount = getCount();
            // visibleItemCount is used as the last index, inclusive, and must be below the item
            // count; with firstVisibleItem 2 and visibleItemCount 4, items 2, 3 and 4 are read,
            // and a second value smaller than the first reads nothing and returns null.
            if (firstVisibleItem >= 0 && firstVisibleItem < itemCount && visibleItemCount >= 0 && visibleItemCount < itemCount) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    for (int i = firstVisibleItem; i <= visibleItemCount; i++) {
                        Object co = getItem(i);
                        if (co instanceof IdAnalyse) {
                            Object o = ((IdAnalyse) co).analyseId();
                            // A non-String id throws ClassCastException, which the catch turns
                            // into null for the whole range.
                            if (o != null)
                                stringBuilder.append((String) o).append(",");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        // Drops the trailing comma, so ids "a" and "b" give "a,b".
                        return stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                } catch (Exception e) {
                    /* Ignore */
                }
            }
        }
        return null;
    }

    @Override
    public final String getSectionId(int firstVisibleItem, int visibleItemCount) {
        if (getCount() > 0) {
            int itemCount = getCount();
            // Same range rules and joining as getSectionName, but with analyseRecomId.
            if (firstVisibleItem >= 0 && firstVisibleItem < itemCount && visibleItemCount >= 0 && visibleItemCount < itemCount) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    for (int i = firstVisibleItem; i <= visibleItemCount; i++) {
                        Object co = getItem(i);
                        if (co instanceof IdAnalyse) {
                            Object o = ((IdAnalyse) co).analyseRecomId();
                            if (o != null)
                                stringBuilder.append((String) o).append(",");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        return stringBuilder.substring(0, stringBuilder.length() - 1);
                    }
                } catch (Exception e) {
                    /* Ignore */
                }
            }
        }
        return null;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view; subclasses supply the rows.
        return null;
    }

    /**
     * @return 按 track_data 汇总该范围内实现了 {@link IdAnalyse} 接口的条目 id 的 PageToStringHelpClass 列表；没有时为 null
     */
    @Override
    public Object getExtraData(int firstVisibleItem, int visibleItemCount, Map<Object, Object> trackParentMap) {
        if (getCount() > 0) {
            int itemCount = getCount();
            if (firstVisibleItem >= 0 && firstVisibleItem < itemCount && visibleItemCount >= 0 && visibleItemCount < itemCount) {
                try {
                    //按 track_data 归组的 id 集合
                    HashMap<Object, IdAnalyse.PagedToStringList> needCommit = new HashMap<Object, IdAnalyse.PagedToStringList>();
                    for (int i = firstVisibleItem; i <= visibleItemCount; i++) {
                        Object co = getItem(i);
                        // Each item adds its ids into needCommit, grouped by track_data key,
                        // through fillPagedMap.
                        if (co instanceof IdAnalyse) {
                            ((IdAnalyse) co).fillPagedMap(trackParentMap, needCommit);
                        }
                    }
                    if (!needCommit.isEmpty()) {
                        ArrayList<PageToStringHelpClass> result = new ArrayList<PageToStringHelpClass>();
                        // HashMap iteration order is unspecified, so the order of groups in the
                        // result is not fixed.
                        for (Map.Entry<Object, IdAnalyse.PagedToStringList> v : needCommit.entrySet()) {
                            PageToStringHelpClass ptshc = new PageToStringHelpClass();
                            ptshc.ids = v.getValue().toString();
                            // An empty String key is reported as a null track_data; any other key
                            // is kept as is.
                            ptshc.track_data = (v.getKey() instanceof String) && TextUtils.isEmpty(((String) (v.getKey()))) ? null : v.getKey();
                            result.add(ptshc);
                        }
                        return result;
                    }
                } catch (Exception ex) {
                    /* Ignore */
                }
            }
        }
        return null;
    }
}
