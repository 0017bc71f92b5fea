/*
 * Turns a WeChat authorization answer carried by a ShareEvent into a bind request and reports the
 * outcome to a WechatBindView. The view supplies the security and access-type parameters and shows
 * or hides loading. bindListener passes the reply back through onBindResult and hides loading in
 * onComplete. bindRequest is kept between events, so a new request is built only when none is
 * running.
 */
package com.valsaro.beishop.mine.bindwechat;

import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;
import com.valsaro.beishop.mine.bindwechat.request.WechatBindRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WechatBindPresenter {
    WechatBindView view;
    private WechatBindRequest bindRequest;

    public WechatBindPresenter(WechatBindView view) {
        this.view = view;
    }

    public final void onEventReceived(ShareEvent event) {
        // Only events of type 2 with a bundle are handled; the bundle is turned into the SDK's
        // SendAuth response to read its error code and auth code.
        if (event.type == 2 && event.bundle != null) {
            final SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = resp.code;

                // A second successful answer that arrives while the previous request is unfinished
                // is dropped, so at most one bind request is in flight.
                if (bindRequest == null || bindRequest.isFinished) {
                    bindRequest = new WechatBindRequest();
                    WechatBindRequest request = bindRequest.setOauthCode(code);
                    request.mEntityParams.put("oauth_type", 2);

                    String oathSecurity = view.getOathSecurity();
                    request.mEntityParams.put("oath_security", oathSecurity);

                    String oauthAccessType = view.getOauthAccessType();
                    request.mEntityParams.put("oauth_access_type", oauthAccessType);

                    request.setRequestListener(bindListener);
                    ApiBlockChecker.checkBlocked(bindRequest);
                    view.showLoading("正在加载...");
                }
            } else {
                // Unsupported and user-cancel answers each get their own toast; any other error
                // shows nothing, and loading is hidden in every failure case.
                if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                    ToastUtils.showToast(R.string.mine_login_not_support);

                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    ToastUtils.showToast(R.string.mine_cancel_weixin_login);
                }
                view.hideLoading();
            }
        }
    }

    private SimpleListener<WechatBindData> bindListener = new SimpleListener<WechatBindData>() {
        @Override
        public final void onSuccess(WechatBindData result) {
            if (view != null) {
                view.onBindResult(result);
            }
        }

        @Override
        public final void onComplete() {
            super.onComplete();
            if (view != null) {
                view.hideLoading();
            }
        }

        @Override
        public final void onError(Exception e) {
            // Errors go only to ErrorHandler; the view is not told here, so onBindResult is not
            // called for them.
            ErrorHandler.handleError(e);
        }
    };
}
