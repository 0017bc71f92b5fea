/*
 * Abstract base for custom IQ packets on Smack's SimpleIQ: the constructor hands the element name
 * and namespace to SimpleIQ, and subclasses implement three abstract getters.
 */
package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * 规约拓展IQ数据包
 *
 */
public abstract class BaseIQ extends SimpleIQ {


    protected BaseIQ(String elementName, String namespace) {
        super(elementName, namespace);
    }

    /**
     * 获取请求id，回执按此与请求配对(BaseIQReceiver.addPending)
     */
    public abstract String getNamespace();

    /**
     * 获取请求类型元素名
     */
    public abstract String getElementName();

    /**
     * 获取规约命名空间
     */
    public abstract String getChildNamespace();

}
