/*
 * Background task that loads one batch of requests through AdsFetcher.loadFromNetwork and, on the
 * main thread, sends each request's result to the storage handler's setCallback. Requests without
 * a dataKey or grouping expect a List; the others expect a Map and receive either the whole map or
 * the list under their dataKey.
 */
package com.valsaro.android.ads;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

/**
 * 批量加载数据并回调
 */
final class ConfigFetchTask extends AsyncTask<Object, Void, Object> {

    private AdsFetcher owner;
    private List requests;

    ConfigFetchTask(AdsFetcher adsFetcher, List list) {
        owner = adsFetcher;
        requests = list;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return owner.loadFromNetwork(requests);
    }

    @Override
    protected final void onPostExecute(Object o) {
        if (o == null) {
            return;
        }
        Map results = (Map) o;
        super.onPostExecute(results);

        for (Object item : requests) {
            AdsRequest request = (AdsRequest) item;
            Object result = results.get(request);
            // Non-requestable requests were parsed as plain arrays, so only a List result is
            // delivered for them.
            if (!request.isRequestable()) {
                if (result != null && result instanceof List) {
                    owner.storage.setCallback(new AdsResult(request.adId, (List) result, null));
                }
                continue;
            }

            if (result != null && result instanceof Map) {
                if (request.groupedResponse) {
                    owner.storage.setCallback(new AdsResult(request.adId, null, null, (Map) result));
                } else {
                    owner.storage.setCallback(new AdsResult(request.adId, (List) ((Map) result).get(request.dataKey), request.dataKey));
                }
            }
        }
    }
}
