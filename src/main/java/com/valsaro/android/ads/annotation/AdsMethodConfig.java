package com.valsaro.android.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法配置注解
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface AdsMethodConfig {

	/**
	 * 优先级
	 */
	int priority() default 0;

	/**
	 * 标签
	 */
	String label() default "";

}
