package com.valsaro.minebex.bizview.model;

/**
 * 类功能：所有的可视化元素Model
 */

public interface BizEntity {

}
