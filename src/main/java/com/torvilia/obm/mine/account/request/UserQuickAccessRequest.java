/*
 * Builds a POST request for the "member.login" API method, always tagged with scene "obm_app",
 * whose response is parsed as LoginResult. Callers chain the setters to add a "passport" or
 * "token" entity parameter before the request is sent.
 */
package com.torvilia.obm.mine.account.request;

import com.torvilia.obm.mine.account.model.LoginResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class UserQuickAccessRequest extends BaseApiRequest<LoginResult> {

    public UserQuickAccessRequest() {
        setApiMethod("member.login");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("scene", "obm_app");
    }

    public final UserQuickAccessRequest setPassport(String phone, String code) {
        try {
            // Phone and code are joined with three spaces, then passed to desEncryptBase64; if
            // that throws, the trace is printed and any earlier passport value stays in place.
            mEntityParams.put("passport", SecurityUtils.desEncryptBase64(phone + "   " + code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final UserQuickAccessRequest setEncryptedPassport(String phone, String code) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncryptBase64(phone + "   " + code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final UserQuickAccessRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }
}
