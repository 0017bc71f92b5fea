/*
 * Contract for an XMPP client: log in with credentials and tokens, install listeners for incoming
 * chat and IQ stanzas, send messages and IQ packets, check authentication, and log out or
 * disconnect. The listener setters take no arguments, so where received stanzas go is decided by
 * each implementation.
 */
package com.valsaro.im.xmppsdk.smack;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

import org.jivesoftware.smack.packet.IQ;

public interface Smack {

    /**
     * 登录
     */
    boolean login(String mLoginName, String mPassWord, String mIpToken, String deviceId, String pushToken);


    /**
     * 设置消息接收监听
     */
    void setReceiveMessageListener();
    /**
     * 设置IQ消息接收监听
     */
   void setReceiveIQMessageLisener();

    /**
     * 发送消息
     *
     * @param msg 消息实体
     */
    void sendMessage(final ChatMessage msg);

    /**
     * 发送IQ消息
     *
     * @param iq
     */
    void sendIQParket(final IQ iq);

    /**
     * 退出登录
     */
    boolean logout();

    /**
     * @return 验证是否通过
     */
    boolean isAuthenticated();

    /**
     * 断开连接
     */
    void disconnect();

}
