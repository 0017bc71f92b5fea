/*
 * Turns a string map into a typed argument and hands it to one of four action overloads for router
 * actions. handleParams serializes the map to JSON with JsonUtil and parses it back as the
 * subclass's type argument T, unless T is String. It then calls either the callback variant or the
 * return-value variant. init stores the context weakly and getContext reads it, so init must run
 * before getContext. Subclasses override only the overloads they need; the others return null or
 * do nothing.
 */
package com.minebex.android.hbrouter.action;

import android.content.Context;

import com.minebex.android.hbrouter.util.JsonUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class HBAbstractAction<T> implements HBAction<T> {

    protected WeakReference<Context> mContext;

    @Override
    public void init(Context context){
        mContext = new WeakReference<>(context);
    }

    @Override
    public Object handleParams(Map<String, String> params, HBCallback callback) {
        Object actionParams = null;

        // A null or empty map skips the JSON work and getType, so the no-argument overloads run
        // instead.
        if(params != null && params.size() > 0){
            actionParams = JsonUtil.toJson(params);
            Type dataType = getType();
            // When T is String, the action receives the JSON text itself rather than a parsed
            // object.
            if(dataType != String.class) {
                actionParams = JsonUtil.fromJson((String) actionParams, dataType);
            }

            // With a callback, any result has to go through it, and handleParams returns null.
            if(callback != null){
                action((T)actionParams, callback);
                return null;
            }else{
                return action((T) actionParams);
            }

        } else {
            if(callback != null){
                action(callback);
                return null;
            }else{
                return action();
            }
        }
    }

    @Override
    public Object action(T params) {
        return null;
    }

    @Override
    public Object action() {
        return null;
    }

    @Override
    public void action(T params, HBCallback callback) {};

    @Override
    public void action(HBCallback callback) {};

    /**
     * 获取泛型参数的实际类型
     */
    private Type getType()
    {
        // Only the direct superclass is read, so the runtime class must itself extend
        // HBAbstractAction with a concrete argument. A subclass of such a class sees a plain Class
        // here and throws.
        Type type = getClass().getGenericSuperclass();
        //先判断是否是 Class，如果是 Class 则由于 Java 范型存在类型消除，导致的找不到实际的参数类型
        if(type instanceof Class<?>){
            throw new RuntimeException("Missing type parameter.");
        }else{
            return  ((ParameterizedType) type).getActualTypeArguments()[0];
        }
    }

    public Context getContext() {
        return mContext.get();
    }
}
