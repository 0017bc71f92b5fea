/*
 * Receives WeChat's payment callback and forwards the result to a payment module looked up by
 * reflection. onCreate and onNewIntent both hand the current intent to the SDK, which calls back
 * onResp. onResp logs pay responses, calls onPaySuccess or onPayFailed on the module's getInstance
 * result, then finishes. The SDK handle is created in onCreate, reused by onNewIntent and detached
 * in onDestroy.
 */
package com.torvilia.obm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 微信支付结果的回调类
 */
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
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay-type responses are logged, but forwarding below runs for every response type.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.log("wxpaylog", String.format("wxpay response errCode:%d, errStr:%s", baseResp.errCode, baseResp.errStr));
        }
        try {
            // 支付模块可能不存在，通过反射通知支付结果
            Class clazz = Class.forName("com.valsaro.minebex.trade.payapi.WXPayApi");
            final Method getInstance = clazz.getMethod("getInstance", new Class[0]);
            final Method onPaySuccess = clazz.getMethod("onPaySuccess", new Class[]{String.class});
            final Method onPayFailed = clazz.getMethod("onPayFailed", new Class[]{String.class});
            // Any code other than ERR_OK, such as a user cancel, is reported as failure.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                onPayFailed.invoke(getInstance.invoke(null), "支付失败");
            } else {
                onPaySuccess.invoke(getInstance.invoke(null), "支付成功");
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
            // A missing module is skipped silently; a present module lacking these methods lands
            // here.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached after forwarding or any of the caught exceptions.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.detach();
        }
    }
}
