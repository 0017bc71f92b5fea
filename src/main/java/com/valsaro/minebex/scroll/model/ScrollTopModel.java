/*
 * Options for scroll-to-top: an offset in width-scaled units, and whether to animate.
 */
package com.valsaro.minebex.scroll.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 页面滚动配置类
 */

public class ScrollTopModel extends MineBexBaseModel{
    public float offset;    // 偏移量
    public boolean animated;   // 动画开关
}
