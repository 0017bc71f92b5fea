/*
 * Keeps a process-wide registry of BMIQReceiver handlers in a static concurrent map, keyed by
 * child element name and namespace joined with a tab. Callers register receivers with addReceiver;
 * onReceive then checks an incoming IQ's child name and namespace, looks up the matching receiver
 * and hands it the IQ with its ack_id. All state is static, and the singleton instance holds none.
 */
package com.valsaro.im.xmppsdk.IQ;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

/**
 * 自定义IQ处理器管理器
 */
public class IQReceiverManagner {

    private static final String TAG = "IQReceiverManagner";

    private static IQReceiverManagner _INSTANCE;

    /**
     *  <element_name,namespace>,receiver>
     */
    private static Map<String, BMIQReceiver<? extends IQ>> receiverMap = new ConcurrentHashMap<>();

    public static IQReceiverManagner getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new IQReceiverManagner();
        }
        return _INSTANCE;
    }


    /**
     * The cast is unchecked because the caller chooses T, so a receiver of another subclass fails
     * with ClassCastException only where the result is assigned; an unknown key yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BMIQReceiver> T getReceiver(String elementName, String namespace) {
        String key = getKey(elementName, namespace);
        return (T) receiverMap.get(key);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BMIQReceiver> T getReceiver(IQ iq) {
        String key = getKey(iq.getChildElementName(), iq.getChildElementNamespace());
        return (T) receiverMap.get(key);
    }

    public static void addReceiver(BMIQReceiver<? extends IQ> receiver) {
        String elementName = receiver.elementName;
        String namespace = receiver.namespace;
        // Validation runs before the key is built, so a receiver with an empty or null element
        // name or namespace is rejected with IllegalArgumentException and is never stored.
        validate(elementName, namespace);
        addReceiver(getKey(elementName,namespace), receiver);
    }

    /**
     * This overload skips validation and stores the key as given, so a key not built by
     * generateKey is reached by getReceiver or onReceive only if it happens to match that format.
     */
    public static void addReceiver(String key, BMIQReceiver<? extends IQ> receiver) {
        if(receiverMap.containsKey(key)) {
            // an existing receiver for this key is replaced
            removeReceiver(key);
        }
        receiverMap.put(key, receiver);
    }

    public static String removeReceiver(String key) {
        receiverMap.remove(key);
        return key;
    }

    public static String removeReceiver(String elementName, String namespace) {
        String key = getKey(elementName, namespace);
        receiverMap.remove(key);
        return key;
    }

    /**
     * Throws IllegalArgumentException for an IQ whose child element name or namespace is empty or
     * null, returns null when no receiver is registered, and otherwise runs the receiver on the
     * caller's thread and returns it.
     */
    public static BMIQReceiver<IQ> onReceive(IQ iq, String ack_id) {
        String childElementname = iq.getChildElementName();
        String childElementNamespace = iq.getChildElementNamespace();
        validate(childElementname, childElementNamespace);
        BMIQReceiver receiver = getReceiver(childElementname, childElementNamespace);
        if(null == receiver) {
            return null;
        }

        receiver.onReceive(iq, ack_id);
        return receiver;
    }


    private static String getKey(String elementName, String namespace) {
        return IQReceiverManagner.generateKey(elementName, namespace);
    }

    public static String generateKey(String elementName, String namespace) {
        // Example: element name query and namespace urn:example:ping give query, a tab, then
        // urn:example:ping; the tab separator keeps pairs such as ab with c and a with bc apart.
        return new StringBuilder().append(elementName).append("\t").append(namespace).toString();
    }

    private static void validate(String elementName, String namespace) {
        if(TextUtils.isEmpty(elementName)) {
            throw new IllegalArgumentException("elementName 不能为空");
        }
        if(TextUtils.isEmpty(namespace)) {
            throw new IllegalArgumentException("namespace 不能为空");
        }
    }
}
