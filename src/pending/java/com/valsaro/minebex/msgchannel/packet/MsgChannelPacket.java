package com.valsaro.minebex.msgchannel.packet;

import com.valsaro.minebex.im.BaseIQ;

public class MsgChannelPacket extends BaseIQ{
    protected MsgChannelPacket() {
        super(null, null);
    }

    @Override
    public final String getQueryId() {
        return getStanzaId();
    }

    @Override
    public final String getQueryElement() {
        return "msgchannel";
    }

    @Override
    public final String getQueryNamespace() {
        return "urn:xmpp:businesshttp:query";
    }
}
