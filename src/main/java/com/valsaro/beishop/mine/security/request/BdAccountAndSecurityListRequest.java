package com.valsaro.beishop.mine.security.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.mine.settings.model.SettingModel;

/**
 * Rows of the account and security page, in the same shape as the settings list.
 */
public class BdAccountAndSecurityListRequest extends BdBaseRequest<SettingModel> {

    /**
     * The reply is parsed as SettingModel, the same shape as the settings list.
     */
    public BdAccountAndSecurityListRequest() {
        setApiMethod("obm.app.account.security.info.get");
    }
}
