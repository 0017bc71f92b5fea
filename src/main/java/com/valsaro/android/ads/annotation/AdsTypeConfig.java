package com.valsaro.android.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 广告类型配置
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface AdsTypeConfig {
	/**
	 * 广告类型ID
	 */
	int[] ids() default { -1 };

	/**
	 * 备用广告类型ID
	 */
	int[] fallbackIds() default { -1 };
}
