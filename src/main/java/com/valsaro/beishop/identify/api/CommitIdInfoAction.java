/*
 * Turns a JSON certificate payload into a card-number verification request and passes the server
 * reply back to the caller. action hands its input to commmitIdinfo. That method parses
 * IdentityContent.content into a CertificateInfo and fills the request's entity parameters. It
 * then attaches a ResultCallback that relays success and completion to the ActionCallback, and
 * finally passes the request to ApiBlockChecker.checkBlocked.
 */
package com.valsaro.beishop.identify.api;

import android.text.TextUtils;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CertificateInfo;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.beishop.identify.api.model.IdentityContent;
import com.valsaro.beishop.identify.certificate.request.VerifyCardNumberRequest;

/**
 * 证件提交
 */

public class CommitIdInfoAction extends AbstractAction<IdentityContent> {

    @Override
    public void action(IdentityContent model, ActionCallback callback) {
        commmitIdinfo(model, callback);
    }

    public void commmitIdinfo(IdentityContent model, final ActionCallback callback) {

        // model.content must hold certificate JSON, because certificateInfo is used below with no
        // null check.
        final CertificateInfo certificateInfo = GsonUtils.fromJson4(model.content, CertificateInfo.class);

        VerifyCardNumberRequest request = new VerifyCardNumberRequest();
        String truename = certificateInfo.mName;
        request.mEntityParams.put("name", truename);
        // The number goes through SecurityUtils.desEncryptBase64 before it is sent, while the name
        // is sent as it is.
        String idcard = SecurityUtils.desEncryptBase64(certificateInfo.mNumber);
        request.mEntityParams.put("number", idcard);
        // Images are sent only as a pair, and both paths must be non-empty. They are joined front
        // first, so "f.jpg" and "b.jpg" give "f.jpg;b.jpg". Otherwise no imgs key is added.
        if (!TextUtils.isEmpty(certificateInfo.mFrontImg) && !TextUtils.isEmpty(certificateInfo.mBackImg)) {
            String img = certificateInfo.mFrontImg + ";" + certificateInfo.mBackImg;
            request.mEntityParams.put("imgs", img);
        }

        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(GsonUtils.toJson3((CommonData) object));
            }

            @Override
            public void onError(Exception exception) {
                // Failures go only to ErrorHandler, and the ActionCallback hears nothing about the
                // error here.
                ErrorHandler.handleError(exception);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });

        ApiBlockChecker.checkBlocked(request);
    }
}
