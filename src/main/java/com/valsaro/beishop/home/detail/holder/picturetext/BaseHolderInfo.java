package com.valsaro.beishop.home.detail.holder.picturetext;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * details：详情holder数据基类
 */

public class BaseHolderInfo extends MineBexBaseModel {
}
