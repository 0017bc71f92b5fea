/*
 * Declares a request type for a SharePosterTarget, typed to CommonData, with nothing added to
 * BaseShareTargetRequest.
 */
package com.torvilia.obm.material.home.request

import com.valsaro.minebex.model.CommonData
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget
import com.valsaro.beishop.bdbase.sharenew.request.BaseShareTargetRequest

class ShareAddCountRequest(target: SharePosterTarget): BaseShareTargetRequest<CommonData>(target)
