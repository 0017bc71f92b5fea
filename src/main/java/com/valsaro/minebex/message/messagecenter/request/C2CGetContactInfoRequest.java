/*
 * Builds a GET request for contact info, parsed into C2CContactList, where a list of ids is sent
 * as one underscore-joined contacts URL parameter.
 */
package com.valsaro.minebex.message.messagecenter.request;

import android.text.TextUtils;

import com.valsaro.minebex.message.messagecenter.model.C2CContactList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取店铺或用户信息
 */

public class C2CGetContactInfoRequest extends BaseApiRequest<C2CContactList> {

    public C2CGetContactInfoRequest() {
        setApiMethod("minebex.im.contacts.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Null or empty ids are skipped, and the separator goes only between kept ids, so {"a", "",
     * "b"} gives "a_b". An array of only empty ids gives an empty value, and a null array throws
     * NullPointerException at ids.length.
     */
    public final C2CGetContactInfoRequest setContacts(String[] ids){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i< ids.length; i++){
            if(!TextUtils.isEmpty(ids[i])){
                if (TextUtils.isEmpty(builder)){
                    builder.append(ids[i]);
                }else{
                    builder.append("_").append(ids[i]);
                }
            }
        }
        mUrlParams.put("contacts",builder.toString());
        return this;
    }
}
