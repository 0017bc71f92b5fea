/*
 * Request for dynamic popup data: the constructor only sets the API method name, and the reply
 * type is CommonMsgInfo.
 */
package com.valsaro.beishop.bdbase.bdmessage.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.bdbase.bdmessage.model.CommonMsgInfo;

/**
 * 动态弹窗数据接口。
 */
public class CommonPushInfoRequest extends BdBaseRequest<CommonMsgInfo> {
    public CommonPushInfoRequest() {
        super();
        setApiMethod("beidian.member.down.push.get");
    }
}
