/*
 * Template for one IM feature. Subclasses override the factory methods to supply a request IQ, a
 * response IQ and a receiver for each. attach builds all four in that order, registers each
 * non-null receiver with IQReceiverManagner, and then sends the request IQ through the given
 * sender. detach later sends the stored response IQ. Every factory returns null by default, and a
 * null result only skips its step.
 */
package com.valsaro.minebex.im;

import com.valsaro.im.xmppsdk.IQ.IQReceiverManagner;

/**
 * 独立的IM模块
 *
 */
public abstract class IMModule implements IMCallback{
    private BaseIQ requestIQ;
    private BaseIQ responseIQ;
    private BaseIQReceiver<BaseIQ> requestReceiver;
    private BaseIQReceiver<BaseIQ> responseReceiver;

    /**
     * 生成规约定制的IQ,返回null则模块无请求
     */
    public BaseIQ createRequestIQ() {
        return null;
    }

    /**
     * 生成响应IQ,返回null则模块无响应
     */
    public BaseIQ createResponseIQ() {
        return null;

    }

    /**
     * 生成规约定制请求处理器
     */
    public BaseIQReceiver<BaseIQ> createRequestReceiver(BaseIQ requestIQ) {
        return null;

    }

    /**
     * 生成规约定制响应处理器
     */
    public BaseIQReceiver<BaseIQ> createResponseReceiver(BaseIQ responseIQ) {
        return null;

    }

    /**
     * 模块是否可用
     */
    protected boolean isEnabled() {
        return true;
    }

    /**
     * 附着远程连接
     */
    @Override
    public void attach(IQSender sender) {
        // The IQs are built first because each receiver factory is handed the IQ it belongs to.
        requestIQ = createRequestIQ();
        responseIQ = createResponseIQ();

        requestReceiver = createRequestReceiver(requestIQ);
        responseReceiver = createResponseReceiver(responseIQ);

        if (requestReceiver != null) {
            IQReceiverManagner.addReceiver(requestReceiver);
        }

        if (responseReceiver != null) {
            IQReceiverManagner.addReceiver(responseReceiver);
        }

        // Sending comes after registration, so the receivers are already in place when the request
        // goes out.
        if (sender != null && requestIQ != null) {
            sender.sendIQ(requestIQ);
        }
    }

    /**
     * 发送响应IQ
     */
    public final void sendResponse(IQSender sender) {
        if (sender != null && responseIQ != null) {
            sender.sendIQ(responseIQ);
        }
    }

    /**
     * 脱离远程连接：发送响应IQ，让服务端停止推送
     */
    public void detach(IQSender sender) {
        // Uses the responseIQ stored by attach; if attach never ran, responseIQ is null and
        // nothing is sent.
        sendResponse(sender);
    }

    /**
     * 清除规约订阅
     */
    public void clearReceivers(){
        // Only empties each receiver's pending ids and listeners; it does not take the receivers
        // out of IQReceiverManagner.
        if (requestReceiver!= null) requestReceiver.clearAll();
        if (responseReceiver != null) responseReceiver.clearAll();
    }
}
