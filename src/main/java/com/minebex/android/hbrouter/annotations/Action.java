package com.minebex.android.hbrouter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an HBAction opened by route; registered by its bundle's mapping table with mapAction.
 */
@Target(ElementType.TYPE)
public @interface Action {
    /**
     * This is the route path given to HBRouter.mapAction, such as "minebex/show_update".
     */
    String value();

    String bundleName() default "";
}
