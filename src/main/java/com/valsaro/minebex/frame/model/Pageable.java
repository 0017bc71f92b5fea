package com.valsaro.minebex.frame.model;

/**
 * Implementations decide on their own when the last page has been reached.
 */
public interface Pageable {

    /**
     * 判断当前列表是否还有下一页
     * 
     * @return true 有下一页, false 没有下一页
     */
    public boolean hasNextPage();
}
