/*
 * IQ carrying a ChannelRequest, whose header XmppTrackListener reads.
 */
package com.valsaro.minebex.msgchannel.packet;

public final class MsgChannelRequestIQ extends MsgChannelPacket {
    public ChannelRequest request;
}
