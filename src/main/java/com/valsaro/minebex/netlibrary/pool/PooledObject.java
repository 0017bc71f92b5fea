/*
 * Pairs a pooled value with the flag ObjectPool uses to mark it lent.
 */
package com.valsaro.minebex.netlibrary.pool;

public final class PooledObject<T> {
    T obj;
    boolean inUse = false; //此对象是否正在被使用

    public PooledObject(T obj) {
        this.obj = obj;
    }
}
