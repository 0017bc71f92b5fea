/*
 * Carries the cart count and the unread message count, each defaulting to zero when omitted.
 */
package com.torvilia.obm.model

import com.valsaro.minebex.model.MineBexBaseModel

class ObmUserQuantityModel(
        val cartNum: Int? = 0,
        val unreadMessageNum: Int? = 0
): MineBexBaseModel()
