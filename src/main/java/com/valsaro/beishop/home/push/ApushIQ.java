/*
 * Outgoing IQ of type set whose child element is "ap" in the "urn:xmpp:apush" namespace. It
 * carries a random stanza id, and the same id string is what getNamespace returns. The child
 * element builder is delegated unchanged to BaseIQ.
 */
package com.valsaro.beishop.home.push;

import com.valsaro.minebex.im.BaseIQ;

import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

public final class ApushIQ extends BaseIQ {

    /**
     * Drawn once per instance from 0 to 99998, so two instances can end up with the same id.
     */
    private String stanzaId = String.valueOf(new Random().nextInt(99999));

    public ApushIQ() {
        super("ap", "urn:xmpp:apush");
        setStanzaId(stanzaId);
        setType(IQ.Type.set);
    }

    @Override
    public final String getNamespace() {
        return stanzaId;
    }

    @Override
    public final IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        return super.getIQChildElementBuilder(xml);
    }

    @Override
    public final String getElementName() {
        return "ap";
    }

    @Override
    public final String getChildNamespace() {
        return "urn:xmpp:apush";
    }
}
