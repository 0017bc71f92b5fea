/*
 * Receiver created once and bound to the child element name and namespace of the first IQ passed
 * to getInstance. Later calls return that same instance and ignore their argument.
 */
package com.valsaro.beishop.home.push;

import com.valsaro.minebex.im.BaseIQ;
import com.valsaro.minebex.im.BaseIQReceiver;

public final class ApushReceiver extends BaseIQReceiver<BaseIQ> {

    private static ApushReceiver instance;

    /**
     * Private, so getInstance is the only way to obtain a receiver.
     */
    private ApushReceiver(String elementName, String namespace) {
        super(elementName, namespace);
    }

    public static ApushReceiver getInstance(BaseIQ iq) {
        if (instance == null) {
            instance = new ApushReceiver(iq.getChildElementName(), iq.getChildElementNamespace());
        }
        return instance;
    }
}
