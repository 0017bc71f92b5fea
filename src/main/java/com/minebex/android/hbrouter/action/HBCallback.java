package com.minebex.android.hbrouter.action;

/**
 * Result of an action run in callback style.
 */
public interface HBCallback {

    /**
     * The result's type depends on the action; HBRouter.open passes no callback.
     */
    void onResponse(HBAction action, Object result);

    void onComplete();
}
