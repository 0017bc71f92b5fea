/*
 * Plain holder for an empty-list tip: an error code, tip text, a tab title and an unset title.
 */
package com.valsaro.minebex.bizview.model;

/**
 * 类功能：空提示
 */

public final class EmptyTipModel implements BizEntity {

    public int errorCode = -2;
    public String emptyTip = "当前暂无东东，赶紧去逛逛吧！";
    public String tabTitle = "逛逛今日特卖";
    public String title;

    @Deprecated
    public EmptyTipModel() {
    }
}
