/*
 * Supplies the user agreement HTML for HtmlLoadTask. It prefers the cached copy on disk and falls
 * back to the bundled user_agreement.html asset.
 */
package com.valsaro.minebex.privacy.agreement;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.PrivacyFileUtil;

import java.io.File;

public final class UserAgreementTask extends HtmlLoadTask {

    public UserAgreementTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected final String loadHtml() {
        String html = null;
        try {
            String cachePath = PrivacyFileUtil.getUserAgreementCachePath();
            File cache = new File(cachePath);
            if (cache.exists()) {
                html = PrivacyFileUtil.readFileText(cachePath);
            } else {
                html = PrivacyFileUtil.readAssetText(MinebexApp.getApplication(), "user_agreement.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

}
