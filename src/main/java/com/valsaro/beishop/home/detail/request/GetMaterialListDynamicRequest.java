/*
 * A GET for a product's material list. The constructor presets product_id 0 and type 5 in the URL
 * params. The caller chains the iid, page, page_size and tag_id setters before sending, and the
 * reply decodes to PdtMaterialListResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

/**
 * 获取商品的素材库
 */
public class GetMaterialListDynamicRequest extends BaseApiRequest<PdtMaterialListResult> {

    public GetMaterialListDynamicRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("obm.item.rate.get");
        mUrlParams.put("product_id", 0);
        mUrlParams.put("type", 5);
    }

    public final GetMaterialListDynamicRequest setItemId(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetMaterialListDynamicRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetMaterialListDynamicRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetMaterialListDynamicRequest setTagId(int tagId) {
        // Tag ids -1 and -2 both become 0; for example setTagId(-2) sends tag_id=0, while
        // setTagId(7) sends 7.
        if (tagId == -1 || tagId == -2) {
            mUrlParams.put("tag_id", 0);
        } else {
            mUrlParams.put("tag_id", tagId);
        }
        return this;
    }
}
