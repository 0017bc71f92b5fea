package com.torvilia.obm.analyse;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.AnalyseFactoryAdapter;
import com.valsaro.minebex.utils.LogUtils;

/**
 * Uploads analytics to the log host (its test path while the developer switch is on); events stored
 * with a location go to that location's path.
 */
public final class AnalyzeServiceImpl extends AnalyseFactoryAdapter {

    @Override
    protected String buildUrl(String hostUrl) {
        String url = LogUtils.uploadAnalyseDebug ? "http://log-api.example/api/test/analyse" : "http://log-api.example/api/analyse";
        // An empty hostUrl keeps the base path; otherwise it is appended, e.g. "vip" gives
        // ".../api/analyse/vip".
        return TextUtils.isEmpty(hostUrl) ? url : url + "/" + hostUrl;
    }
}
