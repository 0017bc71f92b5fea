/*
 * Requests minebex.im.history.message.get into IMHistoryMsgResponse, with page_size fixed at 20.
 * Chaining setters add the contact uid and a begin_time.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.IMHistoryMsgResponse;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetHistoryMsgRequest extends BaseApiRequest<IMHistoryMsgResponse> {

    public GetHistoryMsgRequest() {
        setApiMethod("minebex.im.history.message.get");
        mUrlParams.put("page_size", 20);
    }

    public final GetHistoryMsgRequest setBeginTime(long time) {
        // begin_time goes in as a decimal string, so 1500 becomes "1500", while page_size is
        // stored as an Integer.
        mUrlParams.put("begin_time", String.valueOf(time));
        return this;
    }

    public final GetHistoryMsgRequest setContacts(String contactUid) {
        mUrlParams.put("contacts", contactUid);
        return this;
    }

}
