package com.valsaro.minebex.videoads.callback;

/**
 * 广告回调标记接口
 */
public interface AdCallback {

}
