/*
 * Base for objects that track the requests they send, keyed by each request's cache key. execute
 * drops a task while an unfinished request with the same key exists; otherwise it records the task
 * and queues it with NetClient.enqueue2. cancelAll finishes every recorded request and clears the
 * map.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块的基类，可以跟踪当前对象提交的请求
 */
public abstract class RequestTracker {
    /** 绑定的任务列表. */
    private Map<String, BaseApiRequest> requests = new HashMap<>();

    /**
     *  通过cache的key判断任务是否相同，代替使用对象作为key
     */
    public final void execute(BaseApiRequest task) {
        final String cacheKey = task.getCacheKey();
        BaseApiRequest oldRequest;
        // For example, a second refresh with the same key sent while the first is still running is
        // dropped rather than queued.
        if (requests.containsKey(cacheKey)) {
            oldRequest = requests.get(cacheKey);
            if (!oldRequest.isFinish()) {
                return;
            }
            requests.remove(cacheKey);
        }
        requests.put(cacheKey, task);
        NetClient.enqueue2(task);
    }

    /**
     * 终止页面所有的任务.
     */
    public void cancelAll() {
        for (BaseApiRequest request : requests.values()) {
            // finish is called on every recorded request, including ones that have already
            // finished.
            request.finish();
        }
        requests.clear();
    }
}
