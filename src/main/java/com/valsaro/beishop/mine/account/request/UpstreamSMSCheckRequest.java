package com.valsaro.beishop.mine.account.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;

/**
 * Checks whether the user's SMS arrived. It takes the same "key" and "tel" that
 * GetUpstreamSmsRequest expects, here in the URL.
 */
public class UpstreamSMSCheckRequest extends BaseApiRequest<UpSmsCheck> {
    public UpstreamSMSCheckRequest() {
        setApiMethod("member.upstream.sms.check");
    }

    public final UpstreamSMSCheckRequest setKey(String key) {
        mUrlParams.put("key", key);
        return this;
    }

    public final UpstreamSMSCheckRequest setTel(String tel) {
        mUrlParams.put("tel", tel);
        return this;
    }
}
