/*
 * Acts as the code checker named "101": when error data carries a target, it turns that target
 * into an Ads object and opens it through AdRouter.
 */
package com.valsaro.minebex.compat;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.validate.CodeChecker;
import com.valsaro.minebex.utils.ad.AdRouter;

public final class ErrorAdHandler implements CodeChecker {

    @Override
    public final String getName() {
        return "101";
    }

    @Override
    public final boolean check(CodeData codeData, Context context) {
        // Any null link or an empty target returns false and opens nothing; true is returned only
        // after a route was opened.
        if (codeData != null && codeData.mErrorData != null && !TextUtils.isEmpty(codeData.mErrorData.mTarget)) {
            Ads ads = new Ads();
            ads.target = codeData.mErrorData.mTarget;
            AdRouter.open(ads, context);
            return true;
        }
        return false;
    }
}
