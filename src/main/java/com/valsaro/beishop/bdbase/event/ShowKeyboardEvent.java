package com.valsaro.beishop.bdbase.event;

/**
 * 显示键盘
 */
public final class ShowKeyboardEvent {
}
