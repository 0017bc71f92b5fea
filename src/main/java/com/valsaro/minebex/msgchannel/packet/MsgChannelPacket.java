/*
 * Base IQ for message-channel requests. Its element name is "msgchannel", its child namespace is
 * fixed, and its namespace is the stanza id.
 */
package com.valsaro.minebex.msgchannel.packet;

import com.valsaro.minebex.im.BaseIQ;

public class MsgChannelPacket extends BaseIQ{
    protected MsgChannelPacket() {
        super(null, null);
    }

    @Override
    public final String getNamespace() {
        return getStanzaId();
    }

    @Override
    public final String getElementName() {
        return "msgchannel";
    }

    @Override
    public final String getChildNamespace() {
        return "urn:xmpp:businesshttp:query";
    }
}
