/*
 * Request for the "minebex.module.member.real.name.template" API method, parsed into
 * OftenUserAddTipBean; it sets no request type, so the base class decides it.
 */
package com.valsaro.beishop.mine.settings.request

import com.valsaro.beishop.bdbase.BdBaseRequest
import com.valsaro.beishop.mine.settings.model.OftenUserAddTipBean

class AddNewUserTipRequest :BdBaseRequest<OftenUserAddTipBean>(){
 init {
     apiMethod = "minebex.module.member.real.name.template"
 }
}
