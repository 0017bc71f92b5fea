/*
 * Wraps a MessageReceiver whose messageArrive drops null messages, logs the rest and forwards each
 * one to an optional MessageListener.
 */
package com.valsaro.minebex.im;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.im.xmppsdk.util.MessageReceiver;

import org.jivesoftware.smack.packet.Message;

/**
 * 普通消息分发器
 *
 */
public final class MessageDispatcher {
    public MessageDispatcher() {
        receiver = new MessageReceiver() {
            @Override
            public void messageArrive(Message message) {
                if (message == null) {
                    return;
                }

                LogUtils.info("MsgCenter", "收到消息了：" + message.toString());
                // The listener may be unset; a message that arrives while it is null is logged and
                // goes no further.
                if (listener != null) listener.onMessage(message);
            }
        };
    }

    public MessageReceiver receiver;

    public interface MessageListener {
        void onMessage(Message message);
    }

    /**
     * Package-private and assigned from outside the class, for example through
     * MsgService.setReceiveMessageListener.
     */
    MessageListener listener;
}
