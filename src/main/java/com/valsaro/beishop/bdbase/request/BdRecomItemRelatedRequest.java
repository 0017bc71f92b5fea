/*
 * Builds the related-item recommendation call, with the reply parsed into RecomListRequsetModel.
 * The item id, page and scene id all travel as URL parameters, set through chainable setters.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;

public class BdRecomItemRelatedRequest extends BaseApiRequest<RecomListRequsetModel> {

    public BdRecomItemRelatedRequest() {
        setApiMethod("obm.recom.item.related");
        setApiType(0);
        // Defaults to the first page; a later setPage call replaces this value under the same key.
        setPage(1);
    }

    public final BdRecomItemRelatedRequest setItemId(int iid){
        mUrlParams.put("iid",iid);
        return this;
    }

    public final BdRecomItemRelatedRequest setPage(int page){
        mUrlParams.put("page",page);
        return this;
    }

    /**场景id**/
    public final BdRecomItemRelatedRequest setSceneId(String scene_id){
        mUrlParams.put("scene_id",scene_id);
        return this;
    }
}
