package com.valsaro.beishop.home.search.listener;

/**
 * 选关键字的回调
 */
public interface KeywordSelectedListener {
    // 选中关键字的回调方法
    void onKeywordSelected(String keyword);
}
