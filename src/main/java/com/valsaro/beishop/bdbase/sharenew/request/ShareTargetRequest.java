/*
 * Fetches a SharePosterInfo for a share channel; BaseShareTargetRequest does all of the setup from
 * the given target.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

/**
 * 分享渠道请求数据获取API接口
 */
public class ShareTargetRequest extends BaseShareTargetRequest<SharePosterInfo> {

    public ShareTargetRequest(SharePosterTarget target){
        super(target);
    }
}
