package com.valsaro.beishop.mine.bindalipay.event;

/**
 * 支付宝解绑完成的event
 */

public final class UnbindDoneEvent {

    //空就可以了。

}
