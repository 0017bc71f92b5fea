/*
 * Single-method interface through which IM modules hand an IQ to the connection; MsgService
 * implements it.
 */
package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.IQ;

/**
 * 用于发送IM IQ请求
 *
 */
public interface IQSender {

    void sendIQ(IQ iq);

}
