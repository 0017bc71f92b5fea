/*
 * Builds page requests for a brand's products against the beidian.mart.brand.get API method,
 * parsed as BrandStoreResult.
 */
package com.valsaro.beishop.home.brand;

import com.valsaro.minebex.frame.model.PageRequest;

/**
 * 获取品牌列表的内容
 */
public class GetBrandListRequest extends PageRequest<BrandStoreResult> {

    public GetBrandListRequest() {
        this.setApiMethod("beidian.mart.brand.get");
    }
}
