/*
 * Builds the request that fetches the settings data as a SettingModel, and always sends a fixed
 * debug URL parameter.
 */
package com.valsaro.beishop.mine.settings.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.settings.model.SettingModel;

public class GetSettingInfoRequest extends BdBaseRequest<SettingModel> {

    public GetSettingInfoRequest() {
        setApiMethod("obm.app.setting.info.get");
        mUrlParams.put("debug", "debug");
    }
}
