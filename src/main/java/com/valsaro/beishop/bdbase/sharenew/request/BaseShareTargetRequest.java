/*
 * Configures an API request from a SharePosterTarget. The target's method names the API, and
 * requestType, or httpType as a fallback, picks GET or POST. The params become URL or body
 * parameters, with the current page's router added when one is known.
 */
package com.valsaro.beishop.bdbase.sharenew.request;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;

/**
 * @package com.valsaro.beishop.bdbase.sharenew.request
 */
public class BaseShareTargetRequest<T> extends BaseApiRequest<T> {

    public BaseShareTargetRequest(SharePosterTarget target){
        // A null target or an empty method leaves the request with no method, type or parameters
        // set.
        if(target == null || TextUtils.isEmpty(target.method))
            return;
        setApiMethod(target.method);

        // This writes httpType into the target itself, so later readers of the target see it too.
        if(target.requestType == null && target.httpType != null){
            target.requestType = target.httpType;
        }

        // Any type other than GET or POST, in any letter case, sets no type and attaches no
        // params.
        if(!TextUtils.isEmpty(target.requestType) && "GET".equalsIgnoreCase(target.requestType)){
            setRequestType(NetRequest.RequestType.GET);
            if(target.params != null){
                // The map is assigned, not copied, so adding router also writes into
                // target.params.
                mUrlParams = target.params;
                if(PageSessionManager.getInstance() != null && PageSessionManager.getInstance().currentPage!=null
                        && !TextUtils.isEmpty(PageSessionManager.getInstance().currentPage.router)){
                    mUrlParams.put("router",PageSessionManager.getInstance().currentPage.router);
                }
            }
        }else if(!TextUtils.isEmpty(target.requestType) && "POST".equalsIgnoreCase(target.requestType)){
            setRequestType(NetRequest.RequestType.POST);
            if(target.params != null){
                mEntityParams = target.params;
                if(PageSessionManager.getInstance() != null && PageSessionManager.getInstance().currentPage!=null
                        && !TextUtils.isEmpty(PageSessionManager.getInstance().currentPage.router)){
                    mEntityParams.put("router",PageSessionManager.getInstance().currentPage.router);
                }
            }
        }
    }
}
