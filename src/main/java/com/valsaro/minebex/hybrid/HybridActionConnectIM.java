/*
 * Connects a hybrid page to the IM message service. doAction builds an IMModule observer keyed by
 * the context's hash code, stores it in IMCache in place of any earlier one for that context, and
 * attaches it as a session through MsgServiceManager; attach reports code 1 to the page's
 * callback. Incoming messages are routed through the observer. Headline and ordinary received
 * messages go to the page's cached listener as raw XML, and receipts go to the cached handler as
 * send results. A message repeating the previous time and id is dropped, while conversations and
 * messages are written to the local DAOs. The class also registers itself with a ListenerRegistry
 * context, so closing or destroying the Activity removes the cached entries and detaches the
 * session.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.im.IMCache;
import com.valsaro.minebex.im.IMModule;
import com.valsaro.minebex.im.IQSender;
import com.valsaro.minebex.im.MsgServiceManager;
import com.valsaro.minebex.im.MsgUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.exception.IMException;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.Message;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 连接IM
 * <p>
 * 回调结果:<br />
 * code:
 * 1: 连接成功
 * 2：连接失败
 * 3：客户端自动断开
 */
public class HybridActionConnectIM implements HybridAction, HybridListener.CloseListener, HybridListener.DestroyListener {

    public static final String TAG = "HybridActionConnectIM";

    @Override
    public void doAction(org.json.JSONObject jsonParams, WebView webView, final Context context, final HybridCallback callback) {
        if (context != null) {
            // The key is the decimal string of context.hashCode(), the same form onClose builds
            // from the Activity. A second connect from the same page therefore replaces the
            // earlier observer.
            if (IMCache.getObserver("" + context.hashCode()) != null) {
                IMCache.removeObserver("" + context.hashCode());
            }
            final ConversationDao conversationDao = ConversationDao.getInstant(context);
            final MessageDao messageDao = MessageDao.getInstant(context);
            IMModule observer = new IMModule() {
                // Holds only the time and unique id of the last handled message, one per observer,
                // for the duplicate check below.
                private ChatMessage lastMessage = new ChatMessage();
                @Override
                public final void attach(IQSender sender) {
                    super.attach(sender);
                    // The connect result goes to the callback captured from this doAction. Later
                    // messages use the listener and handler looked up in IMCache on each call.
                    callbackConnect(1, callback);
                }

                @Override
                public final void handleMessage(Message message) {
                    if (message == null) {
                        return;
                    }
                    boolean isPush = false;
                    try {
                        List<String> list = IMXmlParseHelper.getHeadlineKeyList(message);
                        // A message counts as a push when its headline key list contains "push"
                        // and the push element's text is "10003". A push message skips the
                        // conversation update further down.
                        if (list != null && !list.isEmpty() && list.contains("push") && TextUtils.equals("10003", getMessageValueByKey(message, "push"))) {
                            isPush = true;
                        }
                    } catch (IMException e) {
                        // A parse error only leaves isPush false, and handling goes on.
                        e.printStackTrace();
                    }

                    String from = message.getFrom();
                    if (!TextUtils.isEmpty(from)) {
                        //新消息到来 存currentkey
                        int index = from.indexOf("@");
                        if (index > 0) {
                            // For a sender "abc@host" the index is 3 and the current key becomes
                            // "abc". A sender starting with "@" (index 0), or one without "@",
                            // leaves the key unchanged.
                            IMCache.setCurrentKey(from.substring(0, index));
                        }
                    }
                    String xml = message.toString();
                    LogUtils.d(TAG, "hybrid 收到消息：" + xml);
                    // Headline messages are forwarded raw and skip parsing, the duplicate check
                    // and storage.
                    if (message.getType() == Message.Type.headline) {
                        callbackReceive(xml, IMCache.getHybridListener("" + context.hashCode()));
                        return;
                    }
                    ChatMessage msg = null;
                    try {
                        msg = IMXmlParseHelper.parseReceiveMessageToMsg(message);
                    } catch (IMException e) {
                        e.printStackTrace();
                    }
                    // A message that fails to parse is dropped without any callback.
                    if (msg == null) {
                        return;
                    }
                    if (msg.isReceipt()) {
                        // A receipt confirms a message sent earlier. It is reported to the handler
                        // as a success with its id and converted time, and it is never stored.
                        callbackSend(true, msg.getmUniqueId(), DateUtils.chatTimeToTime(msg.getMsgTime()), IMCache.getHybridHandler("" + context.hashCode()));
                        LogUtils.print(TAG, "消息回执：" + msg.getmUniqueId());
                        return;
                    }
                    //去除之前处理过的消息
                    if (lastMessage != null && TextUtils.equals(lastMessage.getMsgTime(), msg.getMsgTime())
                            && TextUtils.equals(lastMessage.getmUniqueId(), msg.getmUniqueId())) {
                        LogUtils.print(TAG, "过滤掉了一条重复的消息 : " + msg.getMsgBody());
                        return;
                    }
                    // Recorded after the check, so only a message whose time and id both equal the
                    // one handled just before it is dropped; a repeat separated by another message
                    // passes.
                    lastMessage.setMsgTime(msg.getMsgTime());
                    lastMessage.setmUniqueId(msg.getmUniqueId());
                    // The status is set to SUCCESS here, so the next branch forwards the XML to
                    // the page's listener.
                    msg.setStatus(ChatMessage.Status.SUCCESS);
                    msg.setFlag(0);
                    if (msg.getStatus() == ChatMessage.Status.FAIL) {
                        callbackSend(false, msg.getmUniqueId(), DateUtils.chatTimeToTime(msg.getMsgTime()), IMCache.getHybridHandler("" + context.hashCode()));
                    } else if (msg.getStatus() == ChatMessage.Status.SUCCESS) {
                        callbackReceive(xml, IMCache.getHybridListener("" + context.hashCode()));
                    }
                    if (!isPush) {
                        // The conversation is updated for every non-push message, whether or not
                        // its chat is open.
                        MsgUtils.updateConversation(msg, msg.getParticipant(), conversationDao);
                    }
                    String curfKey = IMCache.getCurrentKey();
                    // The message is saved only when its participant equals the current key, which
                    // the code above may have just set from this message's sender.
                    if (curfKey != null && TextUtils.equals(curfKey, msg.getParticipant())) {
                        messageDao.insertMessage(msg, msg.getStatus(), true);
                    }
                }

                @Override
                public final boolean isEnabled() {
                    return false;
                }
            };
            // The observer is cached under the hash-code key and attached under
            // IMCache.keyFor(context), and onClose undoes both with the same two keys.
            IMCache.putObserver("" + context.hashCode(), observer);
            MsgServiceManager.getInstance().attachSession(IMCache.keyFor(context), observer);
        }
        // Registering this instance makes onClose and onDestroy run the cleanup when the host
        // closes.
        if (context instanceof ListenerRegistry) {
            ((ListenerRegistry)context).addListener(this);
        }
    }

