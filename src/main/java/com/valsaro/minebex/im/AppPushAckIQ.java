/*
 * Builds the set-type IQ that acknowledges one app push. The constructor reuses the pushed
 * message's stanza id as this IQ's own id, so the reply names exactly that push. It uses the
 * apppush element in the ack namespace.
 */
package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.IQ;

public final class AppPushAckIQ extends BaseIQ {
    private String stanzaId;
    private final static String CHILD_ELEMENT = "urn:xmpp:apppush:ack";
    private final static String ELEMENT = "apppush";

    public AppPushAckIQ(String id) {
        super(ELEMENT, CHILD_ELEMENT);
        this.stanzaId = id;
        setStanzaId(this.stanzaId);
        setType(IQ.Type.set);
    }

    @Override
    public String getNamespace() {
        return stanzaId;
    }

    @Override
    public IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        return super.getIQChildElementBuilder(xml);
    }
    @Override
    public String getElementName() {
        return ELEMENT;
    }
    @Override
    public String getChildNamespace() {
        return CHILD_ELEMENT;
    }
}
