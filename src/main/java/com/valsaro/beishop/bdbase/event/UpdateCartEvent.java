package com.valsaro.beishop.bdbase.event;

/**
 * 更新购物车角标数字
 */
public final class UpdateCartEvent {
}
