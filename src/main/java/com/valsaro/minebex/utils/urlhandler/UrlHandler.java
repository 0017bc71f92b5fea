package com.valsaro.minebex.utils.urlhandler;

import android.content.Context;

/**
 * {@link UrlRouter} 内部针对不同的schemehost的分别做了模块化处理, 方便自己扩展
 *
 */
public abstract class UrlHandler {
    /**
     * 判断是否自己负责处理这个url
     * 
     * @param url
     *            url
     * @return 是否自己负责处理
     */
    public abstract boolean canHandle(String url);

    /**
     * 进行实际的处理
     * 
     * @param url url
     * @param mContext context
     * @return 成功/失败
     */
    public abstract boolean handle(String url, Context mContext);
}
