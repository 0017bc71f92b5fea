/*
 * Matches incoming IQ responses to earlier requests and notifies a listener chosen by request
 * type. Callers record a stanza id and its type with addPending, and one listener per type with
 * addListener. When onReceive gets a response whose stanza id is pending, it looks up the type,
 * calls that type's listener if one exists, and then removes the pending entry, so each id fires
 * at most once. Both maps are concurrent, and clearAll empties both of them.
 */
package com.valsaro.minebex.im;

import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.im.xmppsdk.IQ.BMIQReceiver;
import com.valsaro.im.xmppsdk.IQ.IQResponseListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.IQ;

public abstract class BaseIQReceiver<T extends IQ> extends BMIQReceiver<T> {
    /**
     * Pending stanza ids mapped to their request type; an entry lasts from addPending until its
     * response is handled, or until removePending or clearAll.
     */
    private Map<String,Integer> requestTypes = new ConcurrentHashMap<>();
    /**
     * Holds one listener per request type; addListener with a type already present replaces the
     * earlier listener.
     */
    protected Map<Integer,IQResponseListener> listeners = new ConcurrentHashMap<>();

    public BaseIQReceiver(String childElementName, String xmlns) {
        super(childElementName, xmlns);
    }

    public final void addListener(IQResponseListener listener,int requestType){
        listeners.put(requestType,listener);
    }

    public final void clearAll(){
        requestTypes.clear();
        listeners.clear();
    }

    @Override
    public void onReceive(IQ response, String id) {
        LogUtils.info("BaseBMIQReceiver","onReceive "+ this.getClass().getSimpleName());
        String responseId = response.getStanzaId();
        // Responses whose id was never registered, or was already handled and removed, are
        // ignored.
        if(isPending(responseId)){
            int requestType = getRequestType(responseId);
            if (null != listeners.get(requestType)) {
                listeners.get(requestType).onReceive();
            }
            removePending(responseId);
        }
    }

    /**
     * 添加pending状态
     * @param requestType 请求类型，对应监听者
     * @return 是否成功添加pending
     */
    public final boolean addPending(String stanzaId, int requestType) {
        // A duplicate stanza id is rejected with false and keeps the type it was first given.
        if (!requestTypes.containsKey(stanzaId)) {
            requestTypes.put(stanzaId, requestType);
            return true;
        }
        return false;
    }

    /**
     * 删除pending状态
     * @return 是否成功删除pending
     */
    public final boolean removePending(String stanzaId) {
        if (requestTypes.containsKey(stanzaId)) {
            requestTypes.remove(stanzaId);
            return true;
        }
        return false;
    }

    public final boolean isPending(String sId)
    {
        return requestTypes.containsKey(sId);
    }

    public final int getRequestType(String sId)
    {
        // The map holds Integer values, so for an id that is not pending the unboxing throws
        // NullPointerException; check isPending first, as onReceive does.
        return requestTypes.get(sId);
    }

    public final void clearListeners() {
        listeners.clear();
    }
}
