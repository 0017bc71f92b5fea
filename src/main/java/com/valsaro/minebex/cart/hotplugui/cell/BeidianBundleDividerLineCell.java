/*
 * Empty ItemCell subclass whose only role is its distinct type.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class BeidianBundleDividerLineCell extends ItemCell<Object> {
}
