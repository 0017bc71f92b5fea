package com.valsaro.beishop.bdbase.event;

/**
 * 重置多级分类筛选
 */
public final class ResetFilterEvent {
}
