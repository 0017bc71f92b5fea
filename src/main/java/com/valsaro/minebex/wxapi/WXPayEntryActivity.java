/*
 * Receives WeChat OpenSDK callbacks. The SDK is set up with the app id, the launching intent goes
 * to handleIntent, and onResp closes the activity and then reports the payment outcome to
 * WXPayApi.
 */
package com.valsaro.minebex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.valsaro.minebex.trade.payapi.WXPayApi;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, Consts.getWxAppId());
        wxApi.registerApp(Consts.getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which is then dispatched like
        // the first one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only payment responses are logged, but every response type reaches the finish call
            // and the outcome report below.
            LogUtils.log("PayLog", String.format("wxpay response req:%s, errCode:%d, errStr:%s", JSON.toJSON(baseResp), baseResp.errCode, baseResp.errStr));
        }
        finish();
        // An errCode of 0 is reported as success, and any other value is reported as failure.
        if (baseResp.errCode == 0) {
            WXPayApi.getInstance().onPaySuccess("支付成功");
        } else {
            WXPayApi.getInstance().onPayFailed("支付123");
        }
    }
}
