/*
 * Request for the home tab configuration, parsed as HomeTabModel. It sets only the API method and
 * leaves the type and parameters to the base class.
 */
package com.valsaro.beishop.home.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomeTabModel;

/**
 * 首页tab接口
 */

public class GetHomeTabRequest extends BaseApiRequest<HomeTabModel> {
    public GetHomeTabRequest() {
        setApiMethod("beidian.home.tab.get");
    }
}
