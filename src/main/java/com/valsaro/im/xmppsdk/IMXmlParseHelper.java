/*
 * Converts chat messages between the app's ChatMessage model and Smack XMPP Message stanzas, and
 * reads extra data out of received stanzas. For outgoing messages, each child body is serialised
 * to XML and its markup is hidden with caret escapes (xmlEncode). Incoming stanzas go through
 * xmlDecode and then amp before a DOM parser rebuilds the child bodies, whose text is unescaped
 * with txtDecode. The headline helpers walk the same decoded XML with a pull parser instead. All
 * methods are static and share no state, and the encode and decode helpers must be applied in
 * matching order for text to survive a round trip.
 */
package com.valsaro.im.xmppsdk;

import android.text.TextUtils;
import android.util.Xml;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.ChatMessage.ChatType;
import com.valsaro.im.xmppsdk.bean.ChatMessage.Direct;
import com.valsaro.im.xmppsdk.bean.ChatMessage.Status;
import com.valsaro.im.xmppsdk.bean.Headline;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds only static helpers; nothing is created or kept between calls.
 */
public class IMXmlParseHelper {
    /** 将IMMsg转为Message对象 */
    public static Message IMMsgToXmppMessage(ChatMessage imMessage) {
        // Copies the addressing and the unique id as given. Any chat type other than GroupChat is
        // sent as a plain chat stanza.
        Message message = new Message();
        message.setFrom(imMessage.getFrom());
        message.setTo(imMessage.getTo());
        message.setStanzaId(imMessage.getmUniqueId());
        if(imMessage.getChatType() == ChatType.GroupChat) {
            message.setType(Type.groupchat);
        } else {
            message.setType(Type.chat);
        }

        // Each child body is serialised in list order and appended. A null or empty list leaves
        // the string empty.
        StringBuilder sb = new StringBuilder();
        List<UnparseChildBody> bodyList = imMessage.getBodyList();
        if (bodyList != null && !bodyList.isEmpty()) {
            for (UnparseChildBody body : bodyList) {
                sb.append(body.toXml(new XmlStringBuilder()).toString());
            }
        }
        // Caret escaping replaces <, > and both quote characters, so the child markup travels as
        // plain body text. For example, <txt>hi</txt> becomes ^lt;txt^gt;hi^lt;/txt^gt;.
        // Ampersands are left as they are. If nothing was produced, the body is not set at all.
        String messageStr = xmlEncode(sb.toString());
        if (!TextUtils.isEmpty(messageStr)) {
            message.setBody(messageStr);
        }
        return message;
    }

