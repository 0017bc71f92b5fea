package com.valsaro.minebex.analyse.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记Activity和Fragment的跟踪配置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackingConfig {

    /**
     * 是否跟踪，默认true
     */
    boolean tracked() default true;

    /**
     * 是否以独立页面分析, 默认false
     */
    boolean isolated() default false;

    /**
     * 用作页面单独名称
     */
    String name() default "";
}
