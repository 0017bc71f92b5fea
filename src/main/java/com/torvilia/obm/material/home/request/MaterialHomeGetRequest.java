/*
 * Builds the obm.material.home.list page request, whose reply parses into MaterialHomeModel. Each
 * setter puts one URL parameter into mUrlParams and returns the request for chaining.
 */
package com.torvilia.obm.material.home.request;

import com.torvilia.obm.material.home.model.MaterialHomeModel;
import com.valsaro.minebex.frame.model.PageRequest;

public class MaterialHomeGetRequest extends PageRequest<MaterialHomeModel> {

    /**
     * Delegates to setPage, so it overwrites the same page parameter; the declared return type is
     * the raw PageRequest.
     */
    public final PageRequest setPageIndex(int page) {
        return setPage(page);
    }

    public MaterialHomeGetRequest() {
        setApiMethod("obm.material.home.list");
        // The page starts at 1, so a request sent without setPage asks for the first page.
        setPage(1);
    }

    public final MaterialHomeGetRequest setTab(int tab) {
        mUrlParams.put("tab", tab);
        return this;
    }

    public final MaterialHomeGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final MaterialHomeGetRequest setMinMaterialId(int minMaterialId) {
        mUrlParams.put("minMaterialId", minMaterialId);
        return this;
    }

    public final MaterialHomeGetRequest setMaterialId(int materialId) {
        mUrlParams.put("materialId", materialId);
        return this;
    }

}
