/*
 * Request base whose getRestUrl always returns a single fixed base URL held in a private field.
 */
package com.valsaro.beishop.bdbase;

import com.valsaro.minebex.net.BaseApiRequest;

public class BdBaseRequest<T> extends BaseApiRequest<T> {

    private String baseUrl = "https://api.mall.example";

    @Override
    public String getRestUrl() {
        return baseUrl;
    }
}
