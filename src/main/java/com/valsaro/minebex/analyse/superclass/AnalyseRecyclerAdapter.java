/*
 * Base RecyclerView adapter that reports item-level actions to PageTracker. Subclasses implement
 * getItem2 to return the raw item for a position. analyseItem adds that position and, when the
 * item implements IdAnalyse, its id under its id name to the extras before calling trackPageEvent
 * with no page host.
 */
package com.valsaro.minebex.analyse.superclass;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用时, 继承此 adapter, 替换 getItem2 方法.
 */
abstract public class AnalyseRecyclerAdapter extends RecyclerView.Adapter
        implements PageComponent {

    public ItemTransformer analyseListener;

    public Object getExtraData(int section, int position,
            Map<Object, Object> objectObjectHashMap) {
        return null;
    }

    public final void setAnalyseListener(ItemTransformer itemTransformer) {
        this.analyseListener = itemTransformer;
    }

    @SuppressWarnings("unchecked")
    public final void analyseItem(int position, String action, Map extraMap) {
        // A caller's map is filled in place; null gets a new map.
        if (extraMap == null) {
            extraMap = new HashMap();
        }
        extraMap.put("position", position);
        // Any exception from getItem2 or the IdAnalyse calls is swallowed, so the event still goes
        // out with the position. For example, position 3 and an item with idName gid and id 42
        // give extras {position=3, gid=42}.
        try {
            Object item = getItem2(position);
            if (item != null && item instanceof IdAnalyse) {
                String idName = ((IdAnalyse) item).analyseIdName();
                String id = ((IdAnalyse) item).analyseId();
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(idName)) {
                    extraMap.put(idName, id);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        PageTracker.getInstance()
                .trackPageEvent(null, action, extraMap);
    }

    /**
     * 需要实现, 来获取到原始数据
     *
     * @return 原始数据, 用来获取 idName, idValue 来统计
     */
    abstract public Object getItem2(int position);
}
