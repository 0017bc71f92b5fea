/*
 * Lends out reusable objects of type T, each wrapped in a PooledObject whose inUse flag marks it
 * as taken. A subclass supplies createPoolOjb; init fills the pool with ten wrappers, getFreeObj
 * lends the first free one and grows the pool by five when none is free, and setObjFree hands one
 * back. The public methods synchronize on the pool, and release drops every wrapper so the next
 * lookup rebuilds the pool.
 */
package com.valsaro.minebex.netlibrary.pool;

import com.valsaro.minebex.netlibrary.log.NetLog;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个简单的对象池类
 */
public abstract class ObjectPool<T> { // 负责管理PooledObject实例
    private Vector<PooledObject<T>> poolObjects;
    private static final int DEFAULT_OBJ_NUM = 10; //对象池的默认初始对象数目
    private static final int MAX_OBJ_NUM = 30; //对象池达到此数目后不再扩容
    private static final int INCREASE_OBJ_NUM = 5; //对象池自动增加的对象数目

    AtomicInteger workingSize;//正在使用的对象数目

    public ObjectPool() {
        poolObjects = null;
        workingSize = new AtomicInteger(0);
    }

    public synchronized void init(){
        if (poolObjects != null) {
            return;//对象池被初始化过,直接返回
        }
        poolObjects = new Vector<PooledObject<T>>(DEFAULT_OBJ_NUM);
        for (int i = 0; i < DEFAULT_OBJ_NUM; i++) {
            poolObjects.addElement(createPoolOjb());
        }
    }

    /**
     * 获取对象
     */
    public synchronized T getFreeObj() {
        T obj = findFreeObj();
        if (obj == null) {
            // Growth stops once the pool holds 30 or more, so the second lookup can return null.
            // Example: with 10 lent it grows to 15, then 20, 25 and 30; with all 30 lent nothing
            // is added and null comes back.
            increasePoolObj();
            obj = findFreeObj();
        }
        return obj;
    }

    private void increasePoolObj() {
        if (poolObjects == null) {
            return;// 对象池没有被初始化
        }

        int size = poolObjects.size();
        if (size >= MAX_OBJ_NUM) {
            return;// 对象池容量已经最大
        }

        for (int i = 0; i < INCREASE_OBJ_NUM; i++) {
            poolObjects.addElement(createPoolOjb());
        }
    }

    /**
     * 从对象池中获取空闲的对象
     */
    private T findFreeObj() {
        // Lazy init lets getFreeObj work before init and after release; the nested init call is
        // fine because the caller already holds the pool's lock.
        if (poolObjects==null){
            init();
        }
        T obj = null;
        PooledObject<T> pObj = null;
        Enumeration<PooledObject<T>> enumerate = poolObjects.elements();
        while (enumerate.hasMoreElements()) {
            pObj = enumerate.nextElement();
            if (!pObj.inUse) {
                pObj.inUse = true;
                obj = pObj.obj;
                workingSize.incrementAndGet();

                new StringBuilder(" findFreeObj ----------- working size = ").append(workingSize.get());
                NetLog.debug();
                break;
            }
        }
        return obj;
    }

    /**
     * 归还空闲对象到对象池中
     */
    public synchronized void setObjFree(T obj) {
        if (poolObjects==null){
            return;
        }
        PooledObject<T> pObj;
        Enumeration<PooledObject<T>> enumerate = poolObjects.elements();
        while (enumerate.hasMoreElements()) {
            pObj = enumerate.nextElement();
            // Matching is by reference, so an equal but distinct object frees nothing and leaves
            // workingSize unchanged.
            if (obj == pObj.obj) {
                pObj.inUse = false;
                workingSize.decrementAndGet();

                new StringBuilder(" setObjFree ----------- working size = ").append(workingSize.get());
                NetLog.debug();
                break;
            }
        }
    }

    public synchronized void release(){
        if (poolObjects==null){
            return;
        }
        poolObjects.clear();
        poolObjects= null;
    }

    /**
     * 创建一个池化资源
     */
    public abstract PooledObject<T> createPoolOjb();
}
