/*
 * Declares no members, so it can be built only through Java's implicit no-argument constructor and
 * adds nothing to ItemCell.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderItemDividerLineWithBlankCell extends ItemCell<Object> {

}
