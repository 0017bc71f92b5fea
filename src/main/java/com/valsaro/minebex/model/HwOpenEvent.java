package com.valsaro.minebex.model;

/**
 * 华为开屏广告打开事件
 */
public class HwOpenEvent {
}
