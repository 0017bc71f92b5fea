/*
 * Callback contract for delivering an incoming Smack XMPP message to a listener.
 */
package com.valsaro.im.xmppsdk.util;

import org.jivesoftware.smack.packet.Message;

public interface MessageReceiver {
    void messageArrive(Message msg);
}
