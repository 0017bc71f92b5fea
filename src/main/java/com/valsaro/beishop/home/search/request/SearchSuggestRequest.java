/*
 * Sends the suggestion lookup as a GET request and parses the reply into SearchSuggestResult; the
 * constructor sets no query parameters.
 */
package com.valsaro.beishop.home.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;

/**
 * 搜索联想词请求
 */
public class SearchSuggestRequest extends BaseApiRequest<SearchSuggestResult> {

    public SearchSuggestRequest() {
        setApiMethod("beidian.search.item.suggest");
        setRequestType(NetRequest.RequestType.GET);
    }

}
