package com.valsaro.android.uranus;

/**
 * 基于推送各渠道的SDK提供的回调提供的抽象接口。
 */
public interface PushCallback extends PushListener {
}
