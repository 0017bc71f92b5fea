/*
 * Builds a POST request that sets one setting, identified by biz_type. The new value is added
 * through setBizValue, and both go into the entity params as strings.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.minebex.model.SettingInfoSetModel;

/**
 * 功能：设置项开关状态request
 *
 */

public class CommonSettingSwitchStatusRequest extends BdBaseRequest<SettingInfoSetModel> {

    public CommonSettingSwitchStatusRequest(int bizType) {
        setApiMethod("beidian.setting.info.set");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("biz_type", String.valueOf(bizType));
    }

    /**
     * Returns the same request so the value can be chained onto the constructor call before
     * sending.
     */
    public final CommonSettingSwitchStatusRequest setBizValue(int bizValue) {
        mEntityParams.put("biz_value", String.valueOf(bizValue));
        return this;
    }

}
