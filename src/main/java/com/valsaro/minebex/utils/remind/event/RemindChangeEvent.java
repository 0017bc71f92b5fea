package com.valsaro.minebex.utils.remind.event;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 提醒数据改变时发布的事件
 */
public class RemindChangeEvent extends MineBexBaseModel{
}
