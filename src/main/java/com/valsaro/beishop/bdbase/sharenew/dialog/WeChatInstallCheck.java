/*
 * Runs two seconds after a copy: it asks WeChat to open through the WeChat SDK and, if that call
 * returns true, closes the share dialog; otherwise it shows a not-installed toast and leaves the
 * dialog open.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.ToastUtils;
import com.minebex.common.share.util.ShareConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

final class WeChatInstallCheck implements Runnable {

    private LiveShareDialog dialog;

    WeChatInstallCheck(LiveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(MinebexApp.getApplication(), ShareConfig.getInstance().wxAppId);
        if (!wxapi.openWXApp()) {
            ToastUtils.show("您还没有安装微信！");
            return;
        }

        dialog.dismiss();
    }
}
