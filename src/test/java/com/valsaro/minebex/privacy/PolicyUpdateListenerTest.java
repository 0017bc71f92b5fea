package com.valsaro.minebex.privacy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.valsaro.minebex.privacy.activity.PrivacyWebViewActivity;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A fetched privacy policy asks for consent again only when a protocol's version changed. */
@RunWith(RobolectricTestRunner.class)
public class PolicyUpdateListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String policy(String privacyVersion, String privacyMd5, String agreementVersion) {
        return "{\"privacyDialogUpdate\":{\"md5\":\"d\"},\"privacyWord\":{\"version\":\"" + privacyVersion
                + "\",\"md5\":\"" + privacyMd5 + "\"},\"userAgreement\":{\"version\":\"" + agreementVersion + "\"}}";
    }

    /** Whether the next start shows the dialog after the fetch brought {@code fetched} over {@code last}. */
    private boolean asksAgain(String last, String fetched) {
        PreferenceUtils.putBoolean(app, "HBSDK_KEY_NEED_SHOW_DIALOG", false);
        PrivacyManager manager = PrivacyManager.getInstance();
        manager.policy = last == null ? null : GsonUtils.fromJson4(last, PrivacyPolicy.class);
        new PolicyUpdateListener(manager).onPolicyLoaded(GsonUtils.fromJson4("{\"success\":true,\"data\":" + fetched + "}", PrivacyBean.class));
        return PreferenceUtils.getBooleanOrDefault(app, "HBSDK_KEY_NEED_SHOW_DIALOG", false);
    }

    @Test
    public void versionChangesAskAgain() {
        assertTrue(asksAgain(null, policy("1", "a", "1")));
        assertTrue(asksAgain(policy("1", "a", "1"), policy("2", "a", "1")));
        assertTrue(asksAgain(policy("1", "a", "1"), policy("1", "a", "2")));
        // a new md5 alone refreshes the stored policy and files, without asking
        assertFalse(asksAgain(policy("1", "a", "1"), policy("1", "b", "1")));
        // the agreement's version counts only once one was known
        assertFalse(asksAgain(policy("1", "a", ""), policy("1", "a", "2")));
    }

    /** A stored policy without the page's address closes the policy page instead of loading it again and again. */
    @Test
    public void aPolicyWithoutThePagesAddressClosesThePage() {
        PrivacyManager manager = PrivacyManager.getInstance();
        PrivacyPolicy before = manager.policy;
        PreferenceUtils.putEncryptedString(app, "HBSDK_KEY_PRIVACY_POLICY", policy("1", "a", "1"));
        manager.policy = null;
        try {
            Intent intent = new Intent(app, PrivacyWebViewActivity.class).putExtra("router_target", "hb/base/privacy_policy");
            Activity page = Robolectric.buildActivity(PrivacyWebViewActivity.class, intent).setup().get();
            for (long end = System.currentTimeMillis() + 5000; !page.isFinishing() && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            assertTrue(page.isFinishing());
        } finally {
            PreferenceUtils.removePreference(app, "HBSDK_KEY_PRIVACY_POLICY");
            manager.policy = before;
        }
    }
}
