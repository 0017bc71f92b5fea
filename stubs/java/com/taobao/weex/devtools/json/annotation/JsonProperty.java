// Stand-in for the Weex devtools inspector (not served): marks a field of a protocol result.
package com.taobao.weex.devtools.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProperty {
    boolean required() default false;
}
