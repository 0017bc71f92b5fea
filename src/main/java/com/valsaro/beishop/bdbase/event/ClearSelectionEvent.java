package com.valsaro.beishop.bdbase.event;

/**
 * 取消勾选商品
 */
public final class ClearSelectionEvent {
}
