package com.valsaro.android.ads.api;

/**
 * 标记接口
 *
 */
public interface AdsMarker {

}
