/*
 * Divider cell with no parsed data, only a collapsed flag that starts true.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车信息提示展开底部分割线
 */
public class CartTipDividerLineCell extends ItemCell<Object> {

    public boolean mIsCollapsed = true;

}
