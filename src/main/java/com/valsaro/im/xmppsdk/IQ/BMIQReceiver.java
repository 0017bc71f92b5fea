/*
 * Abstract handler for custom IQs, tied to the child element name and namespace given at
 * construction; subclasses implement onReceive, which gets the IQ and its ack_id.
 */
package com.valsaro.im.xmppsdk.IQ;

import org.jivesoftware.smack.packet.IQ;

/**
 * 自定义IQ处理器
 */
public abstract class BMIQReceiver<I extends IQ> {

    protected String elementName;
    protected String namespace;

    public BMIQReceiver(String elementName, String namespace){
        this.elementName = elementName;
        this.namespace = namespace;
    }

    public abstract void onReceive(IQ iq, String ack_id);

}
