/*
 * Sends the material-list query as a path-style URL. The constructor and setters fill mUrlParams.
 * getRestUrl then reads six of those params back in a fixed order to build the path, so each one
 * is read at that point.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.PdtMaterialListResult;

public class GetMaterialListRequest extends BdBaseRequest<PdtMaterialListResult> {

    public GetMaterialListRequest() {
        setApiType(1);
        setApiMethod("obm.item.rate.get");
        mUrlParams.put("product_id", 0);
    }

    @Override
    public String getRestUrl() {
        // The order is product_id, iid, page, page_size, type, tag_id; for example iid "88", page
        // 1, size 20, type 5 and tag 0 give the rest URL followed by
        // /item/rate/0-88-1-20-5-0.html.
        return String.format("%s/item/rate/%s-%s-%s-%s-%s-%s.html", super.getRestUrl(),
                mUrlParams.get("product_id"),
                mUrlParams.get("iid"),
                mUrlParams.get("page"),
                mUrlParams.get("page_size"),
                mUrlParams.get("type"),
                mUrlParams.get("tag_id")
        );
    }

    public final GetMaterialListRequest setItemId(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public final GetMaterialListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetMaterialListRequest setTagId(int tagId) {
        // -1 and -2 collapse to 0, the same as in the dynamic list request.
        if (tagId == -1 || tagId == -2) {
            mUrlParams.put("tag_id", 0);
        } else {
            mUrlParams.put("tag_id", tagId);
        }
        return this;
    }

    public final GetMaterialListRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }

    public final GetMaterialListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
