/*
 * Single-method callback contract that receives a URL string to redirect to.
 */
package com.valsaro.minebex.weex.listener;

public interface IPageRedirect {
    void redirect(String url);
}
