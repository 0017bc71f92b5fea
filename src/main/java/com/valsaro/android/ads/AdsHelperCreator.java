/*
 * Abstract factory that AdsFetcher's constructor reads once to get its context, storage handler,
 * network marker, data source, optional string transformer and optional executor provider. The two
 * optional getters return null by default, which means no disk encoding and a built-in thread
 * pool.
 */
package com.valsaro.android.ads;

import android.app.Application;
import android.content.Context;

import com.valsaro.android.ads.api.AdsHandler;
import com.valsaro.android.ads.api.AdsListProvider;
import com.valsaro.android.ads.api.AdsMarker;
import com.valsaro.android.ads.api.ExecutorProvider;
import com.valsaro.android.ads.api.StringTransformer;

public abstract class AdsHelperCreator {

    Context context;

    public AdsHelperCreator(Application application) {
        context = application;
    }

    public abstract AdsHandler getStorage();

    public abstract AdsMarker getFetcher();

    public abstract AdsListProvider getDataSource();

    public StringTransformer getConfig() {
        return null;
    }

    public ExecutorProvider getExecutorProvider() {
        return null;
    }
}
