package com.valsaro.minebex.pay.model

import com.valsaro.minebex.model.MineBexBaseModel

/**
 * 支付页佣金和双增重复提示数据
 */
data class CommissionDoubleTipData(
        var title: String?,
        var contents: String?,
        var btnDesc:String?
) : MineBexBaseModel()