    /** 接收的xml消息体解析 */
    public static ChatMessage parseReceiveMessageToMsg(Message message) throws IMException {
        // xmlDecode turns the caret escapes back into markup, so the child bodies parse as real
        // elements under body. amp then makes every ampersand escaped exactly once, which turns
        // escaped text such as &lt; into &amp;lt;. The DOM therefore keeps &lt; literally, and
        // txtDecode below restores the character.
        String content = amp(xmlDecode(message.toXML().toString()));
        StringReader stringReader = null;
        ChatMessage imMessage = null;
        try {
            stringReader = new StringReader(content);
            InputSource inputSource = new InputSource(stringReader);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputSource);
            Element root = document.getDocumentElement();

            // 回执消息
            NodeList receiveNodeList = root.getElementsByTagName("received");
            NodeList listBodyNode = root.getElementsByTagName("body");
            // A received element marks a delivery receipt. It is checked before body, so a stanza
            // carrying both is treated as a receipt.
            if (receiveNodeList != null && receiveNodeList.getLength() > 0) {
                Element receivedElement = (Element) receiveNodeList.item(0);
                if (receivedElement != null) {
                    // The receipt element's id attribute, not the stanza id, becomes the new
                    // message's id. A missing attribute yields an empty string.
                    String receiptId = receivedElement.getAttribute("id");
                    imMessage = ChatMessage.createReceiveMessage(receiptId);
                    imMessage.setIsReceipt(true);

                    String msgTime = "";
                    // Only the first time element anywhere under the root is used. Its text is
                    // converted by DateUtils.toChatTime only when it is non-empty; otherwise the
                    // message time is left untouched.
                    NodeList timeList = root.getElementsByTagName("time");
                    if (timeList != null && timeList.getLength() > 0) {
                        Element timeElement = (Element) timeList.item(0);
                        msgTime = timeElement.getTextContent();
                    }
                    if (!TextUtils.isEmpty(msgTime)) {
                        // 加入消息时间
                        imMessage.setMsgTime(DateUtils.toChatTime(msgTime));
                    }
                    return imMessage;
                } else {
                    return null;
                }
            } else if (listBodyNode != null && listBodyNode.getLength() > 0) {
                // 正常消息
                String id = message.getStanzaId();
                // Addresses are reduced to the part before @, so user1@host/res becomes user1.
                String from = IMXmlParseHelper.getUserNameByJid(message.getFrom());
                String to = IMXmlParseHelper.getUserNameByJid(message.getTo());
                imMessage = ChatMessage.createReceiveMessage(id);
                imMessage.setFrom(from);
                imMessage.setTo(to);
                if (message.getType() == Message.Type.groupchat) {
                    imMessage.setChatType(ChatType.GroupChat);
                } else {
                    imMessage.setChatType(ChatType.Chat);
                    // Only one-to-one chats get a participant here; group chats leave it unset.
                    imMessage.setParticipant(from);
                }
                // 消息体
                NodeList childNode = listBodyNode.item(0).getChildNodes();
                if (childNode != null) {
                    for (int i = 0, length = childNode.getLength(); i < length; i++) {
                        Node item = childNode.item(i);
                        NamedNodeMap attr = item.getAttributes();
                        // Text content is unescaped with txtDecode before it is stored, which
                        // undoes txtEncode; empty text is passed on as null.
                        UnparseChildBody body = UnparseChildBody.xmlToBody(item.getNodeName(), attr,
                                txtDecode(item.getTextContent()));
                        imMessage.getBodyList().add(body);
                    }
                    // Type, scene and source are read from the root's first child, which must be
                    // an element; otherwise the cast throws and the catch below reports the
                    // generic IMException. A missing type is inferred from the child tags, a
                    // missing scene defaults to 0 and a missing source to 1. Non-numeric values
                    // become 0 through safeToInteger.
                    String tmpOldType = ((Element) root.getFirstChild()).getAttribute("type");
                    if (!TextUtils.isEmpty(tmpOldType)) {
                        imMessage.setMsgType(safeToInteger(tmpOldType));
                    } else {
                        // 兼容旧版本
                        compatibleOlderType(imMessage);
                    }

                    String tmpOldScene = ((Element) root.getFirstChild()).getAttribute("scene");
                    if (!TextUtils.isEmpty(tmpOldScene)) {
                        imMessage.setMsgScene(safeToInteger(tmpOldScene));
                    } else {
                        imMessage.setMsgScene(0);
                    }

                    String tmpOldSource = ((Element) root.getFirstChild()).getAttribute("source");
                    if (!TextUtils.isEmpty(tmpOldSource)) {
                        imMessage.setMsgSource(safeToInteger(tmpOldSource));
                    } else {
                        imMessage.setMsgSource(1);
                    }
                }
                // The time is read even when the body had no child list.
                String msgTime = "";
                NodeList timeList = root.getElementsByTagName("time");
                if (timeList != null && timeList.getLength() > 0) {
                    Element timeElement = (Element) timeList.item(0);
                    msgTime = timeElement.getTextContent();
                }
                if (!TextUtils.isEmpty(msgTime)) {
                    // 加入消息时间
                    imMessage.setMsgTime(DateUtils.toChatTime(msgTime));
                }
                return imMessage;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Every failure, including parser and cast errors, surfaces as the same IMException,
            // so callers cannot tell a malformed stanza from an unsupported one.
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
        }
    }

