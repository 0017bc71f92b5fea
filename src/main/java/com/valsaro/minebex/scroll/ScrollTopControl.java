/*
 * Lets a page receive a request to scroll its list to the top, with options from ScrollTopModel.
 */
package com.valsaro.minebex.scroll;

import com.valsaro.minebex.scroll.model.ScrollTopModel;

/**
 * 页面滚动支持接口
 */

public interface ScrollTopControl {

    void listScrollToTop(ScrollTopModel model);

}
