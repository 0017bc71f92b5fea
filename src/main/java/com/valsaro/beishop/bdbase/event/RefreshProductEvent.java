package com.valsaro.beishop.bdbase.event;

/**
 * 刷新商品换头像以及橱窗名称
 */

public final class RefreshProductEvent {
}
