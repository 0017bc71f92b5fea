/*
 * Supplies the home page tab list in two ways: getHomeTabs reads it straight from HomeConfig, and
 * HomeTabCallback handles a fetched HomeTabModel. When the fetched data is non-empty, the callback
 * serializes the model and logs it next to the cached copy. It then notifies the manager's
 * listener and writes the JSON to encrypted preferences under a key chosen by user type. The
 * callback reads the listener from its enclosing manager at call time, so a listener set after the
 * callback is created still receives updates.
 */
package com.valsaro.beishop.home.home;

import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.HomeConfig;
import com.valsaro.beishop.home.home.model.HomeTabModel;
import com.valsaro.beishop.home.home.model.MartTab;

import java.util.List;

public final class HomeTabManager {

    public HomeTabListener listener;

    /**
     * 从配置中获取首页Tab列表
     */
    public static List<MartTab> getHomeTabs() {
        HomeConfig homeConfig = ConfigManager.getInstance().getConfig(HomeConfig.class);
        return homeConfig.getMartTabs();
    }

    public interface HomeTabListener {
        void homeTabUpdate(List<MartTab> martTabs);
    }

    public final class HomeTabCallback implements ResultCallback {

        private HomeTabManager manager;

        private HomeTabCallback() {
            manager = HomeTabManager.this;
        }

        @Override
        public final void onSuccess(Object result) {
            HomeTabModel model = (HomeTabModel) result;
            // A null model, null data or an empty list is ignored: the listener is not told and
            // the cached copy is left unchanged.
            if (model == null || model.data == null || model.data.size() <= 0) {
                return;
            }
            String jsonStr = GsonUtils.toJson3(model);
            if (!TextUtils.isEmpty(jsonStr)) {
                LogUtils.log("HomeTabManager", "当前数据: " + jsonStr);
                // The key is home_tab_data_seller unless isPlainUserLegacy is true, in which case
                // it is home_tab_data_buyer. The write below makes the same choice, so the log
                // reads the entry that is about to be replaced.
                LogUtils.log("HomeTabManager", "本地缓存数据: " + NamedPreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "home_tab", !LoginTypeManager.isPlainUserLegacy() ? "home_tab_data_seller" : "home_tab_data_buyer"));
                if (manager.listener != null) {
                    manager.listener.homeTabUpdate(model.data);
                }
                // The cache is written only after the listener has run, and only when the
                // serialized JSON is non-empty.
                NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "home_tab", !LoginTypeManager.isPlainUserLegacy() ? "home_tab_data_seller" : "home_tab_data_buyer", jsonStr);
            }
        }

        @Override
        public final void onError(Exception e) {
        }

        @Override
        public final void onComplete() {
        }
    }

}
