package com.minebex.android.hbrouter.action;

import android.content.Context;

import java.util.Map;

/**
 * Contract for a routed action. handleParams picks one of the four action overloads from whether
 * params and callback are present.
 */
public interface HBAction<T> {

    void init(Context context);

    Object handleParams(Map<String, String> params, HBCallback callback);

    /**
     * 执行action
     *
     * @param params 参数
     * @return Object
     */
    Object action(T params);

    /**
     * 执行action
     *
     * @return Object
     */
    Object action();

    /**
     * 执行action
     *
     * @param params 参数
     * @param callback 回调
     */
    void action(T params, HBCallback callback);

    /**
     * 执行action
     *
     * @param callback 回调
     */
    void action(HBCallback callback);

}
