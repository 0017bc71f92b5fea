/*
 * Request for the user's tags as MineBexUserTag. The API method name comes from
 * MinebexConfig.userTagApi rather than a fixed string.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetUserTagRequest extends BaseApiRequest<MineBexUserTag> {

    public GetUserTagRequest() {
        setApiMethod(MinebexConfig.userTagApi);
    }
}
