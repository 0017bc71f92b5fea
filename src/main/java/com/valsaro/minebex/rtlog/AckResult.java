package com.valsaro.minebex.rtlog;

import androidx.annotation.Keep;

/**
 * 监控服务器返回的结果模型。
 */
@Keep
public class AckResult {

    @Keep
    public int ack;
}
