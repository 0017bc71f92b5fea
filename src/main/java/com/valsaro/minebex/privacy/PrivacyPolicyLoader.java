/*
 * Fetches the privacy policy over the network and reports to a PrivacyPolicyListener. onStart runs
 * synchronously before the request is sent. onPolicyLoaded runs only for a non-null, successful
 * PrivacyBean. onFinish runs after every success or error callback.
 */
package com.valsaro.minebex.privacy;

import android.content.Context;

import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.request.PrivacyRequest;

/**
 * Desc：协议loader，负责请求网络数据
 */
public final class PrivacyPolicyLoader {

    private PrivacyRequest request;
    @SuppressWarnings("unused")
    public boolean loading = false;

    public PrivacyPolicyLoader() {
        loading = false;
    }

    public void fetch(Context context, final PrivacyPolicyListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // An unfinished request from an earlier fetch on this same loader is finished before being
        // replaced.
        if (request != null && !request.isFinished) {
            request.finish();
        }

        request = new PrivacyRequest(context);
        request.setRequestListener(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                PrivacyBean result = (PrivacyBean) o;
                if (result != null && result.isSuccess() && listener != null) {
                    listener.onPolicyLoaded(result);
                }

                // onFinish follows onPolicyLoaded, so listeners see it last, even when the result
                // was rejected.
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onComplete() {
            }
        });

        // The request is enqueued asynchronously, so fetch returns before any listener method
        // except onStart has run.
        NetClient.enqueue2(request);
    }

    public interface PrivacyPolicyListener {

        /**
         * 开始下载
         */
        void onStart();

        /**
         * 下载成功后，返回给上层
         */
        void onPolicyLoaded(PrivacyBean policy);

        /**
         * 无论成功失败，下载结束后执行
         */
        void onFinish();
    }
}
