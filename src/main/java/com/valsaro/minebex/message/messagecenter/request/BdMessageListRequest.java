/*
 * Declares a paged request whose results are parsed as BdMessageModel; its constructor only fixes
 * the API method that loads the message center home data.
 */
package com.valsaro.minebex.message.messagecenter.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.message.messagecenter.model.BdMessageModel;

/**
 * 消息中心首页
 */

public class BdMessageListRequest extends PageRequest<BdMessageModel> {
    public BdMessageListRequest() {
        setApiMethod("beidian.notification.home.get");
    }
}
