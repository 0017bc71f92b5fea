/*
 * Builds the set-type IQ that stops app pushes, using the apppush element in the stop namespace.
 * AppPushHandler returns it from createResponseIQ.
 */
package com.valsaro.minebex.im;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

public final class AppPushStopIQ extends BaseIQ{
    private String stanzaId;
    private final static String CHILD_ELEMENT = "urn:xmpp:apppush:stop";
    private final static String ELEMENT = "apppush";

    public AppPushStopIQ() {
        super(ELEMENT, CHILD_ELEMENT);
        // As with the query IQ, the id is a random decimal string from 0 to 99998, drawn once per
        // instance.
        int mMessageIdSeed = new Random().nextInt(99999);
        this.stanzaId = String.valueOf(mMessageIdSeed);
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
