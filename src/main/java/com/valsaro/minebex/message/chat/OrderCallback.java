/*
 * Callback that handles a ChildOrder and sends a chat message with link, image and extra JSON
 * fields.
 */
package com.valsaro.minebex.message.chat;

import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

public interface OrderCallback {
    void onChildOrder(ChildOrder childOrder);
    void sendChatMessage(String text, String op_url, String img_url, String img_data, String extraJsonStr);
}
