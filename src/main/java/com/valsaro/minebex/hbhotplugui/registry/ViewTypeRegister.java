package com.valsaro.minebex.hbhotplugui.registry;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewHolderFactory;

/**
 * View类型注册器。注册RecyclerView 不同类型viewHolder。
 */
public interface ViewTypeRegister<T> {

    /**
     * @param cellCls     Cell类型
     * @param viewFactory 对应的View工厂
     */
    void register(final Class<? extends ItemCell> cellCls, ViewHolderFactory viewFactory);
}
