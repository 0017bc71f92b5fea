/*
 * Turns a splash-ad response into locally cached ads and records whether the cache is usable.
 * SplashAdsResponseCallback parses the JSON and passes a non-empty ad list to load. load wraps
 * each ad image in an ImagePreloader observable and zips them all with SplashAdsZipper, so one
 * combined symbol appears only after every image has reported. SplashAdsCacheConsumer then stores
 * the ad list and the success flag, or clears the flag. SplashAdsErrorConsumer clears the flag on
 * a stream error.
 */
package com.torvilia.obm.splash.ads;

import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.torvilia.obm.splash.model.SplashAds;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableZip;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SplashAdsLoader {

    /**
     * 广告缓存成功
     */
    private static final String ADS_CACHE_SUCCESS_SYMBOL = "ads_cache_success";

    /**
     * 广告缓存失败
     */
    private static final String ADS_CACHE_FAIL_SYMBOL = "ads_cache_fail";


    /**
     * onComplete and onError do nothing, so a failed request leaves the stored cache and flag
     * exactly as they were.
     */
    public static final class SplashAdsResponseCallback implements ResultCallback {

        private SplashAdsLoader owner;

        public SplashAdsResponseCallback(SplashAdsLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Object result) {
            // The result is cast straight to String, so a non-String result throws
            // ClassCastException here.
            SplashAds splashAds = GsonUtils.fromJson4((String) result, SplashAds.class);

            // A missing or empty list returns early, so neither image preloading nor the
            // ad_request event happens.
            if (splashAds == null || splashAds.modelList == null || splashAds.modelList.size() <= 0) {
                return;
            }

            // 走到这里证明广告接口请求成功并且返回值不为空
            SplashAdsLoader.load(owner, splashAds.modelList);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }
    }

    /**
     * Builds one observable per ad in list order. Each one is cold, so no image fetch starts until
     * the zip below subscribes.
     */
    private static void load(SplashAdsLoader owner, List<Ads> ads) {
        List<Observable<String>> all = new ArrayList<>();

        for (Ads splashAd : ads) {
            final String imageUrl = splashAd.img;
            all.add(Observable.create(new ImagePreloader(imageUrl)));
        }

        SplashAdsZipper zipper = new SplashAdsZipper(owner);
        ObjectHelper.requireNonNull(zipper, "zipper is null");
        ObjectHelper.requireNonNull(all, "sources is null");
        // The null array argument makes the zip read its sources from the list. The zipper gets
        // one item per source, in source order. The preloaders never complete, so the consumer
        // runs once for each combined round of image results.
        RxJavaPlugins.onAssembly(new ObservableZip<String, String>(null, all, zipper, Flowable.bufferSize(), false))
                .subscribe(new SplashAdsCacheConsumer(owner, ads), new SplashAdsErrorConsumer(owner));

        // Posted right after subscribing, so the event does not wait for the image results and
        // does not depend on them.
        postAdRequestEvent(ads);
    }

    private static void postAdRequestEvent(List<Ads> modelList) {

        if (modelList == null || modelList.size() == 0) {
            return;
        }

        StringBuilder list = new StringBuilder();

        for (Ads ads : modelList) {
            list.append(ads.sid).append("|").append(ads.item_track_data).append(",");
        }
        // Drops the trailing comma. For ads (sid 1, "a") and (sid 2, "b") the text goes from
        // "1|a,2|b," to "1|a,2|b". The empty-list guard keeps the substring end from becoming -1.
        list = new StringBuilder(list.substring(0, list.length() - 1));

        Map<String, Object> params = new HashMap<>();

        params.put("list", list.toString());
        // Only the first ad's page_track_data is sent for the whole batch.
        params.put("page_track_data", modelList.get(0).page_track_data);
        params.put("router", "obm/mart/home");

        AnalyseManager2.getTracker().onEventWithParams("ad_request", params);
    }


    /**
     * Reports a single image load as one emitted symbol, success or fail. It never calls
     * onComplete or onError.
     */
    final static class ImagePreloader implements ObservableOnSubscribe<String> {
        private String imageUrl;

        ImagePreloader(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void subscribe(final ObservableEmitter<String> emitter) {
            ImageRequest builder = ImageLoader.with(MinebexApp.getApplication()).load(imageUrl);
            builder.listener = new ImageLoadListener2() {
                @Override
                public void onLoadSuccessed(View view, String url, Object object) {
                    emitter.onNext(ADS_CACHE_SUCCESS_SYMBOL);
                }

                @Override
                public void onLoadFailed(View view, String url, String errMsg) {
                    emitter.onNext(ADS_CACHE_FAIL_SYMBOL);
                }

                @Override
                public void onLoadStarted(View view) {

                }
            };
            builder.imageType = 8;
            // The listener and type are set before fetch so the request carries them when it
            // starts.
            builder.fetch();
        }
    }


    /**
     * Stores the ads only when the zipped result is the success symbol.
     */
    final static class SplashAdsCacheConsumer implements Consumer {

        private SplashAdsLoader owner;

        private List<Ads> ads;

        SplashAdsCacheConsumer(SplashAdsLoader owner, List<Ads> ads) {
            this.owner = owner;
            this.ads = ads;
        }

        @Override
        public void accept(Object result) throws Exception {

            if (ADS_CACHE_SUCCESS_SYMBOL.equals(result)) {
                List<Ads> ads = this.ads;
                // The timestamp and the encrypted JSON are written before the success flag, so the
                // flag turns true only after the data is in place.
                PreferenceUtils.putLong(MinebexApp.getApplication(), "last_ads_cache_time", System.currentTimeMillis());
                String json = GsonUtils.toJson3(ads);
                NamedPreferenceUtils.putEncryptedString(MinebexApp.getApplication(), "splash_ads", "splash_ads_cache_key", json);
                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "ads_cache_success", true);
            } else if (ADS_CACHE_FAIL_SYMBOL.equals(result)) {
                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "ads_cache_success", false);
            }
        }
    }

    final static class SplashAdsErrorConsumer implements Consumer {

        private SplashAdsLoader owner;

        SplashAdsErrorConsumer(SplashAdsLoader owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Object throwable) throws Exception {

            // Only the flag is cleared. Any previously cached list and its timestamp stay stored.
            PreferenceUtils.putBoolean(MinebexApp.getApplication(), "ads_cache_success", false);
        }
    }

    /**
     * Reduces the per-image symbols to one. For example, [success, fail, success] stops at index 1
     * and returns fail. A null or empty array also returns fail.
     */
    final static class SplashAdsZipper implements Function {


        private SplashAdsLoader owner;

        SplashAdsZipper(SplashAdsLoader owner) {
            this.owner = owner;
        }

        @Override
        public Object apply(Object o) throws Exception {

            Object[] objects = (Object[]) o;

            if (objects != null && objects.length != 0) {

                boolean isAllSuccess = true;

                for (int i = 0; i < objects.length; i++) {
                    if (ADS_CACHE_FAIL_SYMBOL.equals(objects[i])) {
                        isAllSuccess = false;
                        break;
                    }
                }

                if (isAllSuccess) {
                    return ADS_CACHE_SUCCESS_SYMBOL;
                } else {
                    return ADS_CACHE_FAIL_SYMBOL;
                }
            }
            return ADS_CACHE_FAIL_SYMBOL;
        }
    }
}
