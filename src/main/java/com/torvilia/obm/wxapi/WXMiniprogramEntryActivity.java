/*
 * Opens a WeChat mini program from a router link: it reads the mini program id, page path and
 * build type from the launching intent's extras, sends one launch request through the WeChat SDK
 * and closes itself.
 */
package com.torvilia.obm.wxapi;

import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.util.ShareConfig;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序通过路由打开的跳转页
 */
@Router(bundleName = "Compat", login = false, value = {"bb/base/miniprogram"})
public class WXMiniprogramEntryActivity extends BdBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app id here comes from the share configuration singleton, and the handle is used
        // only for this single request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().wxAppId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = HBRouter.getString(getIntent().getExtras(), "miniprogramid", ""); // 填小程序原始id
        req.path = HBRouter.getString(getIntent().getExtras(), "miniprogrampath", "");   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Each extra falls back to an empty string, so a missing or unknown type, for example
        // "beta", lands in the default branch and launches the release build.
        String type = HBRouter.getString(getIntent().getExtras(), "miniprogramtype", "");
        switch (type) {
            case "test":
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                break;
            case "preview":
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                break;
            case "release":
            default:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        }

        api.sendReq(req);

        // Finishes straight after sending, so this page never stays on screen and back navigation
        // does not return to it.
        finish();
    }

}
