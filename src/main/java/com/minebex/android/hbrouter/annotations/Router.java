package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a screen opened by route; the HBRouterMapping tables hold what it declares.
 */
@Target(ElementType.TYPE)
public @interface Router {
    /**
     * Several paths may name one screen, and each becomes its own route.
     */
    String[] value();

    String bundleName() default "";

    /**
     * A login route goes through LoginInterceptor before the screen opens.
     */
    boolean login() default false;

    boolean isPublic() default true;

    String[] version() default "4.2.0";

    /** "param=>extra": a route parameter handed on under the extra's name. */
    String[] transfer() default {};
}