    /**
     * Maps the code to a text: 1 is connected, 2 failed and 3 client disconnected, while any other
     * code gets an empty message. The result {code, msg} is sent only when a callback is given.
     */
    private void callbackConnect(int code, HybridCallback callback) {
        String msg = "";
        switch (code) {
            case 1:
                msg = "连接成功";
                break;
            case 2:
                msg = "连接失败";
                break;
            case 3:
                msg = "客户端自动断开";
                break;
        }
        if (callback != null) {
            JSONObject jsonData = new JSONObject();
            jsonData.put("code", code);
            jsonData.put("msg", msg);
            callback.actionDidFinish(null, jsonData);
            LogUtils.log(TAG, msg + " " + code);
        }
    }

    /**
     * Wraps the message as {"msg":{"xml":...}}. With no listener cached for the page, the message
     * is dropped without logging.
     */
    private void callbackReceive(String xml, HybridCallback callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("xml", xml);
        JSONObject jsonValue = new JSONObject();
        jsonValue.put("msg", jsonData);
        if (callback != null) {
            callback.actionDidFinish(null, jsonValue);
            LogUtils.log(TAG, "receive: " + xml);
        }
    }

    /**
     * Sends {success, msgId, time} to the handler; when no handler is cached, the id is only
     * logged.
     */
    private void callbackSend(boolean success, String id, String time, HybridCallback callback) {
        if (callback != null) {
            JSONObject jsonData = new JSONObject();
            jsonData.put("success",success);
            jsonData.put("msgId",id);
            jsonData.put("time",time);
            callback.actionDidFinish(null, jsonData);
            LogUtils.log(TAG, "send callback: " + "success: "+ success + " id: "+ id +" time: "+time);
        } else {
            LogUtils.log(TAG, "send callback null: " + id);
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        if (activity != null) {
            IMCache.removeHybridHandler("" + activity.hashCode());
            IMCache.removeHybridListener("" + activity.hashCode());
            IMCache.removeObserver("" + activity.hashCode());
            MsgServiceManager.getInstance().detachSession(IMCache.keyFor(activity));
        }
        IMCache.clearCurrentKey();
        return true;
    }

    @Override
    public boolean onDestroy(Activity activity) {
        // Destroy runs the same cleanup as close.
        return onClose(activity);
    }

    /**
     * Returns the text of the first element named key in the message XML. The XML is serialized,
     * passed through xmlDecode and amp, and parsed with a DOM parser. If no such element exists it
     * returns "", and if parsing fails it throws IMException. For example, for key "push" and a
     * body holding <push>10003</push> it returns "10003".
     */
    public static String getMessageValueByKey(Message message, String key) throws IMException {
        String resp = "";
        String rawBody = message.toXML().toString();

        resp = IMXmlParseHelper.xmlDecode(rawBody);
        resp = IMXmlParseHelper.amp(resp);
        StringReader sr = new StringReader(resp);
        InputSource is = new InputSource(sr);
        //创建一个解析xml的工厂对象
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        //禁止 DOCTYPE，避免解析外部实体；不支持该特性的解析器保持原样
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            //解析xml文档，得到文档对象
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document document = db.parse(is);
            //得到文档的根节点
            Element element = document.getDocumentElement();
            //得到元素的所有结点
            NodeList nodes = element.getElementsByTagName(key);
            if (nodes != null && nodes.getLength() > 0) {
                // Only the first matching element counts, even if the key appears several times.
                return nodes.item(0).getTextContent();
            }
            return "";

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, including the return paths above.
            sr.close();
        }
        // Reached only when parsing or the lookup threw, since both success paths return inside
        // the try.
        throw new IMException("消息体解析出错或当前版本不支持该消息类型");
    }
}
