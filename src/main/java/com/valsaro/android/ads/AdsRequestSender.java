package com.valsaro.android.ads;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a batch of ad requests again; results come back through the fetcher's callbacks.
 */
public final class AdsRequestSender {

    public static void send(List<AdsRequest> requests) {
        if (requests == null || requests.isEmpty()) {
            return;
        }
        // The list is copied, so later changes by the caller do not alter this batch; tasks run on
        // the shared parallel pool.
        new ConfigFetchTask(AdsFetcher.getInstance(), new ArrayList<>(requests))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
