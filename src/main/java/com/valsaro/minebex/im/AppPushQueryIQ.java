/*
 * Builds the get-type IQ that asks for app pushes, using the apppush element in the query
 * namespace. AppPushHandler returns it from createRequestIQ.
 */
package com.valsaro.minebex.im;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

public final class AppPushQueryIQ extends BaseIQ {

    private String stanzaId;
    private final static String CHILD_ELEMENT = "urn:xmpp:apppush:query";
    private final static String ELEMENT = "apppush";

    public AppPushQueryIQ() {
        super(ELEMENT, CHILD_ELEMENT);
        // The stanza id is a random decimal string from 0 to 99998, e.g. "4271". It is drawn fresh
        // for each instance and set as the IQ id before the type.
        int mMessageIdSeed = new Random().nextInt(99999);
        this.stanzaId = String.valueOf(mMessageIdSeed);
        setStanzaId(this.stanzaId);
        setType(IQ.Type.get);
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
