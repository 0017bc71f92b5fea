/*
 * Generic form of one child element: a tag name, an attribute map and optional text, shared by the
 * typed ChildBody subclasses and the XML layer. xmlToBody builds one from a parsed DOM element's
 * pieces. The typed classes read it with getAttribute and getTextContent, or fill it with
 * putAttribute and setTextContent. toXml writes it into a Smack XmlStringBuilder, passing
 * attribute values and text through IMXmlParseHelper.txtEncode.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.util.XmlStringBuilder;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 未解析的子内容
 */
public class UnparseChildBody {
    /**
     * The three fields are marked for Gson, so an instance can also be turned into or read from
     * JSON under these key names.
     */
    @Expose
    @SerializedName("tagName")
    String tagName;
    @Expose
    @SerializedName("attributes")
    Map<String, String> attributes;
    @Expose
    @SerializedName("textContent")
    String textContent;

    public final static int TYPE_TXT = 0;
    public final static int TYPE_IMG = 1;
    public final static int TYPE_PRODUCT = 2;

    public UnparseChildBody(String tagName) {
        this.tagName = tagName;
        attributes = new HashMap<String, String>();
    }


    /**
     * Copies every DOM attribute name and value into the new map; a null or empty attribute list
     * gives an empty map, and content is stored as given, even when null.
     */
    public static UnparseChildBody xmlToBody(String tag, NamedNodeMap attri, String content) {
        UnparseChildBody body = new UnparseChildBody(tag);
        if (attri != null && attri.getLength() >  0) {
            for (int i = 0;  i < attri.getLength(); i++) {
                Node attr = attri.item(i);
                String key = attr.getNodeName();
                String value = attr.getNodeValue();

                body.getAttributes().put(key, value);
            }
        }
        body.setTextContent(content);
        return body;
    }

    public XmlStringBuilder toXml(XmlStringBuilder xml) {

        // There are two shapes. Without attributes, an open and close element wraps the encoded
        // text. With attributes, the attributes are written on the element, and the encoded
        // textContent follows inside it when present; otherwise the element is self-closing.
        if(attributes == null || attributes.isEmpty()) {
            xml.openElement(tagName);
            if (!TextUtils.isEmpty(textContent)) {
                xml.append(IMXmlParseHelper.txtEncode(textContent));
            }
            xml.closeElement(tagName);
        }
        else {
            xml.halfOpenElement(tagName);
            // With the HashMap made by the constructor, attributes come out in hash order, not in
            // the order putAttribute was called.
            Iterator<String> iterator = attributes.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                xml.optAttribute(key, IMXmlParseHelper.txtEncode(attributes.get(key)));
            }
            if (TextUtils.isEmpty(textContent)) {
                xml.closeEmptyElement();
            } else {
                // halfOpenElement leaves the start tag open for attributes, so the closing > is
                // appended by hand before the text.
                xml.append(">");
                xml.append(IMXmlParseHelper.txtEncode(textContent));
                xml.closeElement(tagName);
            }
        }

        return xml;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    /**
     * Both need a non-null map, which the constructor provides unless setAttributes replaced it; a
     * missing name reads as null.
     */
    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
