/*
 * Turns XMPP SDK callbacks into monitoring reports. Connection milestones are stamped with
 * System.nanoTime on one XmppTrack per listener, and each MsgChannelRequestIQ gets an RT entry
 * that starts when it is sent and ends when a stanza with the same id arrives. Matching
 * StanzaTimer entries are updated on both send and receive. A report is logged, and the RT entries
 * and shared stanza counter are cleared, on a normal close, on a close with an error, and after
 * every fifth received stanza that has an id.
 */
package com.valsaro.minebex.msgchannel.monitor;

import android.text.TextUtils;

import com.minebex.log.MinebexLogger;
import com.valsaro.minebex.msgchannel.packet.MsgChannelRequestIQ;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.statistics.RT;
import com.valsaro.im.xmppsdk.statistics.TrackEventListener;
import com.valsaro.im.xmppsdk.statistics.XmppTrack;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public final class XmppTrackListener extends TrackEventListener {

    /**
     * Gives the XMPP SDK a new listener, with its own XmppTrack, on each create call.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public final TrackEventListener create() {
            return new XmppTrackListener();
        }
    };

    /**
     * Static, so the count is shared by all listener instances; every reportAndReset sets it back
     * to 0.
     */
    private static AtomicInteger receivedStanzaCount = new AtomicInteger(0);
    /**
     * 监测实体
     */
    private XmppTrack track = new XmppTrack();

    /**
     * 开始连接，统计连接时间
     */
    @Override
    public final void connectStart(String userName, String token, String pushToken, String deviceId) {
        super.connectStart(userName, token, pushToken, deviceId);
        new StringBuilder().append("connectStart() ------ userName:").append(userName)
                .append("; token:").append(token).append("; pushToken:").append(pushToken)
                .append("; deviceId:").append(deviceId);
        // nanoTime values only have meaning as differences, for example authEndTime minus
        // connStartTime for the whole connect.
        track.connStartTime = System.nanoTime();
    }

    /**
     * 连接失败
     */
    @Override
    public final void connectFailure(Exception e) {
        super.connectFailure(e);
        new StringBuilder().append("connectFailure() ").append("----- ").append(" exception:").append(e.getMessage());
        String msg = "";
        if (e != null) {
            msg = e.getMessage() + "; " + e.getCause();
        }
        track.closeException = msg;
        // closeReason 1 marks a failed connect, and connectionClosed sets 0 for a normal close.
        track.closeReason = 1;
    }

    /**
     * 绑定jid事件
     */
    @Override
    public final void receiveBindMsg(Bind bind) {
        super.receiveBindMsg(bind);
        new StringBuilder().append("receiveBindMsg() ").append("--------- ").append(" bind:").append(bind.toString());
        // A fresh random id for each bind; it is not taken from the bind content.
        track.xmppId = UUID.randomUUID().toString();
    }

    /**
     * TCP三次握手连接成功
     */
    @Override
    public final void connected(XMPPConnection connection) {
        super.connected(connection);
        track.connectedTime = System.nanoTime();
    }

    /**
     * xmpp认证通过
     */
    @Override
    public final void authenticated(XMPPConnection connection, boolean resumed) {
        super.authenticated(connection, resumed);
        track.authEndTime = System.nanoTime();
    }

    /**
     * xmpp连接被关闭
     */
    @Override
    public final void connectionClosed() {
        super.connectionClosed();
        track.closeReason = 0;
        track.connClosedTime = System.nanoTime();

        // Every close, whether normal or on error, logs the track and clears its RT entries.
        reportAndReset();
    }

    /**
     * xmpp连接异常关闭
     *
     * @param e 异常异常
     */
    @Override
    public final void connectionClosedOnError(Exception e) {
        super.connectionClosedOnError(e);
        if (e != null) {
            // Only the exception text is recorded here; closeReason is not changed.
            track.closeException = e.getMessage() + "; " + e.getCause();
        }
        reportAndReset();
    }

    @Override
    public final void reconnectionSuccessful() {
        super.reconnectionSuccessful();
    }

    @Override
    public final void reconnectingIn(int seconds) {
        super.reconnectingIn(seconds);
    }

    @Override
    public final void reconnectionFailed(Exception e) {
        super.reconnectionFailed(e);
    }

    /**
     * 发送Stanza之前回调
     */
    @Override
    public final void sendIQStart(IQ packet) {
        new StringBuilder().append("sendIQStart send start time:").append(System.nanoTime())
                .append("; id:").append(packet.getStanzaId());
        // StanzaTimer is updated only for an entry that already exists, only when timing is
        // enabled, and only when the id is non-empty; this method never adds entries.
        StanzaTimer stanzaTimer = StanzaTimer.InstanceHolder.INSTANCE;
        String stanzaId = packet.getStanzaId();
        long nanoTime = System.nanoTime();
        if (DeviceInfo.isTimingEnabled() && !TextUtils.isEmpty(stanzaId)) {
            StanzaTimer.StanzaTiming timing = stanzaTimer.timings.get(stanzaId);
            if (timing != null) {
                if (nanoTime > 0L) {
                    timing.sendTime = nanoTime;
                } else {
                    timing.sendTime = System.nanoTime();
                }
            }
        }
        super.sendIQStart(packet);
        try {
            // Only MsgChannelRequestIQ packets get an RT. It is keyed by stanza id so that the
            // reply with the same id can end it in receiveStanzaEnd.
            if (packet != null && packet instanceof MsgChannelRequestIQ) {
                new StringBuilder().append("sendIQStart() ").append("------------- ").append(" iq:").append(packet.toString());
                RT rt = new RT();
                MsgChannelRequestIQ iq = (MsgChannelRequestIQ) packet;
                // Without a request header the RT has no method name.
                if (iq.request != null && iq.request.header != null) {
                    rt.setMethod(iq.request.header.getString("X-API-Method"));
                }
                rt.setRtId(packet.getStanzaId());
                rt.setStartTime(System.nanoTime());
                track.putRt(packet.getStanzaId(), rt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送单聊消息
     */
    @Override
    public final void sendMsgStart(ChatMessage msg) {
        super.sendMsgStart(msg);
    }

    /**
     * 接收到一条Stanza完成时回调
     */
    @Override
    public final void receiveStanzaEnd(Stanza packet) {
        new StringBuilder().append("receiveStanzaEnd receive start time:").append(System.nanoTime())
                .append("; id:").append(packet.getStanzaId());
        // Same StanzaTimer update as on send, but for receiveTime.
        StanzaTimer stanzaTimer = StanzaTimer.InstanceHolder.INSTANCE;
        String stanzaId = packet.getStanzaId();
        long nanoTime = System.nanoTime();
        if (DeviceInfo.isTimingEnabled() && !TextUtils.isEmpty(stanzaId)) {
            StanzaTimer.StanzaTiming timing = stanzaTimer.timings.get(stanzaId);
            if (timing != null) {
                if (nanoTime > 0L) {
                    timing.receiveTime = nanoTime;
                } else {
                    timing.receiveTime = System.nanoTime();
                }
            }
        }
        super.receiveStanzaEnd(packet);
        try {
            if (packet != null) {
                String packetId = packet.getStanzaId();
                // Stanzas without an id neither end an RT nor count toward a report.
                if (packetId != null && !"".equals(packetId)) {
                    RT rt = track.getRt(packetId);
                    // A null RT means the id was not a tracked request, or its entry was already
                    // cleared by an earlier report.
                    if (rt != null) {
                        rt.setEndTime(System.nanoTime());
                    }
                    // Reports on every fifth stanza that has an id: the fifth one raises the count
                    // from 4 to 5, which calls reportAndReset, and that sets the count back to 0.
                    if (receivedStanzaCount.incrementAndGet() >= 5) {
                        reportAndReset();
                    }
                }
                if (packet instanceof Message) {
                    //单聊消息
                    new StringBuilder().append("receive Msg:").append(packet.toString());
                } else if (packet instanceof IQ) {
                    new StringBuilder().append("receive IQ:").append(packet.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the formatted track under "MsgChannelInfo", then clears the RT entries and the stanza
     * count so the next batch starts from zero.
     */
    private void reportAndReset(){
        MinebexLogger.getLogger("MsgChannelInfo").log(track.formatReportStr());
        track.clearRtMap();
        receivedStanzaCount.set(0);
    }
}
