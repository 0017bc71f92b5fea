/*
 * Single entry point a route calls with its parsed query map and optional callback.
 */
package com.valsaro.minebex.core;

import java.util.Map;

/**
 * Scheme跳转处理器
 *
 */
public interface ActionHandler<T> {
    Object handleParams(Map<String,String> p, ActionCallback callback);
}
