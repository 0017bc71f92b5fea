/*
 * Abstract request base that writes paging values into the inherited URL parameters; both setters
 * return the request itself so calls can be chained.
 */
package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.net.BaseApiRequest;

public abstract class PageRequest<T> extends BaseApiRequest<T> {

    public PageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final PageRequest setPageSize(int iPageSize) {
        mUrlParams.put("page_size", iPageSize);
        return this;
    }
}
