/*
 * Callback that is handed one incoming Smack Stanza per call.
 */
package com.valsaro.im.xmppsdk.msgchannel;

import org.jivesoftware.smack.packet.Stanza;

/**
 * 新的消息通知接口
 */
public interface StanzaReceiveListener {
    public void receive(Stanza pkt);
}
