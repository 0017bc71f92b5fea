/*
 * Names the kinds of clickable span a text can carry: LINK_TYPE, MENTION_TYPE and SELF.
 */
package com.valsaro.beishop.home.detail.pdtmoretextview.app;

public enum LinkType {

    /**
     * 文本点击链接
     */
    LINK_TYPE,

    /** 提及(显示提及的用户信息) */
    MENTION_TYPE,

    SELF,

    ;
}
