package com.valsaro.minebex.frame.model;

import java.util.List;

/**
 * 拥有List的Bean实现此接口.
 */
public interface ListContainer<T> {
    /**
     * 返回Bean中的列表类型
     * 
     * @return 列表数据对象
     */
    public List<T> getList();
}
