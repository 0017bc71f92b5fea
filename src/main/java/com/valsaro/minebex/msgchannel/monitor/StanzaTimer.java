/*
 * Process-wide table of send and receive times keyed by stanza id, held in a lazily created
 * singleton. XmppTrackListener looks up entries in timings and fills in their times.
 */
package com.valsaro.minebex.msgchannel.monitor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * XMPP监控-记录Stanza的收发时间
 */
public final class StanzaTimer {

    final class StanzaTiming {
        public long sendTime;
        public long receiveTime;
    }

    final ConcurrentMap<String, StanzaTiming> timings = new ConcurrentHashMap<>();

    private StanzaTimer() {

    }

    static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used; class initialization runs only once, so there
         * is a single instance.
         */
        public static final StanzaTimer INSTANCE = new StanzaTimer();

    }
}
