package com.valsaro.minebex.bridge.dispatch;

import com.valsaro.minebex.bridge.message.CallbackInfo;

/**
 * 回调执行
 *
 */
public interface CallbackInvoker {
    /**
     * 回调执行方法
     * @param callbackInfo  回调信息
     * @param result    回调的data参数
     */
    public void invoke(CallbackInfo callbackInfo, Object result);

}
