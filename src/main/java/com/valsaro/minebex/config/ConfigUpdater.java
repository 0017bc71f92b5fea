/*
 * Polls the server for the app configuration on a repeating task and hands new text to
 * ConfigManager2. The constructor reads the polling interval from the configuration present at
 * that moment and builds the task, and schedulePolling must be called to start it. Each run sends
 * the stored ETag; on a changed response it saves both the config and the new ETag, and the
 * fetched flag records whether the latest attempt got a usable answer. After every run, the hotfix
 * string from the current configuration is passed to the patch loader.
 */
package com.valsaro.minebex.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.minebex.log.MinebexLogger;
import com.valsaro.android.hbpatch.app.PatchLoader;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.TaskScheduler;
import com.tencent.tinker.lib.util.TinkerLog;

import okhttp3.Response;

/**
 * 配置更新器
 */
public final class ConfigUpdater {
    /** 是否已经拉取到最新的配置 */
    boolean fetched = false;
    /**
     * Request of the latest run; a new run finishes one that is still in progress before replacing
     * it.
     */
    BaseApiRequest request;
    /**
     * Built once in the constructor, so later changes to the polling interval in the config do not
     * affect it.
     */
    private TaskScheduler.ScheduledTask pollTask = null;

    /**
     * The interval is in seconds, taken from the polling pull entry with a default of 600; for
     * example, an interval of 300 gives 300000 ms. A value of 0 or less is used as given.
     */
    private ConfigUpdater() {
        int polling = 600;
        if (ConfigManager2.getInstance().getConfigPullInfo("polling") != null) {
            polling = ConfigManager2.getInstance().getConfigPullInfo("polling").interval;
        }
        int pollInterval = polling * 1000;

        pollTask = new TaskScheduler.ScheduledTask("ConfigManagerTask", new Runnable() {
            @Override
            public void run() {
                try {
                    // doInBackground does not read the argument. Failures to start the task are
                    // logged, not rethrown.
                    new ConfigFetchTask().execute(new Object());
                } catch (Exception e) {
                    LogUtils.logError("ConfigUtils.configManager task err", e);
                }
            }
        }, pollInterval, 60 * 1000, true, false);
    }

    /**
     * The holder's static field is created when InstanceHolder is first initialized, which the JVM
     * does once and thread-safely, so the constructor and its ConfigManager2 read run on the first
     * call.
     */
    public static ConfigUpdater getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Nothing polls until this is called.
     */
    public void schedulePolling() {
        TaskScheduler.getInstance().schedule(pollTask);
    }

    /**
     * True after a 304 or a successful parse. It is set false only when handling the response
     * throws, so a null response or a non-success code keeps the previous value.
     */
    public synchronized boolean isFetched() {
        return fetched;
    }

    final class ConfigFetchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            if (request != null && !request.isFinished) {
                request.finish();
            }
            request = new ConfigStringRequest();
            // The stored ETag is sent as the beibeietag parameter, and a 304 reply is then treated
            // as an unchanged config.
            String eTag = NamedPreferenceUtils.getEncryptedString(MinebexApp.getApplication(),
                    "com.valsaro.minebex.config.HBConfigManager.config", "Minebex-Etag");

            if (!TextUtils.isEmpty(eTag)) {
                ((ConfigStringRequest) request).mUrlParams.put("beibeietag", eTag);
            }
            Response response = NetClient.execute4(request);
            if (response != null) {
                try {
                    // 配置未修改
                    if (response.code() == 304) {
                        fetched = true;
                        if (response.body() != null) {
                            response.close();
                        }
                        // The early return skips the call at the end of the method, so image
                        // loader setup is done here as well.
                        CommonUtil.initImageLoaderConfig();
                        return null;
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body and closes it, so this path needs no
                        // explicit close.
                        JSONObject json = JSON.parseObject(response.body().string());
                        // Only the appSystemConfigKey field is kept. If it is absent, null reaches
                        // saveConfig, which stores it without replacing the instance.
                        String config = json.getString(MinebexConfig.appSystemConfigKey);
                        ConfigManager2.saveConfig(config);

                        // The ETag is stored only after the config is saved, so a save that throws
                        // leaves the old ETag in place.
                        String minebexTag = response.header("Minebex-Etag", "");
                        if (!TextUtils.isEmpty(minebexTag)) {
                            NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(),
                                    "com.valsaro.minebex.config.HBConfigManager.config", "Minebex-Etag", minebexTag);
                        }
                        fetched = true;
                    } else {
                        if (response.body() != null) {
                            response.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MinebexLogger.getLogger("ConfigInfo").e(
                            "ConfigManagerTask ConfigStringRequest " + e.getMessage());
                    fetched = false;
                    if (response.body() != null) {
                        response.close();
                    }
                }
            }
            // Runs after null responses, successes and failures alike.
            CommonUtil.initImageLoaderConfig();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ConfigManager2 configManager = ConfigManager2.getInstance();
            String hotfix = "";
            if (configManager.config != null) {
                String hotfixConfig = configManager.config.mHotfixConfig;
                if (!TextUtils.isEmpty(hotfixConfig)) {
                    hotfix = hotfixConfig;
                }
            }

            TinkerLog.i("Tinker.Home", "application hotfix: " + hotfix);
            if (!TextUtils.isEmpty(hotfix)) {
                TinkerLog.i("Tinker.Home: ", Thread.currentThread().getName());
                PatchLoader.load(true, hotfix);
            }

        }
    }

    /**
     * Lazy holder for the singleton; see getInstance above.
     */
    public static final class InstanceHolder {

        public static ConfigUpdater getInstance() {
            return instance;
        }

        private static ConfigUpdater instance = new ConfigUpdater();
    }
}
