package com.valsaro.minebex.order.hotpotui.viewholder;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 此类用来展示数据异常的行
 * 不能展示的时候用此行显示异常
 */
public class ExceptionCell extends ItemCell<Object> {
}
