/*
 * Callbacks and parameter getters the activity provides to WechatBindPresenter during a WeChat
 * bind.
 */
package com.valsaro.beishop.mine.bindwechat;

import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;

public interface WechatBindView {
    void onBindResult(WechatBindData result);

    void hideLoading();

    void showLoading(String err);

    String getOathSecurity();

    String getOauthAccessType();
}
