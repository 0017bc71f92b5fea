/*
 * Collects the ids held by NzIdCollector into a JSON array string and posts them as a form-encoded
 * request from a background AsyncTask, then empties the collector. flushPendingEvents builds the
 * payload on the calling thread and passes it to ReportTask, whose postEvents sends it through
 * NetRequest and NetClient. The collector's nzIds set is the shared state here: it is read and
 * then cleared on every flush.
 */
package com.valsaro.minebex.analyse;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.minebex.common.analyse.NzIdCollector;
import com.google.gson.JsonObject;
import com.valsaro.minebex.App;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 事件上报
 */
public class EventReporter {

    static String apiUrl = "http://log-api.example/api/nezha/logEvent";

    private static EventReporter instance;

    /**
     * 获取单例对象
     *
     * @return EventReporter
     */
    public static EventReporter getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the first check from each creating one.
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上报事件
     */
    public static void flushPendingEvents() {
        try {
            // Ids are sent only while LogUtils.isDebug is true; otherwise nothing is posted, but
            // the ids are still cleared below.
            if (LogUtils.isDebug) {
                String plannedToSendIds = null;
                List<JsonObject> ids = new ArrayList<>();
                Iterator<String> iterator = NzIdCollector.getInstance().nzIds.iterator();
                JsonObject idObject;
                while (iterator.hasNext()) {
                    idObject = new JsonObject();
                    idObject.addProperty("id", iterator.next());
                    ids.add(idObject);
                }
                // Each id becomes {"id": value}, so two ids give a string like
                // [{"id":"a"},{"id":"b"}]; with no ids the string stays null and the method
                // returns early.
                if (!ids.isEmpty()) {
                    plannedToSendIds = ids.toString();
                }

                if (TextUtils.isEmpty(plannedToSendIds)) {
                    return;
                }

                ReportTask task = new ReportTask();
                // The payload is already a String, so clearing the set below does not change what
                // the task sends, even if the clear runs first.
                task.execute(plannedToSendIds);
            }
        } catch (Exception e) {
        }
        // Also runs after a caught exception, so the same ids are never reported twice.
        NzIdCollector.getInstance().nzIds.clear();
    }

    static final class ReportTask extends AsyncTask<String, Void, Response> {

        @Override
        protected final Response doInBackground(String... params) {
            return postEvents(params);
        }

        private static Response postEvents(String... events) {
            Response response = null;
            try {
                Map<String, Object> bodyMap = new HashMap<>();
                // Only the first vararg is read.
                bodyMap.put("events", events[0]);
                bodyMap.put("platform", "android");
                NetRequest req = new NetRequest();
                req.url(apiUrl);
                req.addHeader("Content-Type", "application/x-www-form-urlencoded");
                req.addHeader("User-Agent",
                        "shop-android/" + DeviceInfo.getAppVersionName(App.getApplication()));
                req.type(NetRequest.RequestType.POST);
                req.body(bodyMap);
                // Any exception while the request is built or run is swallowed, and the task then
                // yields null.
                response = NetClient.execute4(req);
            } catch (Exception e) {
            }
            return response;
        }
    }

}