    /** 接收的xml历史消息体解析 */
    public static ChatMessage parseReceiveHistoryMsg(String xml, String userId) throws IMException {
        // Stored history XML goes through the same decoding as a live stanza, so its body must use
        // the same caret-escaped form.
        String content = amp(xmlDecode(xml));
        StringReader stringReader = null;
        ChatMessage imMessage = null;
        try {
            stringReader = new StringReader(content);
            InputSource inputSource = new InputSource(stringReader);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputSource);
            Element root = document.getDocumentElement();

            // Unlike live messages, addressing, id and type come from the root element's
            // attributes, with the JIDs reduced to user names.
            String to = IMXmlParseHelper.getUserNameByJid(root.getAttribute("to"));
            String type = root.getAttribute("type");
            String from = IMXmlParseHelper.getUserNameByJid(root.getAttribute("from"));
            String id = root.getAttribute("id");
            NodeList listBodyNode = root.getElementsByTagName("body");
            if (listBodyNode != null && listBodyNode.getLength() > 0) {
                imMessage = ChatMessage.createReceiveMessage(id);
                imMessage.setStatus(Status.SUCCESS);// 历史消息默认为成功状态
                imMessage.setFrom(from);
                imMessage.setTo(to);
                if (Type.fromString(type) == Type.groupchat) {
                    imMessage.setChatType(ChatType.GroupChat);
                } else {
                    imMessage.setChatType(ChatType.Chat);
                }
                // 设置消息发送接收状态
                if (TextUtils.equals(from, userId)) {
                    imMessage.setParticipant(to);
                    imMessage.setmDirect(Direct.SEND);
                } else if (TextUtils.equals(to, userId)) {
                    imMessage.setParticipant(from);
                    imMessage.setmDirect(Direct.RECEIVE);
                } else {
                    throw new IMException("消息来源有误");
                }
                // 消息体
                NodeList childNode = listBodyNode.item(0).getChildNodes();
                if (childNode != null) {
                    for (int i = 0, length = childNode.getLength(); i < length; i++) {
                        Node item = childNode.item(i);
                        NamedNodeMap attr = item.getAttributes();
                        UnparseChildBody body = UnparseChildBody.xmlToBody(item.getNodeName(), attr,
                                txtDecode(item.getTextContent()));
                        imMessage.getBodyList().add(body);
                    }
                    // Same rules as for live messages: the root's first child must be an element,
                    // a missing type is inferred from tags, scene defaults to 0 and source to 1.
                    String tmpOldType = ((Element) root.getFirstChild()).getAttribute("type");
                    if (!TextUtils.isEmpty(tmpOldType)) {
                        imMessage.setMsgType(safeToInteger(tmpOldType));
                    } else {
                        // 兼容旧版本
                        compatibleOlderType(imMessage);
                    }

                    String tmpOldScene = ((Element) root.getFirstChild()).getAttribute("scene");
                    if (!TextUtils.isEmpty(tmpOldScene)) {
                        imMessage.setMsgScene(safeToInteger(tmpOldScene));
                    } else {
                        imMessage.setMsgScene(0);
                    }

                    String tmpOldSource = ((Element) root.getFirstChild()).getAttribute("source");
                    if (!TextUtils.isEmpty(tmpOldSource)) {
                        imMessage.setMsgSource(safeToInteger(tmpOldSource));
                    } else {
                        imMessage.setMsgSource(1);
                    }
                }
                String msgTime = "";
                NodeList timeList = root.getElementsByTagName("time");
                if (timeList != null && timeList.getLength() > 0) {
                    Element timeElement = (Element) timeList.item(0);
                    msgTime = timeElement.getTextContent();
                }
                if (!TextUtils.isEmpty(msgTime)) {
                    // 加入消息时间
                    imMessage.setMsgTime(DateUtils.toChatTime(msgTime));
                }
                return imMessage;
            } else {
                return null;
            }
        } catch (IMException e) {
            // IMException is rethrown unchanged so the direction error keeps its own message; only
            // other failures are wrapped into the generic one.
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
        }
    }

    /** xml转Message对象 */
    public static Message parseXmlToMessage(String xml) {
        // Rebuilds a Smack stanza from stored XML. Here the addresses are kept as full JIDs rather
        // than reduced to user names.
        String content = amp(xmlDecode(xml));
        StringReader stringReader = null;
        Message message = null;
        try {
            stringReader = new StringReader(content);
            InputSource inputSource = new InputSource(stringReader);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputSource);
            Element root = document.getDocumentElement();

            String to = root.getAttribute("to");
            String type = root.getAttribute("type");
            String from = root.getAttribute("from");
            String id = root.getAttribute("id");
            message = new Message();
            message.setFrom(from);
            message.setTo(to);
            message.setStanzaId(id);
            // Any type other than groupchat, including a missing attribute, becomes chat.
            if (Type.fromString(type) == Type.groupchat) {
                message.setType(Type.groupchat);
            } else {
                message.setType(Type.chat);
            }

            // 消息体
            NodeList listBodyNode = root.getElementsByTagName("body");
            if (listBodyNode != null && listBodyNode.getLength() > 0) {
                // Each child is parsed into a body with its text unescaped by txtDecode and then
                // serialised again with toXml. The joined string is caret-encoded exactly as for
                // an outgoing message.
                StringBuilder sb = new StringBuilder();
                String oldType = "";
                NodeList childNode = listBodyNode.item(0).getChildNodes();
                if (childNode != null) {
                    for (int i = 0, length = childNode.getLength(); i < length; i++) {
                        Node item = childNode.item(i);
                        NamedNodeMap attr = item.getAttributes();
                        UnparseChildBody body = UnparseChildBody.xmlToBody(item.getNodeName(), attr,
                                txtDecode(item.getTextContent()));
                        sb.append(body.toXml(new XmlStringBuilder()).toString());

                        if (TextUtils.isEmpty(oldType)) {
                            oldType = getCompatibleOlderType(body);
                        }
                    }
                }
                String tmpOldType = ((Element) listBodyNode.item(0)).getAttribute("type");
                if (!TextUtils.isEmpty(tmpOldType)) {
                    oldType = tmpOldType;
                }
                String oldScene = ((Element) listBodyNode.item(0)).getAttribute("scene");
                String oldSource = ((Element) listBodyNode.item(0)).getAttribute("source");
                // If no child produced output, the stanza keeps no body.
                String messageStr = xmlEncode(sb.toString());
                if (!TextUtils.isEmpty(messageStr)) {
                    message.setBody(messageStr);
                }
            }

            NodeList timeList = root.getElementsByTagName("time");
            if (timeList != null && timeList.getLength() > 0) {
                Element timeElement = (Element) timeList.item(0);
                String msgTime = timeElement.getTextContent();
                // The time text is attached as an extension element named time with no namespace,
                // holding a single value keyed time.
                DefaultExtensionElement timeExtension = new DefaultExtensionElement("time", null);
                timeExtension.setValue("time", msgTime);
                message.addExtension(timeExtension);
            }
            return message;
        } catch (Exception e) {
            // Unlike the other parsers, failures here are only logged and null is returned, so
            // callers must check the result.
            e.printStackTrace();
            return null;
        } finally {
            if (stringReader != null) {
                stringReader.close();
            }
        }
    }

    /** 接收的子节点历史消息体解析 */
    public static ChatMessage parseReceiveHistoryMsg(Node messageNode, String userId)
            throws IMException {
        try {
            // Works on an element already taken from a parsed document, so no xmlDecode or amp
            // step is applied here. The node must be an Element, or the cast fails and is reported
            // as the generic IMException.
            Element root = (Element) messageNode;
            String to = IMXmlParseHelper.getUserNameByJid(root.getAttribute("to"));
            String type = root.getAttribute("type");
            String from = IMXmlParseHelper.getUserNameByJid(root.getAttribute("from"));
            String id = root.getAttribute("id");
            NodeList listBodyNode = root.getElementsByTagName("body");

            if (listBodyNode != null && listBodyNode.getLength() > 0) {
                ChatMessage imMessage = ChatMessage.createReceiveMessage(id);
                imMessage.setStatus(Status.SUCCESS);// 历史消息默认为成功状态
                imMessage.setFrom(from);
                imMessage.setTo(to);
                if (Type.fromString(type) == Type.groupchat) {
                    imMessage.setChatType(ChatType.GroupChat);
                } else {
                    imMessage.setChatType(ChatType.Chat);
                }
                // 设置消息发送接收状态
                if (TextUtils.equals(from, userId)) {
                    imMessage.setParticipant(to);
                    imMessage.setmDirect(Direct.SEND);
                } else if (TextUtils.equals(to, userId)) {
                    imMessage.setParticipant(from);
                    imMessage.setmDirect(Direct.RECEIVE);
                } else {
                    throw new IMException("消息来源有误");
                }
                // 消息体
                NodeList childNode = listBodyNode.item(0).getChildNodes();
                if (childNode != null) {
                    for (int i = 0, length = childNode.getLength(); i < length; i++) {
                        Node item = childNode.item(i);
                        NamedNodeMap attr = item.getAttributes();
                        UnparseChildBody body = UnparseChildBody.xmlToBody(item.getNodeName(), attr,
                                txtDecode(item.getTextContent()));
                        imMessage.getBodyList().add(body);
                    }
                    // As in the other parsers, the first child of the element must itself be an
                    // element for the type, scene and source reads to work.
                    String tmpOldType = ((Element) root.getFirstChild()).getAttribute("type");
                    if (!TextUtils.isEmpty(tmpOldType)) {
                        imMessage.setMsgType(safeToInteger(tmpOldType));
                    } else {
                        // 兼容旧版本
                        compatibleOlderType(imMessage);
                    }

                    String tmpOldScene = ((Element) root.getFirstChild()).getAttribute("scene");
                    if (!TextUtils.isEmpty(tmpOldScene)) {
                        imMessage.setMsgScene(safeToInteger(tmpOldScene));
                    } else {
                        imMessage.setMsgScene(0);
                    }

                    String tmpOldSource = ((Element) root.getFirstChild()).getAttribute("source");
                    if (!TextUtils.isEmpty(tmpOldSource)) {
                        imMessage.setMsgSource(safeToInteger(tmpOldSource));
                    } else {
                        imMessage.setMsgSource(1);
                    }
                }
                String msgTime = "";
                NodeList timeList = root.getElementsByTagName("time");
                if (timeList != null && timeList.getLength() > 0) {
                    Element timeElement = (Element) timeList.item(0);
                    msgTime = timeElement.getTextContent();
                }
                if (!TextUtils.isEmpty(msgTime)) {
                    // 加入消息时间
                    imMessage.setMsgTime(DateUtils.toChatTime(msgTime));
                }
                return imMessage;
            } else {
                return null;
            }
        } catch (IMException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IMException("消息体解析出错或当前版本不支持该消息类型");
        }
    }

    /** 字符转整型 */
    public static final int safeToInteger(String value) {
        // Null, empty and all-blank strings give 0. Other text is parsed as it is, so "7" gives 7,
        // while " 7", "abc" or a value beyond the int range throws NumberFormatException and also
        // yields 0.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 解析透传消息体 */
    public static Headline parseHeadline(Message message) {
        // The stanza is decoded the same way as for chat messages and then read with a pull
        // parser, so every element inside message is visited, not just the body.
        String content = amp(xmlDecode(message.toXML().toString()));
        String from = IMXmlParseHelper.getUserNameByJid(message.getFrom());
        String to = IMXmlParseHelper.getUserNameByJid(message.getTo());

        Headline headline = new Headline();
        headline.setFrom(from);
        headline.setTo(to);
        XmlPullParser parser = Xml.newPullParser();
        InputStream input = IMUtils.StringToInputStream(content, "UTF-8");
        try {
            parser.setInput(input, "UTF-8");// 为Pull解释器设置要解析的XML数据
            int eventCode = parser.getEventType();
            boolean done = false;
            while (!done) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        // The message element itself contributes nothing. For time, the text token
                        // right after its start tag becomes the headline time.
                        if ("message".equals(parser.getName())) {
                        } else if ("time".equals(parser.getName())) {
                            eventCode = parser.next(); // 将解析器往下移动一个
                            if (eventCode == XmlPullParser.TEXT) {
                                headline.setTime(parser.getText());
                            }
                        } else {
                            // Every other start tag sets the business name and passes its
                            // attributes to addAttribute. With several such elements, the last one
                            // reached decides the business name.
                            headline.setmBusiness(parser.getName());
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                headline.addAttribute(parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            // The token read here is consumed again by the loop's own next()
                            // below, so a text token is not revisited.
                            eventCode = parser.next(); // 将解析器往下移动一个
                            if (eventCode == XmlPullParser.TEXT) {
                                headline.setText(parser.getText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The walk stops at the closing message tag.
                        if ("message".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                }
                eventCode = parser.next(); // 将解析器往下移动一个
            }
        } catch (Exception e) {
            // Parse errors are only logged, and the headline is returned with whatever fields were
            // filled before the failure.
            e.printStackTrace();
        } finally {
            // The stream is closed on both the normal and the failing path.
            IOUtils.closeSilently(input);
        }
        return headline;
    }

    public static List<String> getHeadlineKeyList(Message message) {
        // Collects the names of all start tags inside message in document order, keeping
        // duplicates. For example, <message><time>1</time><notice a='1'/></message> gives time
        // then notice. Errors are logged, and the names found so far are returned.
        String content = amp(xmlDecode(message.toXML().toString()));
        List<String> keyList = new ArrayList<String>();
        XmlPullParser parser = Xml.newPullParser();
        InputStream input = IMUtils.StringToInputStream(content, "UTF-8");
        try {
            parser.setInput(input, "UTF-8");// 为Pull解释器设置要解析的XML数据
            int eventCode = parser.getEventType();
            boolean done = false;
            while (!done) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        if ("message".equals(parser.getName())) {
                        } else {
                            keyList.add(parser.getName());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("message".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                }
                eventCode = parser.next(); // 将解析器往下移动一个
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(input);
        }
        return keyList;
    }

    public static Map<String, String> getAttributeByKey(Message message, String key) {
        String content = amp(xmlDecode(message.toXML().toString()));
        Map<String, String> attrMap = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        InputStream input = IMUtils.StringToInputStream(content, "UTF-8");
        try {
            parser.setInput(input, "UTF-8");// 为Pull解释器设置要解析的XML数据
            int eventCode = parser.getEventType();
            boolean done = false;
            while (!done) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        if ("message".equals(parser.getName())) {
                        } else {
                            // Every element named key adds its attributes, so if several match, a
                            // later value replaces an earlier one with the same attribute name. A
                            // null key never equals a tag name and leaves the map empty.
                            if(TextUtils.equals(key, parser.getName())) {
                                for (int i = 0; i < parser.getAttributeCount(); i++) {
                                    attrMap.put(parser.getAttributeName(i),parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("message".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                }
                eventCode = parser.next(); // 将解析器往下移动一个
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(input);
        }
        return attrMap;
    }

    public static String getMessageStr(ChatMessage chatMessage) {
        String msgStr = "";
        // Builds a one-line preview. Types 1, 2 and 3 map to fixed bracketed labels, type 0 joins
        // the text of all txt bodies in order, and any other type gives an empty string.
        if (chatMessage.getMsgType() == 1) {
            msgStr = "[图片]";
        } else if(chatMessage.getMsgType() == 2) {
            msgStr = "[商品]";
        } else if(chatMessage.getMsgType() == 3) {
            msgStr = "[订单]";
        } else if (chatMessage.getMsgType() == 0) {
            List<UnparseChildBody> bodyList = chatMessage.getBodyList();
            if (bodyList != null && !bodyList.isEmpty()) {
                StringBuffer stringBuffer = new StringBuffer();
                try {
                    for(UnparseChildBody body : bodyList) {
                        if(TextUtils.equals(body.getTagName(), "txt")) {
                            ChildTXT childTXT = ChildTXT.parse(body);
                            stringBuffer.append(childTXT.getmTxt());
                        }
                    }
                } catch (Exception e) {
                    // A failure in ChildTXT.parse ends the loop, but the text gathered before it
                    // is still returned.
                    e.printStackTrace();
                }
                msgStr = stringBuffer.toString();
            }
        }
        return msgStr;
    }

    // 兼容旧版本
    private static void compatibleOlderType(ChatMessage chatMessage) {
        // Used when a message has no type attribute. The first child whose tag is product, img,
        // txt or order sets the type to 2, 1, 0 or 3. Other tags are skipped, and if none matches,
        // the type is left as it was.
        List<UnparseChildBody> bodyList = chatMessage.getBodyList();
        if (bodyList != null && !bodyList.isEmpty()) {
            for(UnparseChildBody body : bodyList) {
                String tagName = body.getTagName();
                if(TextUtils.equals(tagName, "product")) {
                    chatMessage.setMsgType(2);
                    break;
                } else if(TextUtils.equals(tagName, "img")) {
                    chatMessage.setMsgType(1);
                    break;
                } else if(TextUtils.equals(tagName, "txt")) {
                    chatMessage.setMsgType(0);
                    break;
                } else if(TextUtils.equals(tagName, "order")) {
                    chatMessage.setMsgType(3);
                    break;
                }
            }
        }
    }

    // 兼容旧版本
    private static String getCompatibleOlderType(UnparseChildBody body) {
        // Same tag-to-type mapping as compatibleOlderType, but returned as a string. Any other tag
        // gives an empty string, so the caller's loop keeps looking at later children.
        String tagName = body.getTagName();
        if(TextUtils.equals(tagName, "product")) {
            return "2";
        } else if(TextUtils.equals(tagName, "img")) {
            return "1";
        } else if(TextUtils.equals(tagName, "txt")) {
            return "0";
        } else if(TextUtils.equals(tagName, "order")) {
            return "3";
        }
        return "";
    }

    /** 取 jid 中 @ 之前的用户名 */
    public static String getUserNameByJid(String jid) {
        // Null or empty input gives an empty string, and a JID without @ is returned whole.
        // Otherwise the part before the first @ is kept: user1@host/res gives user1, and @host
        // gives an empty string.
        if (TextUtils.isEmpty(jid)) {
            return "";
        }
        if (!jid.contains("@")) {
            return jid;
        }
        return jid.split("@")[0];
    }

    /** 文本转义编码 */
    public static String txtEncode(String s) {
        // Empty input gives null rather than an empty string.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String result = s;
        // & is replaced first so the ampersands of the entities added in the later steps are not
        // escaped again.
        result = result.replace("&", "&amp;");
        // Carets are escaped as ^amp; so text cannot be mistaken for xmlEncode's caret escapes.
        // For example, a literal ^lt; becomes ^amp;lt;, which xmlDecode leaves alone.
        result = result.replace("^", "^amp;");
        result = result.replace("<", "&lt;");
        result = result.replace(">", "&gt;");
        result = result.replace("\"", "&quot;");
        result = result.replace("'", "&apos;");
        return result;
    }

    /** 文本转义解码 */
    public static String txtDecode(String s) {
        // Empty input gives null.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String result = s;
        result = result.replace("&lt;", "<");
        result = result.replace("&gt;", ">");
        result = result.replace("&quot;", "\"");
        // &amp; is undone after &lt;, &gt; and &quot;. Text that was originally &lt; was encoded
        // to &amp;lt; and so comes back as &lt; rather than <.
        result = result.replace("&amp;", "&");
        result = result.replace("&apos;", "'");
        // The caret is restored last, matching the ^amp; form produced by txtEncode.
        result = result.replace("^amp;", "^");
        return result;
    }

    /** xml编码 */
    public static String xmlEncode(String s) {
        // The input must not be null. Both quote characters become ^quot;, and xmlDecode turns
        // that back into a single quote, so double-quoted attributes come back single-quoted,
        // which XML accepts. Ampersands are not touched here; amp handles them after decoding.
        String result = s;
        result = result.replace("<", "^lt;");
        result = result.replace(">", "^gt;");
        result = result.replace("\"", "^quot;");
        result = result.replace("'", "^quot;");
        return result;
    }

    /** xml解码 */
    public static String xmlDecode(String s) {
        // Reverses only xmlEncode's three caret forms, so txtEncode's ^amp; passes through
        // unchanged and is undone later by txtDecode.
        String result = s;
        result = result.replace("^lt;", "<");
        result = result.replace("^gt;", ">");
        result = result.replace("^quot;", "'");
        return result;
    }

    public static String amp(String text) {
        // Both patterns contain no regex metacharacters, so they match literally. The first step
        // collapses each existing &amp; to &, and the second escapes every &, so each ampersand
        // ends up escaped exactly once: a&amp;b&c becomes a&amp;b&amp;c. The input must not be
        // null.
        return text.replaceAll("&amp;", "&").replaceAll("&", "&amp;");
    }
}
