package com.valsaro.minebex.keyboard.view;

/**
 * "ok" 或是 "隐藏" 按钮点击监听器
 */
public interface OnOkOrHiddenKeyListener {

    /**
     * ok or hidden key clicked 点击事件
     *
     * @return 是否已经处理了点击事件
     */
    boolean onOkOrHiddenKeyClick();

}
