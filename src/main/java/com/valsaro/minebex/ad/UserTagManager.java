/*
 * Keeps the user's tag and reloads all ads when user or special-model events arrive on the main
 * thread. Login and special-model events both queue a background tag fetch and start an immediate
 * full ads reload; logout reloads ads without fetching. A fetched tag goes into the field and into
 * preferences under "user_tag". getUserTag reads preferences first and starts a fetch only when
 * nothing is stored. No event is received until register has been called.
 */
package com.valsaro.minebex.ad;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.MineBexUserTag;
import com.valsaro.minebex.account.UserLoginEvent;
import com.valsaro.minebex.account.UserLogoutEvent;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.model2.SpecialModel;
import com.valsaro.minebex.model.net.request.GetUserTagRequest;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 管理所有 userTag 相关
 */
public final class UserTagManager {

    private static UserTagManager instance = null;

    private UserTagManager() {
    }

    /**
     * Synchronizing the whole accessor keeps two threads from creating separate instances.
     */
    public static synchronized UserTagManager getInstance() {
        if (instance == null) {
            instance = new UserTagManager();
        }
        return instance;
    }

    public synchronized void register() {
        // The isRegistered guard makes repeated register calls harmless, since EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean requesting = false;

    public void onEventMainThread(SpecialModel specialResult) {
        refreshAds();
    }

    public void onEventMainThread(UserLoginEvent event) {
        refreshAds();
    }

    public void onEventMainThread(UserLogoutEvent event) {
        MineBexAdsManager.getInstance().loadAds2(MineBexAdsManager.AdsType.All);
    }

    int userTag;

    private void fetchUserTag() {
        if (requesting) {
            return;
        }
        // The request runs on the bounded pool, so the caller returns at once and the new tag
        // appears only after the request finishes.
        ThreadPools.getBoundedExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        final GetUserTagRequest request = new GetUserTagRequest();
                        MineBexUserTag userTag = null;
                        // A failed request leaves both the field and the stored preference
                        // unchanged.
                        try {
                            userTag = request.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (userTag != null) {
                            UserTagManager.this.userTag = userTag.mUserTag;
                            PreferenceUtils.putInt(MinebexApp.getApplication(), "user_tag", userTag.mUserTag);
                        }
                    }
                });
    }

    private void refreshAds() {
        fetchUserTag();
        // The reload starts right after the fetch is queued, so it does not wait for the new tag.
        MineBexAdsManager.getInstance().loadAds2(MineBexAdsManager.AdsType.All);

    }

    public int getUserTag() {
        // Preferences are read on every call and overwrite the field, with -1 meaning that no tag
        // is stored.
        userTag = PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "user_tag", -1);
        if (userTag == -1) {
            fetchUserTag();
        }
        // Callers never see -1. With nothing stored, a background fetch starts and 0 is returned
        // for now, and a later call returns the fetched tag once it is saved.
        return userTag == -1 ? 0 : userTag;
    }
}
