/*
 * Describes a GET request whose results feed autumn boxes. It targets either an API method or,
 * once setApiUrl receives a non-empty URL, a REST URL with API type 1. setPage fills the <page>
 * placeholder in that URL, so setApiUrl must come first.
 */
package com.valsaro.minebex.bizview.autumn_box;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AutumnBoxApiRequest extends BaseApiRequest<JsonObject> {
    private String apiUrl;
    private String restUrl;
    private String router;

    public AutumnBoxApiRequest() {
        this.setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * An empty URL is ignored, which leaves apiUrl null and the request on its api method.
     */
    public final AutumnBoxApiRequest setApiUrl(String apiUrl) {
        if (!TextUtils.isEmpty(apiUrl)) {
            this.apiUrl = apiUrl;
            this.restUrl = apiUrl;
            this.setApiType(1);
        }
        return this;
    }

    public final AutumnBoxApiRequest setMethodName(String methodName) {
        super.setApiMethod(methodName);
        return this;
    }

    /**
     * Each call rewrites from the stored template, so repeated calls work. For example, apiUrl
     * "/feed?p=<page>" with setPage(3) yields restUrl "/feed?p=3", and a later setPage(4) yields
     * "/feed?p=4". The page also goes into the URL params for method requests.
     */
    public final AutumnBoxApiRequest setPage(int page) {
        this.mUrlParams.put("page", page);
        if (apiUrl != null) {
            this.restUrl = apiUrl.replace("<page>", String.valueOf(page));
        }
        return this;
    }

    @Override
    public String getRestUrl() {
        return this.restUrl;
    }

    @Override
    public String getRouter() {
        if (!TextUtils.isEmpty(router)) {
            return router;
        }
        return super.getRouter();
    }

    @Override
    public BaseApiRequest setApiMethod(String method) {
        super.setApiMethod(method);
        return this;
    }
}
