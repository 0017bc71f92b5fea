/*
 * Requests the favorited-posts feed as pages of DiscoveryHomeDTO, with a page size of 20 set at
 * construction.
 */
package com.valsaro.beishop.mine.collection.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;

public class GetPostsResultRequest extends PageRequest<DiscoveryHomeDTO> {

    public GetPostsResultRequest() {
        setApiMethod("community.post.favorite.list");
        setPageSize(20);
    }
}
