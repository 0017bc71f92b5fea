package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.SimpleIQ;

/**
 * 规约拓展IQ数据包
 *
 */
public abstract class BaseIQ extends SimpleIQ {


    /**
     * Subclasses supply the IQ child element name and namespace.
     */
    protected BaseIQ(String elementName, String namespace) {
        super(elementName, namespace);
    }

    /**
     * 获取规约名
     */
    public abstract String getProtocolName();

    /**
     * 获取请求类型元素名
     */
    public abstract String getRequestElementName();

    /**
     * 获取子元素名
     */
    public abstract String getSubElementName();

}
