/*
 * Builds the recommendation request for the favorites page, with the scene fixed in the
 * constructor.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.collection.viewholder.GuessULikeHolder;

public class GetGuessULikeRequet extends BaseApiRequest<GuessULikeHolder.RecommendPage> {

    public GetGuessULikeRequet() {
        setApiMethod("obm.item.recom.get");
        mUrlParams.put("scene_id", "app_my_favor_items");
    }
    public final GetGuessULikeRequet setPageNum(int s) {
            mUrlParams.put("page_num", s);

        return this;
    }
    /**
     * page_size goes into the entity parameters while page_num goes into the URL parameters, so
     * the two are stored in separate parameter collections.
     */
    public final GetGuessULikeRequet setPageSize(int s) {
        mEntityParams.put("page_size", s);

        return this;
    }
}
