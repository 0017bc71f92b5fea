/*
 * Builds a blocking request for the app system config module and returns the parsed body string.
 * The result is null when the server reports no change, the call fails or the body cannot be read.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Response;

/**
 * 配置项请求类
 */
public class ConfigStringRequest extends BaseApiRequest<String> {

    /**
     * Endpoint and module key come from static constants of the app-level MinebexConfig, so every
     * instance asks for the same module.
     */
    public ConfigStringRequest() {
        setApiMethod(MinebexConfig.appConfigApi);
        mUrlParams.put("module", MinebexConfig.appSystemConfigKey);
    }


    @Deprecated
    private String requestConfigString() {
        Response response = NetClient.execute4(this);
        String result = null;
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    // A 304 means the server copy is unchanged, so result stays null; a response
                    // with no network part is skipped the same way.
                    if (response.networkResponse() != null && response.networkResponse().code() != 304) {
                        // The etag is stored encrypted only after a body was parsed, and an empty
                        // header is not saved.
                        String etag = response.networkResponse().header("Minebex-Etag", "");
                        if (response.body() != null) {
                            // string() reads the whole body and closes it.
                            result = jsonParse(response.body().string());
                            if (!TextUtils.isEmpty(etag))
                                PreferenceUtils.putEncryptedString(MinebexApp.getApplication()
                                        .getApplicationContext(), "Minebex-Etag", etag);
                        }
                    }
                } catch (IOException e) {
                    // On a read failure the response is closed here and null is returned.
                    e.printStackTrace();
                    if (response.body() != null)
                        response.close();
                }
            }else {
                if (response.body() != null)
                    response.close();
            }
        }
        return result;
    }

    @Override
    @Deprecated
    public String execute() {
        return requestConfigString();
    }
}
