package com.valsaro.beishop.bdbase.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.ErrorData;

/**
 * A verification the server names a page for is opened there over the current screen; any other
 * is left to the default verify dialog.
 */
public final class VerifyErrorInterceptor implements BaseApiRequest.ErrorInterceptor {

    private static final VerifyErrorInterceptor INSTANCE = new VerifyErrorInterceptor();

    public static VerifyErrorInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean intercept(ErrorData errorData) {
        Activity activity = MinebexApp.getCurrentActivity();
        // Returning false leaves the error to the default dialog when there is no error, no screen
        // to open over, or no target page.
        if (errorData == null || activity == null || TextUtils.isEmpty(errorData.mTarget)) {
            return false;
        }
        // The router's result decides, so a target it cannot open also falls back to the dialog.
        return UrlRouter.open(activity, errorData.mTarget);
    }
}
