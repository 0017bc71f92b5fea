package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;

/**
 * Asks which SMS the user should send; the caller puts "key" and "tel".
 */
public class GetUpstreamSmsRequest extends BaseApiRequest<UpstreamSMS> {
    public GetUpstreamSmsRequest() {
        // No parameters are set here. The caller must put "key" and "tel" before sending.
        setApiMethod("member.upstream.sms.get");
    }
}
