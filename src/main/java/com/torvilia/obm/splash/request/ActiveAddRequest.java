package com.torvilia.obm.splash.request;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * Calls the "minebex.app.active.add" API method, whose response is typed as a raw String.
 */
public class ActiveAddRequest extends BaseApiRequest<String> {
    public ActiveAddRequest() {
        setApiMethod("minebex.app.active.add");
    }
}
