/*
 * POST request that updates invoice details. Each of the four constructor arguments is added only
 * when non-empty, so missing values are left out of the params rather than sent blank.
 */
package com.valsaro.minebex.pay.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdateInvoiceInfoRequest extends BaseApiRequest<MineBexBaseModel> {

    public UpdateInvoiceInfoRequest(String titleName, String titleSn, String tel, String mail) {
        setApiMethod("beidian.invoice.info.update");
        setRequestType(NetRequest.RequestType.POST);

        // E.g. titleName "" with tel "123" sends tel=123 and no title_name key.
        if (!TextUtils.isEmpty(titleName)) {
            mEntityParams.put("title_name", titleName);
        }
        if (!TextUtils.isEmpty(titleSn)) {
            mEntityParams.put("title_sn", titleSn);
        }
        if (!TextUtils.isEmpty(tel)) {
            mEntityParams.put("tel", tel);
        }
        if (!TextUtils.isEmpty(mail)) {
            mEntityParams.put("mail", mail);
        }


    }

}
