/*
 * Keeps the signed-in account in static fields, loading the session id and the user record lazily
 * from encrypted preferences and caching them in memory. Login changes and logout are broadcast on
 * the default EventBus as UserLoginEvent and UserLogoutEvent. saveUserInfo persists the user as
 * JSON, reloads all ads when the user tag changes, and, unless push is closed, binds a push alias
 * derived from the uid. logout empties the caches before removing both preference entries, so the
 * next read falls back to an empty user.
 */
package com.valsaro.minebex.account;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.uranus.UranusPush;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public final class AccountManager {

    private static boolean loggedIn = false;
    private static boolean sessionChecked = false;
    private static MinebexUserInfo currentUser;
    private static String sessionId = "";

    static {
        new HashMap<String, String>() {
            {
                put("UID", "uid");

            }
        };
    }

    /**
     * Re-broadcasts the login event without marking a first login, which also resets the in-memory
     * logged-in flag to false.
     */
    public static void refreshLoginState() {
        onLoginChanged(false);
    }

    public static void onLoginChanged(boolean isFirstLogin) {
        Application application = MinebexApp.getApplication();
        // Only a first login records history_login, so repeated refreshes leave the stored marker
        // untouched.
        if (isFirstLogin) {
            PreferenceUtils.putInt(application, "history_login", 1);
        }
        EventBus.getDefault().post(new UserLoginEvent());
        setLoggedInFlag(isFirstLogin);
    }

    /**
     * @return true if logged in
     */
    public static boolean hasSession() {
        // Re-reads the stored session whenever it was never checked or the cached id is empty, so
        // a session saved after an earlier miss is picked up on the next call.
        if (!sessionChecked || TextUtils.isEmpty(sessionId)) {
            sessionId = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
            sessionChecked = !TextUtils.equals(sessionId, "");
        }

        return sessionChecked;
    }

    public static void saveUserInfo(MinebexUserInfo user) {
        Application application = MinebexApp.getApplication();
        // Taken before currentUser is replaced so that its tag can be compared with the incoming
        // user's tag below; a null argument leaves the cached user in place and skips persistence.
        MinebexUserInfo lastUser = getUserInfo();
        boolean hasOldInfo = lastUser != null;
        if (user != null) {
            currentUser = user;
            PreferenceUtils.putEncryptedString(application, "minebex_pref_user", user.toJsonString());

        }

        if (!hasOldInfo || (user != null && user.mUserTag != lastUser.mUserTag)) {
            MineBexAdsManager.getInstance().loadAds2(MineBexAdsManager.AdsType.All);
        }

        if (!PreferenceUtils.isPushClosed(application)) {

            String pushKey = null;
            MinebexUserInfo userInfo = getUserInfo();
            // With no real uid the key stays null and no alias is bound.
            if (userInfo != null && userInfo.mUId != 0) {
                // Example: uid 12345 is hashed as the string "12345", wrapped between two
                // constants, and the combined string is hashed again to form the alias.
                String uid = String.valueOf(userInfo.mUId);
                StringBuilder sb = new StringBuilder();
                sb.append(Consts.nativeKeyFive);
                sb.append(SecurityUtils.md5Hex(uid, true));
                sb.append(Consts.nativeKeySix);
                pushKey = SecurityUtils.md5Hex(sb.toString(), true);
            }

            UranusPush.bindAlias(application, pushKey);
        }
    }

    private static boolean setLoggedInFlag(boolean flag) {
        boolean oldFlag = loggedIn;
        loggedIn = flag;
        return oldFlag;
    }

    /**
     * Never returns null: when nothing is stored or parsing yields null, an empty instance with
     * uid 0 is cached and returned, and preferences are not read again until logout clears the
     * cache.
     */
    public static MinebexUserInfo getUserInfo() {
        if (currentUser == null) {
            String json = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_user");
            currentUser = GsonUtils.fromJson4(json, MinebexUserInfo.class);
            if (currentUser == null) {
                currentUser = new MinebexUserInfo();
            }
        }

        return currentUser;
    }

    public static MinebexUserInfo getUser() {
        return getUserInfo();
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
        }
        return sessionId;
    }

    public static void logout() {
        sessionChecked = false;
        sessionId = "";
        // Clearing the cache before the preference removals and the event means a subscriber
        // calling getUserInfo gets a fresh empty user rather than the old one.
        currentUser = null;
        PreferenceUtils.removePreference(MinebexApp.getApplication(), "minebex_pref_session");
        PreferenceUtils.removePreference(MinebexApp.getApplication(), "minebex_pref_user");
        EventBus.getDefault().post(new UserLogoutEvent());

    }

    public static int getGuideAgentAge() {

        final String key = "guide_agent_age";
        return PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), key, 0);
    }
}
