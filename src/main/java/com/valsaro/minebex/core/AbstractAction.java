/*
 * Base for route actions. handleParams turns a query map into a typed argument and dispatches to
 * one of four overridable action methods, each a no-op by default. A non-null callback selects the
 * void callback variants and makes handleParams return null; otherwise the value of the returning
 * variant comes back.
 */
package com.valsaro.minebex.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class AbstractAction<T> implements ActionHandler<T> {

    @SuppressWarnings("unchecked")
    @Override
    public Object handleParams(Map<String, String> params, ActionCallback callback) {
        if (params != null && params.size() > 0) {
            Object ed;
            String jaS = JsonUtils.toJson2(params);
            Type type = this.getType();
            Type evalType = type;
            // A String type argument receives the map's raw JSON text, e.g. {"id":"3"}; any other
            // type is parsed by Gson.
            if (evalType == String.class) {
                ed = jaS;
            } else {
                ed = JsonUtils.fromJson2(jaS, type);
            }
            if (callback != null) {
                action((T) ed, callback);
                return null;
            }
            return this.action((T) ed);
        } else {
            if (callback != null) {
                action(callback);
                return null;
            }
            return this.action();
        }
    }

    /**
     * Reads the first type argument of the immediate superclass, so a raw subclass throws here,
     * but only when params are non-empty.
     */
    private Type getType() {
        Type superClass = this.getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }

        ParameterizedType pType = (ParameterizedType) superClass;
        return pType.getActualTypeArguments()[0];
    }

    public Object action(T t) {
        return null;
    }

    public Object action() {
        return null;
    }

    // 以下以回调的方式实现
    public void action(T t, ActionCallback callback) {

    }

    public void action(ActionCallback callback) {

    }
}
