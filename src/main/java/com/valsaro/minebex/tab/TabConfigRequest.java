/*
 * API request for the tab configuration; the caller picks the endpoint method, and the reply is
 * read as a TabResult.
 */
package com.valsaro.minebex.tab;

import com.valsaro.minebex.net.BaseApiRequest;

public class TabConfigRequest extends BaseApiRequest<TabResult> {

    public TabConfigRequest(String method) {
        setApiMethod(method);
    }

}
