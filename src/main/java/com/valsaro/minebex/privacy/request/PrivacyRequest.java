/*
 * Builds a GET request for the client privacy configuration. The constructor fixes the request
 * type and API method, and getUrl puts together the query string on each call.
 */
package com.valsaro.minebex.privacy.request;

import android.content.Context;
import android.net.Uri;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.privacy.PrivacyCallback;
import com.valsaro.minebex.privacy.PrivacyFileUtil;
import com.valsaro.minebex.privacy.PrivacyManager;
import com.valsaro.minebex.privacy.bean.PrivacyBean;

public class PrivacyRequest extends BaseApiRequest<PrivacyBean> {
    public PrivacyRequest(Context context) {
        super(context);
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.member.privacy.client.get");
    }

    @Override
    public String getUrl() {
        // getUrl reads client info and the first-install flag fresh each time, so the URL follows
        // their current values.
        String clientInfo = PrivacyFileUtil.buildClientInfo();
        Uri.Builder uriBuilder = Uri.parse("https://api.mall.example/privacy/client").buildUpon();
        uriBuilder.appendQueryParameter("client_info", clientInfo)
                .appendQueryParameter("is_first", String.valueOf(PrivacyManager.isFirstInstall()));
        PrivacyCallback privacyCallback = PrivacyManager.getInstance().callback;
        // The preview parameter is added only when a callback is registered and reports preview
        // mode, so in that case it is always "true".
        if (privacyCallback != null && privacyCallback.isPreview()) {
            uriBuilder.appendQueryParameter("preview", String.valueOf(privacyCallback.isPreview()));
        }
        return uriBuilder.build().toString();
    }
}
