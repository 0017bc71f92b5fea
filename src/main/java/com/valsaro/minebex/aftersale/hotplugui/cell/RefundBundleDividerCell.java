package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.valsaro.minebex.aftersale.model.ReturnApplyInfo;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 不同包裹之间分隔cell
 */
public class RefundBundleDividerCell extends ItemCell<ReturnApplyInfo> {
}
