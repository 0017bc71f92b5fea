/*
 * A POST request to the obm item material list method; it sets no parameters, and its reply parses
 * into ObmItemMaterialListResult.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.detail.model.ObmItemMaterialListResult;

public class ObmItemMaterialList extends BaseApiRequest<ObmItemMaterialListResult> {

    public ObmItemMaterialList() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("obm.item.material.list");
    }
}
