/*
 * Maps each registered ItemCell class to an integer view type and the ViewHolderFactory that
 * builds its view. register assigns ids in first-registration order, getViewType looks an id up,
 * and createView delegates to the stored factory, so a class must be registered before its views
 * are created. Lookups use the exact class as the HashMap key, so a subclass of a registered cell
 * is not matched.
 */
package com.valsaro.minebex.hbhotplugui.registry;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type View registry
 */
public class ViewTypeRegistry implements ViewTypeRegister<View> {

    /**
     * Next id to hand out; starts at 0 and only grows.
     */
    private int nextTypeId = 0;

    /**
     * Holds each cell class's type id and factory together as one Pair.
     */
    private Map<Class<? extends ItemCell>, Pair<Integer, ViewHolderFactory>> viewTypes = new HashMap<>();
    public List<Class<? extends ItemCell>> cellClasses = new ArrayList<>();
    public List<Integer> typeIds = new ArrayList<>();
    public List<ViewHolderProvider> holders = new ArrayList<>();

    public ViewTypeRegistry() {
    }

    @Override
    public final synchronized void register(final Class<? extends ItemCell> cellCls, final ViewHolderFactory factory) {

        int typeId;
        // Re-registering a class keeps its id and only swaps the factory: registering A, B, then A
        // again gives A=0, B=1 and leaves nextTypeId at 2.
        if (viewTypes.containsKey(cellCls)) {
            typeId = viewTypes.get(cellCls).first;
        } else {
            typeId = nextTypeId++;
        }
        viewTypes.put(cellCls, new Pair<Integer, ViewHolderFactory>(typeId, factory));
    }

    public final int getViewTypeCount() {
        return viewTypes.size() + 1;  // 额外预留一个type id
    }


    /**
     * 获取注册的Cell类型
     *
     * @param cellCls 没有注册的类型返回-1
     * @return -1:没有注册的Type
     */
    public final int getViewType(final Class<? extends ItemCell> cellCls) {
        if (viewTypes.containsKey(cellCls)) {
            return viewTypes.get(cellCls).first;
        }
        return -1;
    }

    public final View createView(final Class<? extends ItemCell> cellCls, Context context, ViewGroup parent) {
        if (!viewTypes.containsKey(cellCls)) {
            throw new IllegalArgumentException("no view type for the item cell: " + cellCls.getSimpleName());
        }

        return viewTypes.get(cellCls).second.create(context, parent);
    }
}
