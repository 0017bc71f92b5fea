/*
 * Packs the current session and client info into JSON, Base64-encodes it and stores it under the
 * X-SSR key of the caller's header map.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.Base64Utils;
import com.valsaro.minebex.utils.DeviceInfo;

import java.util.Map;

/**
 * 通过X-SSR头传递session和client info
 */
public class WebSSR extends MineBexBaseModel{

    @SerializedName("session")
    public String mSession;

    @SerializedName("client_info")
    public String mClientInfo;

    private WebSSR(String session, String clientInfo) {
        super();
        mSession = session;
        mClientInfo = clientInfo;
    }

    public static void setClientPipe(Map<String, String> info) {
        String session = BaseApiRequest.getConfig().getSession();
        String clientInfo = DeviceInfo.buildClientInfo(false);

        // The header is added only when both values are non-empty; otherwise the map is left
        // untouched, so any earlier X-SSR entry stays.
        if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(clientInfo)) {
            WebSSR webSSR = new WebSSR(session, clientInfo);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = webSSR.toJsonString().getBytes();

            info.put("X-SSR", Base64Utils.encode(bytes));
        }
    }

}
