/*
 * Method annotation carrying one required name, kept at runtime so reflection can find the marked
 * methods and read that name.
 */
package com.valsaro.minebex.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Api 接口注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiEndpoint {

    String name();

}
