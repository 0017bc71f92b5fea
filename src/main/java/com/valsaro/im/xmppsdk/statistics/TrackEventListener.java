/*
 * Do-nothing base for tracking connection and messaging events. It gives an empty body to every
 * ConnectionListener callback and adds empty hooks for connect start, resource binding, message
 * and IQ sends, stanza receipt and connect failure, so a subclass overrides only what it needs.
 * NONE is a shared instance that ignores everything. factory wraps one existing listener in a
 * Factory whose create hands back that same object.
 */
package com.valsaro.im.xmppsdk.statistics;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public abstract class TrackEventListener implements ConnectionListener {

    /**
     * Shared no-op instance, usable wherever a listener is required but no tracking is wanted.
     */
    public static final TrackEventListener NONE = new TrackEventListener() {
    };

    public static Factory factory(final TrackEventListener listener) {
        return new Factory() {
            @Override
            public TrackEventListener create() {
                // Returns the captured instance on every call instead of a new one, so every
                // caller of create shares that listener's state.
                return listener;
            }
        };
    }


    public interface Factory{
        TrackEventListener create();
    }

    @Override
    public void connected(XMPPConnection connection) {
        
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {

    }

    @Override
    public void connectionClosed() {

    }

    @Override
    public void connectionClosedOnError(Exception e) {

    }

    @Override
    public void reconnectingIn(int seconds) {

    }

    @Override
    public void reconnectionSuccessful() {

    }

    @Override
    public void reconnectionFailed(Exception e) {

    }

    public void connectStart(String jid, String password, String auth_option, String loginMethod){

    }

    public void receiveBindMsg(Bind authed){

    }

    public void sendMsgStart(ChatMessage message){

    }

    public void sendIQStart(IQ iq) {

    }

    public void receiveStanzaEnd(Stanza packet){

    }

    public void connectFailure(Exception e){

    }

}
