// Stand-in for the GY one-click-login SDK (not served): its China Mobile token request.
package com.g.gysdk.util;

import android.content.Context;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;

public class TokenFetcher {
    public static void requestToken(Context context, String appId, String appKey, TokenListener listener) {
        AuthnHelper.getInstance(context).loginAuth(appId, appKey, listener);
    }
}
