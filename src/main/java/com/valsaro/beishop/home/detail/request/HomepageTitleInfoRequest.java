/*
 * Declares a request whose only setup is its API method name, with the reply parsed into
 * HomePageTitleInfo.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.home.model.HomePageTitleInfo;

public class HomepageTitleInfoRequest extends BaseApiRequest<HomePageTitleInfo> {

    public HomepageTitleInfoRequest() {
        setApiMethod("beidian.home.search.get");
    }
}
