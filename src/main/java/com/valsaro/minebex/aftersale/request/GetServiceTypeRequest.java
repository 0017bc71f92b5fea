/*
 * Fetches the available after-sale service options by POST, with a user id in the URL and order
 * fields in the body. The constructor reads the logged-in user's id once, so account info must be
 * loaded before construction. setId, setOid and setTags then fill the body.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.aftersale.model.ServiceTypeListModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetServiceTypeRequest extends BaseApiRequest<ServiceTypeListModel> {

    public GetServiceTypeRequest() {
        setApiMethod("beidian.refund.option.get");
        setRequestType(NetRequest.RequestType.POST);
        int uid = AccountManager.getUserInfo().mUId;
        // A uid of 0 adds no uid parameter. Any other value is sent as the Base64Utils encoding of
        // its decimal text, so 42 is encoded from the bytes of "42".
        if (uid != 0) {
            mUrlParams.put("uid", Base64Utils.encode(Integer.toString(uid).getBytes()));
        }
    }

    public final GetServiceTypeRequest setId(String id) {
        try {
            mEntityParams.put("id", SecurityUtils.desEncryptBase64(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final GetServiceTypeRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public final GetServiceTypeRequest setTags(String tags) {
        mEntityParams.put("tags", tags);
        return this;
    }
}
