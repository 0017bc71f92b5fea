package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.Message;

/**
 * 独立的IM模块
 *
 */
public interface IMCallback {
    /**
     * 附着远程连接
     */
    void attach(IQSender sender);

    /**
     * 将普通消息交给模块处理
     */
    void handleMessage(Message message);
}
