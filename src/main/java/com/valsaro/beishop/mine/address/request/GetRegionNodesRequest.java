/*
 * POST request for the children of one region node. parent_id and level go into the entity
 * parameters rather than the URL, and each setter returns this for chaining.
 * AddressSelectorDialog.loadRegions builds a fresh one for every step.
 */
package com.valsaro.beishop.mine.address.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.mine.address.model.RegionNodes;

public class GetRegionNodesRequest extends BaseApiRequest<RegionNodes> {
    public GetRegionNodesRequest() {
        setApiMethod("minebex.region.nodes.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final GetRegionNodesRequest setParentId(int parentId) {
        mEntityParams.put("parent_id", parentId);
        return this;
    }

    /**
     * The level value is sent under the key "level4".
     */
    public final GetRegionNodesRequest setLevel(int level) {
        mEntityParams.put("level4", level);
        return this;
    }
}
