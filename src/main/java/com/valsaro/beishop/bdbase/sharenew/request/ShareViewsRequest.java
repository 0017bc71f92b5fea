/*
 * Fetches ShareViewInfo for a target with the same setup as its base, but with the cache fallback
 * on network errors turned off.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.model.ShareViewInfo;

/**
 * @package com.valsaro.beishop.bdbase.sharenew.request
 */
public class ShareViewsRequest extends BaseShareTargetRequest<ShareViewInfo> {
    public ShareViewsRequest(SharePosterTarget target){
        super(target);
        setUseCacheIfNetError(false);
    }
}
