/*
 * Supplies the privacy policy HTML for HtmlLoadTask. It prefers the cached copy on disk and falls
 * back to the agreement.html asset bundled with the app.
 */
package com.valsaro.minebex.privacy.agreement;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.privacy.PrivacyFileUtil;

import java.io.File;

public final class PrivacyAgreementTask extends HtmlLoadTask {

    public PrivacyAgreementTask(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected final String loadHtml() {
        String html = null;
        try {
            String cachePath = PrivacyFileUtil.getPrivacyPolicyCachePath();
            File cache = new File(cachePath);
            if (cache.exists()) {
                html = PrivacyFileUtil.readFileText(cachePath);
            } else {
                html = PrivacyFileUtil.readAssetText(MinebexApp.getApplication(), "agreement.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

}
