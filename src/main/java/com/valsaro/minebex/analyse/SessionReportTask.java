/*
 * Runnable that reports a batch of pages. For a non-empty list it sends one "session" event
 * holding each page's model and the runtime's maximum heap size. Above API level 16 it then
 * serializes one FPS model per page with Gson and dispatches the JSON as "FpsInfo".
 */
package com.valsaro.minebex.analyse;

import android.os.Build;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SessionReportTask implements Runnable {

    private PageSessionManager owner;
    private List pages;
    private List<PageInfo> sessionPages;

    SessionReportTask(PageSessionManager sessionManager, List pages) {
        owner = sessionManager;
        this.pages = pages;
        // Both fields refer to the same list; iterating it as PageInfo fails on any element of
        // another type.
        sessionPages = pages;
    }

    /**
     * 上报会话页面数据及FPS信息
     */
    @Override
    public final void run() {
        if (null != sessionPages && sessionPages.size() > 0) {
            ArrayList<PageInfo.PageModel> sessionModels = new ArrayList<>();
            List<PageInfo.FpsModel> fpsModels = new ArrayList<PageInfo.FpsModel>();
            for (PageInfo page : sessionPages) {
                fpsModels.add(new PageInfo.FpsModel(page));
                PageInfo.PageModel sessionModel = page.toModel();

                // A page whose toModel gives null is left out of the session list but still gets
                // an FPS model.
                if (null != sessionModel) {
                    sessionModels.add(sessionModel);
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("sesssion", sessionModels);
            params.put("maxmem" , Runtime.getRuntime().maxMemory());
            // The event goes to the "big_data_2" location with the models under the key
            // "sesssion".
            AnalyseManager2.getTracker().onEventWithLocation("session", params, "big_data_2");

            // A strict comparison, so API level 16 itself is excluded.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                String json = new Gson().toJson(fpsModels);
                EventDispatcher.getInstance().dispatch("FpsInfo", json);
            }
        }
    }

}
