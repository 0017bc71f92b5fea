/*
 * Keeps an in-memory cache of ad slots, fills it from a remote ads endpoint on background tasks,
 * and hands out lists of ads for each slot type. Callers read through getAds, which finds the
 * cached list by reflecting on the MineBexAds field named after the AdsType. For a few slots it
 * falls back to a file cache or built-in JSON, and for home-page slots it records an "ad_show"
 * event. Whenever a read finds a slot's expiry passed, it starts an AdsLoadTask, which fetches and
 * parses JSON off the main thread. storeAds then merges the result into adsCache and expireTimes
 * under the instance lock, and notifyAdsLoaded posts AdsTypeConfig events on EventBus so listeners
 * can read again. Splash, top-bar and bottom-popup slots get extra filtering based on show counts,
 * dates and image files kept in preferences and on disk.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.file.DocFileHelper;
import com.valsaro.minebex.file.FileUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用广告管理类
 */
public final class MineBexAdsManager {

    private static MineBexAdsManager instance;
    private Gson gson;
    /**
     * Used for preference reads and writes in the top-bar filter and in the image download task.
     */
    private Application application;

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object. Its adsCache and expireTimes hold the state of every slot.
     */
    public static MineBexAdsManager getInstance() {
        if (instance == null) {
            instance = new MineBexAdsManager();
        }
        return instance;
    }

    /**
     * Keeps the Application for preference and image work and builds the Gson used to parse
     * network responses.
     */
    private MineBexAdsManager() {
        this.application = MinebexApp.getApplication();
        // Nulls are serialized and HTML characters are left unescaped. The adapter registered for
        // Ads makes every Ads parsed by this Gson carry a raw copy of its JSON keys alongside its
        // mapped fields.
        gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
                .registerTypeAdapter(Ads.class, new JsonDeserializer<Ads>() {
                    @Override
                    public Ads deserialize(final JsonElement json, final Type type, JsonDeserializationContext context) throws JsonParseException {
                        // Only a non-null element is converted, and it must be a JSON object,
                        // because its entries are walked with getAsJsonObject below.
                        if (json != null) {
                            Ads ads = (Ads) GsonUtils.fromJsonElementSafe(json, type);
                            if (ads != null) {
                                // The map is rebuilt for each ad, so it holds exactly the
                                // top-level keys present in that ad's JSON and nothing from
                                // earlier ads.
                                ads.mAdsKeyAndValue = new HashMap<>();
                                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                                    // Primitives are stored through getAsString, so a number 1
                                    // becomes "1" and a string loses its quotes; arrays and
                                    // objects are stored as their JSON text. Example:
                                    // {"rid":1,"time_slots":["9,15"]} gives "rid" to "1" and
                                    // "time_slots" to the text ["9,15"].
                                    ads.mAdsKeyAndValue.put(entry.getKey(), entry.getValue() instanceof JsonPrimitive ?
                                            entry.getValue().getAsString() : entry.getValue().toString());
                                }
                            }
                            return ads;
                        } else {
                            return null;
                        }
                    }
                }).create();
    }

    /**
     * Slots left out of the expiry table after a full All load in storeAds. isCacheValid therefore
     * stays false for them, and each read through filterAds requests them again one by one.
     */
    private static AdsType[] homeHotspotTypes = new AdsType[]{AdsType.C2CCategoryBanners, AdsType.C2CCategoryShortcuts, AdsType.OverseaActivityBanners, AdsType.OverseaCatAds, AdsType.OverseaActivityShortcuts, AdsType.HomeHotspotAds, AdsType.OverSeaDailyProducts, AdsType.OverseaCategoryShortcuts, AdsType.OverseaCategoryNewShortcuts};
    /**
     * Slots served by the combined MartShowIndexPageAds request. Their ids are joined into its
     * ad_id, and storeAds copies only these fields from its response. loadAds2 holds back single
     * loads of them while that request is marked as running, and loadAdsAndReport sends exposure
     * events only for them.
     */
    private AdsType[] indexPageTypes = new AdsType[]{AdsType.Loop, AdsType.ShortCutIcon, AdsType.MartShowHeader, AdsType.MartShowPrimary, AdsType.MartShowSimple, AdsType.ShortCutActivity, AdsType.PopoupAds, AdsType.MartShowPoster, AdsType.HomeHtmlAds, AdsType.C2CBottomPopupAds, AdsType.MartShowInsertSquares, AdsType.MartShowHeaderTwoSquares, AdsType.MartShowHeaderThreeSquares, AdsType.mPromotionProShortCuts, AdsType.mPromotionLoopShortCuts, AdsType.TopPromotionBanners, AdsType.RNTopBanners, AdsType.HomeHotspotAds, AdsType.HomeHeadLinesBanners, AdsType.MartShowNewMemberShop, AdsType.MartshowMiddleBanners, AdsType.MartShowShortCutV57, AdsType.MSTopCapsule, AdsType.MSHomeLoop, AdsType.MSHomeFloor, AdsType.PaySuccessPopAds, AdsType.FightSuccessPopAds, AdsType.MS587, AdsType.MSHomeHotAreaBelowFloor, AdsType.OldNewPopAds,
            AdsType.MsIconAds, AdsType.MsSecKillAds, AdsType.MsHomeLoopAds, AdsType.MartShowCapsuleProductAds, AdsType.MsSuspensionIconAds, AdsType.MsHomeGenuineSecurity
    };

    /**
     * 加载指定类型的广告；首页广告加载中时跳过首页类型
     */
    public void loadAds2(AdsType type) {
        // A slot outside indexPageTypes always loads; one inside it loads only while
        // indexPageLoading is false. Every call starts a new task, so calls made before an earlier
        // task finishes each send their own request.
        if (!isPreloadType(type) || !indexPageLoading) {
            new AdsLoadTask().executeOnExecutor(ThreadPools.getCpuExecutor(), type);
        }
    }

    /**
     * Linear identity scan over indexPageTypes. It is used both to gate loads and to decide which
     * slots get reported as shown.
     */
    private boolean isPreloadType(AdsType type) {
        for (AdsType indexPageType : indexPageTypes) {
            if (indexPageType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Carries one load from doInBackground to onPostExecute. fetchAds sets expireTime (epoch
     * seconds) and loaded only on success, so a failed fetch leaves ads null and expireTime at 0.
     */
    final class AdsRequest {
        AdsType type;
        MineBexAds ads;
        long expireTime;
        boolean loaded;
    }


    /**
     * Set the first time the ad with one particular e_name is reported in loadAdsAndReport. This
     * limits that ad's exposure event to once for the life of this instance.
     */
    private boolean hasShownSpecialAd;

    /**
     * 广告加载tag
     */
    private boolean indexPageLoading = false;


    /**
     * 全部广告缓存
     */
    private MineBexAds adsCache = new MineBexAds();
    /**
     * 各项广告过期时间
     */
    private HashMap<AdsType, Long> expireTimes = new HashMap<>();


    /**
     * Expiry times are in epoch seconds. Example: a slot stored at second 1000 with the default
     * 600-second lifetime expires at 1600, so this returns true up to 1599 and false from 1600 on.
     * A slot with no entry is never valid, so filterAds requests it on every read.
     */
    private synchronized boolean isCacheValid(AdsType type) {
        long now = System.currentTimeMillis() / 1000;
        return expireTimes.get(type) != null && expireTimes.get(type) > now;
    }

    /**
     * Runs the network fetch on the CPU executor and applies the result on the main thread, where
     * storeAds and the EventBus post take place.
     */
    final class AdsLoadTask extends AsyncTask<AdsType, AdsRequest, AdsRequest> {

        @Override
        protected AdsRequest doInBackground(AdsType... params) {
            // Only params[0] is used, so one task handles exactly one AdsType.
            AdsRequest ads = new AdsRequest();
            ads.type = params[0];
            // fetchAds writes expireTime and loaded into the same request object that carries the
            // parsed ads to onPostExecute.
            ads.ads = fetchAds(ads.type, ads);
            return ads;
        }

        @Override
        protected void onPostExecute(AdsRequest request) {
            // A null result from a network or parse failure stores nothing and posts no event. A
            // storeAds result of false (the slot's field was null) also posts nothing.
            if (request.ads != null) {
                boolean newAds = storeAds(request.type, request.ads, request.expireTime);
                if (newAds) {
                    notifyAdsLoaded(request.type, true);
                }
            }
            // The index-page flag is cleared whether or not the fetch succeeded, so a failed
            // combined load does not keep single loads of index slots blocked.
            if (request.type == AdsType.MartShowIndexPageAds) {
                indexPageLoading = false;
                LogUtils.debug("MartShowIndexPageAds", "end");
            }
        }
    }

    /**
     * 读取当前缓存的广告数据
     */
    private static List<Ads> readCachedAds(AdsType ads_type, String category) {
        // Reads a per-type file whose name ends in the enum constant's name. An empty or missing
        // file leaves the result null.
        String adsStr = DocFileHelper.read(MinebexApp.getApplication(), "ads_manager_ads_type_" + ads_type);
        List<Ads> cachedAds = null;
        if (!TextUtils.isEmpty(adsStr)) {
            try {
                MineBexAds cachedAdsInfo = GsonUtils.fromJson4(adsStr, MineBexAds.class);
                // The field is looked up by the enum constant's name. A type with no matching
                // public field in MineBexAds throws, and the exception is caught, so the method
                // returns null.
                Field cachedField = MineBexAds.class.getField(ads_type.toString());
                // These four slots are stored in MineBexAds as maps from category to list, and the
                // list for the given category is returned. A null category looks up the null key.
                if (AdsType.MartShowCated == ads_type ||
                        AdsType.MartshowHeaderBanners == ads_type ||
                        AdsType.MartShowCategoryAds == ads_type || AdsType.MartShowCatInsertBanners == ads_type) {
                    HashMap<String, List<Ads>> cachedAdsMap = (HashMap) cachedField.get(cachedAdsInfo);
                    cachedAds = cachedAdsMap != null ? cachedAdsMap.get(category) : null;
                } else {
                    cachedAds = (List<Ads>) cachedField.get(cachedAdsInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedAds;
    }

    /**
     * Supplies fallback lists when the live cache gives nothing. ShortCutIcon and
     * MartShowShortCutV57 always use built-in JSON. mPromotionProShortCuts, TuanShortCutPromotion,
     * Loop and mPromotionLoopShortCuts first try the file cache and use built-in JSON only when
     * that is null or empty. Any other type, or any parse failure, yields null.
     */
    private List<Ads> getDefaultAds(AdsType adsType, String category) {
        //mPromotionProShortCuts 5宫格 默认数据
        try {
            // Built on every call but parsed only in the mPromotionProShortCuts branch.
            String promotionShortcutsJson = "[{\"rid\":95432,\"sid\":11993,\"begin\":1478448000,\"end\":1478535610,\"show_left_time\":1,\"img\":\"http://b0.cdn.example/quick/img/upload_e1d392baa90e770abaf9db73956350cb.png?webp=0\",\"title\":\"限量秒杀\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"tuan_list\",\"desc\":\"101215544\",\"time_slots\":[\"21,9\",\"9,15\",\"15,21\"],\"buying_info\":\"5199人在抢\"},{\"rid\":95433,\"sid\":41139,\"begin\":1478494800,\"end\":1478507410,\"img\":\"http://b0.cdn.example/quick/img/upload_489fb436236e7f8a0e5697d8419d7ece.png?webp=0\",\"title\":\"全球购\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://m.shop.example/oversea/oversea-category.html?cate=oversea_detox&beibeiapp_info={\\\"target\\\":\\\"bb/oversea/home\\\"}\",\"desc\":\"全球购\",\"buying_info\":\"779人在抢\"},{\"rid\":95434,\"sid\":45975,\"begin\":1478502000,\"end\":1478514010,\"img\":\"http://b0.cdn.example/quick/img/upload_ed80459748b94824c36d0980443ca5c0.png?webp=0\",\"title\":\"红人街\",\"priority\":10,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://www.shop.example?beibeiapp_info={\\\"target\\\":\\\"bb/c2c/wego\\\"}\",\"desc\":\"101231101_101219101_101248015_101228509_15092974\",\"buying_info\":\"319人在抢\"},{\"rid\":95435,\"sid\":44536,\"begin\":1478492400,\"end\":1478505010,\"img\":\"http://b0.cdn.example/quick/img/upload_b05c69278c3e712ccf6e667d6667d96d.png?webp=0\",\"title\":\"奶粉纸尿裤\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"http://m.shop.example/oversea/oversea-category.html?cate=oversea_detox&beibeiapp_info={\\\"target\\\":\\\"bb/oversea/milkdiaper\\\"}\",\"desc\":\"奶粉纸尿裤\",\"buying_info\":\"1202人在抢\"},{\"rid\":95436,\"sid\":40730,\"begin\":1478502000,\"end\":1478524810,\"img\":\"http://b0.cdn.example/quick/img/upload_e99055a66f2db5669c36135fc5eaa5f0.png?webp=0\",\"title\":\"底价清仓\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"bb\\/tuan\\/bargain_home\",\"desc\":\"101266052\",\"buying_info\":\"306人在抢\"}]";
            if (AdsType.ShortCutIcon == adsType) {
                String shortcutsJson = " [{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06045593230311_180x144.png\",\"target\":\"http://m.shop.example/n/buy/index.html\",\"title\":\"买啥\",\"desc\":\"买啥\"},{\"img\":\"http://h0.cdn.example/images/201724/d46cb8105ccae963_180x144.png\",\"target\":\"https://m.shop.example/n/idle/home.html\",\"title\":\"闲置\",\"desc\":\"闲置\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06228830600311_180x144.png\",\"target\":\"https://m.shop.example/mpt/group/shot.html\",\"title\":\"1元购\",\"desc\":\"1元购\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06394418130311_180x144.png\",\"target\":\"http://m.shop.example/mpt/group/daily_lottery.html\",\"title\":\"每日抽奖\",\"desc\":\"每日抽奖\"},"
                        + "{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06448734430311_180x144.png\",\"target\":\"http://m.shop.example/app/member/index.html\",\"title\":\"签到领钱\",\"desc\":\"签到领钱\" } ] ";
                List<Ads> defaultCut = GsonUtils.fromJsonType(shortcutsJson, new TypeToken<List<Ads>>() {
                }.getType());
                return defaultCut;
            } else if (AdsType.mPromotionProShortCuts == adsType) {
                // A non-empty file cache wins over the built-in list, so a slot shows its last
                // fetched ads even when the in-memory cache is empty.
                List<Ads> caches = readCachedAds(adsType, category);
                if (caches != null && caches.size() > 0) {
                    return caches;
                } else {
                    List<Ads> defaultCut = GsonUtils.fromJsonType(promotionShortcutsJson, new TypeToken<List<Ads>>() {
                    }.getType());
                    return defaultCut;
                }
            } else if (AdsType.TuanShortCutPromotion == adsType) {
                List<Ads> caches = readCachedAds(adsType, category);
                if (caches != null && caches.size() > 0) {
                    return caches;
                } else {
                    String tuanShortcutsJson = "[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43033576000425_310x430.jpg\",\"target\":\"tuan_list\",\"desc\":\"0\",\"title\":\"限量购\",\"ver\":\"2.2.0\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/95195974889971_318x127.png\",\"target\":\"top_brand\",\"title\":\"大牌驾到\",\"desc\":\"大牌驾到\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94779092399153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/app\\/znk-region.html\",\"title\":\"纸尿裤\",\"desc\":\"纸尿裤\"},{\"img\":\"http:\\/\\/b2.cdn.example\\/\\/upload\\/hmp\\/1505\\/12\\/94679886509153_157x187.jpg\",\"target\":\"http:\\/\\/m.shop.example\\/party\\/2015\\/4\\/milkPowder.html \",\"title\":\"海外奶粉\",\"desc\":\"海外奶粉\"}]";
                    List<Ads> defaultCut = GsonUtils.fromJsonType(tuanShortcutsJson, new TypeToken<List<Ads>>() {
                    }.getType());
                    return defaultCut;
                }
            } else if (AdsType.Loop == adsType) {
                List<Ads> caches = readCachedAds(adsType, category);
                if (caches != null && caches.size() > 0) {
                    return caches;
                } else {
                    String loopJson = "[{\"img\":\"http://b0.cdn.example/img/show/app_default_banner.png\",\"target\":\"http://m.shop.example/app/about.html\",\"desc\":\"正品保证\",\"title\":\"正品保证\",\"ver\":\"2.2.0\"}]";
                    List<Ads> defaultLoops = GsonUtils.fromJsonType(loopJson, new TypeToken<List<Ads>>() {
                    }.getType());
                    return defaultLoops;
                }
            } else if (AdsType.mPromotionLoopShortCuts == adsType) {
                List<Ads> caches = readCachedAds(adsType, category);
                if (caches != null && caches.size() > 0) {
                    return caches;
                } else {
                    String promotionLoopShortcutsJson = "[{\"img\":\"http://b0.cdn.example/img/op/1610/12/43057019670425_220x230.png\",\"target\":\"http://m.shop.example/app/oversea/milk.html?beibeiapp_info={\\\"target\\\":\\\"bb/oversea/milkdiaper\\\",\\\"category\\\":\\\"milk_powder\\\",\\\"title\\\":\\\"奶粉\\\"}\",\"title\":\"奶粉纸尿裤\",\"desc\":\"奶粉纸尿裤\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43061382620425_220x230.jpg\",\"target\":\"http://m.shop.example/app/optimization/home.html\",\"title\":\"工厂直供\",\"desc\":\"工厂直供\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43065809640425_220x230.jpg\",\"target\":\"http://m.shop.example/app/global_top.html\",\"title\":\"全球识货\",\"desc\":\"全球识货\"},{\"img\":\"http://b0.cdn.example/img/op/1610/12/43070140290425_220x230.png\",\"target\":\"http://www.shop.example?beibeiapp_info={\\\"target\\\":\\\"martshow_subpage\\\",\\\"desc\\\":\\\"46\\\"}\",\"title\":\"孕妈专区\",\"desc\":\"孕妈专区\"}]";
                    List<Ads> defaultCut = GsonUtils.fromJsonType(promotionLoopShortcutsJson, new TypeToken<List<Ads>>() {
                    }.getType());
                    return defaultCut;
                }
            } else if (AdsType.MartShowShortCutV57 == adsType) {
                String shortcutsJson = " [{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06045593230311_180x144.png\",\"target\":\"http://m.shop.example/n/buy/index.html\",\"title\":\"买啥\",\"desc\":\"买啥\"},{\"img\":\"http://h0.cdn.example/images/201724/d46cb8105ccae963_180x144.png\",\"target\":\"https://m.shop.example/n/idle/home.html\",\"title\":\"闲置\",\"desc\":\"闲置\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06228830600311_180x144.png\",\"target\":\"https://m.shop.example/mpt/group/shot.html\",\"title\":\"1元购\",\"desc\":\"1元购\"},{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06394418130311_180x144.png\",\"target\":\"http://m.shop.example/mpt/group/daily_lottery.html\",\"title\":\"每日抽奖\",\"desc\":\"每日抽奖\"},"
                        + "{\"img\":\"http://b2.cdn.example/upload/hmp/1704/12/06448734430311_180x144.png\",\"target\":\"http://m.shop.example/app/member/index.html\",\"title\":\"签到领钱\",\"desc\":\"签到领钱\" } ] ";
                List<Ads> defaultCut = GsonUtils.fromJsonType(shortcutsJson, new TypeToken<List<Ads>>() {
                }.getType());
                return defaultCut;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * Reads a slot from adsCache through the public field whose name equals the enum constant's
     * name, then passes the list through filterAds, which also triggers a reload when the slot is
     * stale. A type with no matching field throws inside the try, prints the trace and returns
     * null without starting a load.
     */
    @SuppressWarnings("unchecked")
    private List<Ads> getAdsFromCache(AdsType ads_type, String category) {
        try {
            Field cachedField = MineBexAds.class.getField(ads_type.toString());
            // 按分类缓存的广告类型
            boolean cacheMap = AdsType.MartShowCated == ads_type || AdsType.MartshowHeaderBanners == ads_type
                    || AdsType.MartShowCategoryAds == ads_type ||
                    AdsType.MartShowCatInsertBanners == ads_type ||
                    AdsType.C2CCategoryBanners == ads_type ||
                    AdsType.C2CCategoryShortcuts == ads_type ||
                    AdsType.OverseaThemeTopBanners == ads_type ||
                    AdsType.OverseaCatBanners == ads_type || AdsType.OverseaActivityBanners == ads_type ||
                    AdsType.OverseaActivityShortcuts == ads_type ||
                    AdsType.OverseaCatAds == ads_type ||
                    AdsType.MartShowCatAds == ads_type ||
                    AdsType.MartShowCatIconShortcuts == ads_type ||
                    AdsType.MartShowCatFourShortcuts == ads_type ||
                    AdsType.MartShowCatThreePromotionShortcuts == ads_type ||
                    AdsType.MartShowCatFourPromotionShortcuts == ads_type ||
                    AdsType.MartShowCatFivePromotionShortcuts == ads_type ||
                    AdsType.MartShowCatSevenThreePromotionShortcuts == ads_type ||
                    AdsType.MartShowCatTwoSquares == ads_type ||
                    AdsType.MartShowCatHeaderTwoSquares == ads_type ||
                    AdsType.MartShowCatFourSquares == ads_type ||
                    AdsType.MartShowCatHotactOneSquares == ads_type || AdsType.MartShowCatHotactTwoSquares == ads_type ||
                    AdsType.MartShowCatHotactThreeSquares == ads_type ||
                    AdsType.martshowCatHotactBanners == ads_type ||
                    AdsType.MartShowCatSevenFourPromotionShortcuts == ads_type ||
                    AdsType.OverseaHotCateTopBanners == ads_type ||
                    AdsType.OverseaHotCateDailyPromotions == ads_type ||
                    AdsType.OverseaHotCateBulletins == ads_type ||
                    AdsType.OverseaHotCateCoopBrands == ads_type ||
                    AdsType.OverseaHotCateCoupons == ads_type ||
                    AdsType.OverSeaDailyProducts == ads_type ||
                    AdsType.OverseaCategoryShortcuts == ads_type ||
                    AdsType.OverseaCategoryNewShortcuts == ads_type ||
                    AdsType.MartShowGoodsMix == ads_type ||
                    AdsType.MartShowCatItemAds == ads_type || AdsType.MartShowCatHotcatTwoSquaresButtom == ads_type ||
                    AdsType.MartshowDailyInfoAds == ads_type ||
                    AdsType.MartShowNewFoodTwoSquares == ads_type ||
                    AdsType.MartShowFirstPageHotSpotAds == ads_type;
            HashMap<String, List<Ads>> cachedAdsMap = null;
            List<Ads> cachedAds = null;
            // Category-keyed slots hold a map in adsCache. When that map is still null, an empty
            // one is installed so later reads find a map. The list passed on is then null, so
            // filterAds returns null and starts a load if the slot is stale.
            if (cacheMap) {
                cachedAdsMap = (HashMap<String, List<Ads>>) cachedField.get(adsCache);
                if (cachedAdsMap != null) {
                    cachedAds = cachedAdsMap.get(category);
                    return filterAds(cachedAds, ads_type);
                } else {
                    cachedAdsMap = new HashMap<>();
                    cachedField.set(adsCache, cachedAdsMap);
                    return filterAds(cachedAds, ads_type);
                }
            } else {
                // Other slots hold the list directly, and a null field is treated by filterAds the
                // same as an empty list.
                cachedAds = (List<Ads>) cachedField.get(adsCache);
                return filterAds(cachedAds, ads_type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filters splash ads. If the time stored under "splash_ads_time" falls on the same day as now
     * (in seconds, per TimeUtils.isSameDay), nothing is returned. Otherwise an ad is kept while
     * its show counter, stored under its image URL, is below mMaxShowTime. With a maximum of 3,
     * counters 0 to 2 keep the ad and 3 drops it. The kept ads' images are then preloaded.
     */
    private List<Ads> filterSplashAds(List<Ads> cachedAds) {
        List<Ads> tmpAds = new ArrayList<Ads>(cachedAds.size());
        long prevTime = PreferenceUtils.getLongOrDefault(MinebexApp.getApplication(), "splash_ads_time", 0);
        long nowTime = System.currentTimeMillis() / 1000;
        boolean todayShow = false;
        if (TimeUtils.isSameDay(prevTime, nowTime)) {
            todayShow = true;//今天已显示过开屏广告
        }
        if (!todayShow) {
            for (Ads ads : cachedAds) {
                int showed = PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), ads.img, 0);
                if (showed < ads.mMaxShowTime) {
                    tmpAds.add(ads);
                }
            }
        }
        preloadImages(tmpAds);
        return tmpAds;
    }

    /**
     * Keeps a top-bar ad only when its image file is already in the ads temp directory and its
     * preference flag, keyed by the image URL, is true. Any other ad has its flag reset to false
     * and a download started. When ImageDownloadTask finishes, it sets the flag true and posts a
     * TopBarAds event, so a later read can include the ad. The result leaves out every ad whose
     * image is not yet downloaded.
     */
    private List<Ads> filterTopBarAds(List<Ads> cachedAds) {
        List<Ads> tmpAds = new ArrayList<Ads>(cachedAds.size());
        for (Ads ads : cachedAds) {
            boolean shown = PreferenceUtils.getBoolean2(application, ads.img);
            if (isImageCached(ads.img) && shown) {
                tmpAds.add(ads);
            } else {
                PreferenceUtils.putBoolean(application, ads.img, false);
                prefetchImage(ads.img);
            }
        }
        return tmpAds;
    }

    /**
     * Decides on the first ad alone and returns either the whole list or an empty one. filterAds
     * only calls this with a non-empty list, so get(0) always has an element.
     */
    private static List<Ads> filterC2CBottomPopAds(List<Ads> cachedAds) {
        boolean todayShow = false;
        long currentDateTime = PreferenceUtils.getLongOrDefault(MinebexApp.getApplication(), "c2c_bottom_pop_time", 0);
        long nowTime = System.currentTimeMillis() / 1000;
        if (TimeUtils.isSameDay(currentDateTime, nowTime)) {
            todayShow = true;//今天已显示过二手底部红包广告
        }
        String shownImg = PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "c2c_bottom_pop_ads_showed");
        int showed = PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), cachedAds.get(0).img, 0);
        // Any one of three conditions hides the popup. It was shown on the same day as the stored
        // "c2c_bottom_pop_time", or its image URL equals the encrypted-stored last shown image, or
        // its per-image show counter has reached mMaxShowTime.
        if (todayShow || TextUtils.equals(shownImg, cachedAds.get(0).img) || showed >= cachedAds.get(0).mMaxShowTime) {
            return new ArrayList<Ads>();
        }
        return cachedAds;
    }

    /**
     * Downloads on the shared AsyncTask thread pool, which is separate from the CPU executor used
     * for ad loads.
     */
    private void prefetchImage(String url) {
        new ImageDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    /**
     * An image counts as cached when a file named by FileUtils.getFileName for its URL exists in
     * the ads temp directory.
     */
    private static boolean isImageCached(String url) {
        return FileUtils.exists(Consts.defaultAdsTmpDir, FileUtils.getFileName(url));
    }


    /**
     * Common exit for every cache read. A stale slot triggers loadAds2 whether or not data is
     * present. Callers therefore get the old list now, and an AdsTypeConfig event follows once
     * fresh data is stored.
     */
    private List<Ads> filterAds(List<Ads> cachedAds, AdsType type) {
        // Null and empty both return null rather than an empty list, which is what makes
        // loadAdsAndReport fall back to getDefaultAds.
        if (cachedAds == null || cachedAds.isEmpty()) {
            if (!isCacheValid(type)) {
                loadAds2(type);
            }
            return null;
        }
        if (!isCacheValid(type)) {
            loadAds2(type);
        }
        // The shortcut and popup slots named here are returned unfiltered. Every other slot goes
        // through the per-type filter, where only Splash, TopBarAds and C2CBottomPopupAds have
        // one. It then keeps only ads whose isAvailable() is true, so the result can be empty but
        // never null.
        if (AdsType.ShortCutIcon != type && AdsType.MartShowShortCutV57 != type
                && AdsType.mPromotionProShortCuts != type && AdsType.TuanShortCutPromotion != type
                && AdsType.PopoupAds != type && AdsType.OverseaPromotionShortcuts != type) {
            switch (type) {
                case Splash:
                    cachedAds = filterSplashAds(cachedAds);
                    break;
                case TopBarAds:
                    cachedAds = filterTopBarAds(cachedAds);
                    break;
                case C2CBottomPopupAds:
                    cachedAds = filterC2CBottomPopAds(cachedAds);
                    break;
            }
            List<Ads> filtered = new ArrayList<Ads>(cachedAds.size());
            for (Ads ads : cachedAds) {
                if (ads.isAvailable()) {
                    filtered.add(ads);
                }
            }
            return filtered;
        }
        return cachedAds;
    }

    /**
     * Runs on a worker thread. Builds the request URL, performs a blocking StringRequest, parses
     * the reply with the manager's Gson and records the expiry on the request. Any exception
     * deletes this type's file cache and returns null.
     */
    private MineBexAds fetchAds(AdsType type, AdsRequest request) {
        String json = null;
        int historyLogin = PreferenceUtils.getIntOrDefault(MinebexApp.getApplication(), "history_login", 0);
        int userTag;
        // With a session, the user tag comes from UserTagManager. Without one, a "history_login"
        // preference of 0 sends 2147483646, one below Integer.MAX_VALUE, and any other value sends
        // Integer.MAX_VALUE.
        if (AccountManager.hasSession()) {
            userTag = UserTagManager.getInstance().getUserTag();
        } else {
            userTag = historyLogin == 0 ? 2147483646 : 2147483647;//新用户2147483646
        }
        try {
            String ad_id;
            // The combined request asks for every index-page slot plus the int ids returned
            // through UriRouter.routeAll, joined by underscores. Example: Loop (id 1) and
            // ShortCutIcon (id 3) plus a result of {700} build "1_3_700_". Results that are not
            // int[] are ignored.
            if (type == AdsType.MartShowIndexPageAds) {
                StringBuffer idsBuilder = new StringBuffer();
                for (AdsType indexPageType : indexPageTypes) {
                    idsBuilder.append(indexPageType.getId()).append("_");
                }
                List<Object> pluginPageIds = UriRouter.routeAll("beibeiaction://minebex/ads_fetch");
                if (pluginPageIds != null && pluginPageIds.size() > 0) {
                    for (Object pageArray : pluginPageIds) {
                        int[] pageIds = pageArray instanceof int[] ? (int[]) pageArray : null;
                        if (pageIds != null) {
                            for (int pageId : pageIds) {
                                idsBuilder.append(pageId).append("_");
                            }
                        }
                    }
                }
                // Drops the last character, which is the trailing underscore whenever anything was
                // appended, so "1_3_700_" becomes "1_3_700". An empty builder gives an empty
                // ad_id.
                ad_id = idsBuilder.length() > 0 ? idsBuilder.substring(0, idsBuilder.toString().length() - 1) : "";
            } else {
                ad_id = String.valueOf(type.getId());
            }
            String url = buildAdsUrl("http://dsapi.shop.example/ads/app.html", ad_id, userTag);
            // 加上预览时间
            long previewTimestamp = PreferenceUtils.getLongOrDefault(MinebexApp.getApplication(), "ads_preview_time", 0);
            // A positive preview time adds a preview parameter. buildAdsUrl always opens a query
            // string, so it is appended with "&".
            if (previewTimestamp > 0) {
                String entry = url.contains("?") ? ("&preview=" + previewTimestamp) : ("?preview=" + previewTimestamp);
                url += entry;
                if (url.startsWith("http://sapi.shop.example")) {
                    url = url.replace("http://sapi.shop.example", "http://dsapi.shop.example");
                }
            }
            json = new StringRequest(url).execute();
            // The combined response is also handed to AdsCacheManager before the normal parse.
            if (type == AdsType.MartShowIndexPageAds) {
                AdsCacheManager.getInstance().parseAds(json);
            }

            long now = System.currentTimeMillis() / 1000;
            ConfigManager2 configManager = ConfigManager2.getInstance();
            // The lifetime in seconds comes from the remote config when it is loaded, otherwise
            // 600. Example: now at 1000 with no config gives an expiry of 1600.
            request.expireTime = now + (configManager.config != null ? configManager.config.adsMemoryCacheExpireTime : 600);
            request.loaded = true;
            // The expiry is set before parsing. If parsing throws, the catch still returns null,
            // and onPostExecute then stores nothing.
            MineBexAds ads = gson.fromJson(json, MineBexAds.class);
            return ads;
        } catch (Exception e) {
            e.printStackTrace();
        }
        DocFileHelper.delete(MinebexApp.getApplication(), "ads_manager_ads_type_" + type);
        return null;
    }

    /**
     * Appends query parameters in a fixed order: an optional encrypted user id, then ad_id, app,
     * user_tag and client_info. Example without a session: base + "?ad_id=5&app=" + name +
     * "&user_tag=2147483646&client_info=" + info. Values are appended exactly as they are passed.
     */
    private static String buildAdsUrl(String baseUrl, String adId, int historyTag) {
        String url = baseUrl;
        if (AccountManager.hasSession() && AccountManager.getUserInfo() != null) {
            String uid = SecurityUtils.desEncryptBase64(String.valueOf(AccountManager.getUserInfo().mUId));
            url += "?id=" + uid;
        }
        // The separator depends on whether the id parameter has already opened the query string.
        if (url.contains("?")) {
            url += "&ad_id=" + adId;
        } else {
            url += "?ad_id=" + adId;
        }
        // app and user_tag are present on every URL, whether or not a user id was added.
        url += "&app=" + getAppVersionParam();
        url += "&user_tag=" + historyTag;
        url += "&client_info=" + DeviceInfo.buildClientInfo(false);

        return url;
    }

    private static String getAppVersionParam() {
        // The Minebex app itself sends its app name prefixed with "s". Other builds send the bare
        // name.
        String app = MinebexConfig.isMinebexApp() ? "s" + MinebexConfig.appName : MinebexConfig.appName;
        return app;
    }


    /**
     * 保存广告
     */
    private synchronized boolean storeAds(AdsType type, MineBexAds newAds, long expireTime) {
        // Called on the main thread from onPostExecute, and holds the instance lock it shares with
        // isCacheValid. Returning false suppresses the loaded event.
        if (newAds == null) {
            return false;
        }
        // A full load replaces the whole cache object and clears every expiry. A slot then gets a
        // new expiry only when its field in the response is non-null and it is not a hotspot type.
        // Constants without a same-named declared field throw and are skipped silently.
        if (AdsType.All == type) {
            adsCache = newAds;
            expireTimes.clear();
            for (AdsType key : AdsType.values()) {
                if (key != AdsType.All && key != AdsType.MartShowIndexPageAds) {
                    boolean hotspots = false;
                    for (AdsType home : homeHotspotTypes) {
                        if (home.equals(key)) {
                            hotspots = true;
                            break;
                        }
                    }
                    try {
                        if (!hotspots && MineBexAds.class.getDeclaredField(key.name()).get(adsCache) != null) {
                            expireTimes.put(key, expireTime);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Splash images go through the image loader, and top-bar images are downloaded to disk
            // before they are read.
            preloadImages(newAds.Splash);
            prefetchTopBarImages(newAds.TopBarAds);
        } else if (AdsType.MartShowIndexPageAds == type) {
            // The combined response only overwrites index-page slots it actually contains. Other
            // slots in adsCache, and their expiries, stay as they were.
            for (AdsType indexPageType : indexPageTypes) {
                if (indexPageType != AdsType.All && indexPageType != AdsType.MartShowIndexPageAds) {
                    try {
                        Field cachedField = MineBexAds.class.getDeclaredField(indexPageType.name());
                        Object fieldValue = cachedField.get(newAds);
                        if (fieldValue != null) {
                            expireTimes.put(indexPageType, expireTime);
                            cachedField.set(adsCache, fieldValue);
                            if (AdsType.Splash == type) {
                                preloadImages(newAds.Splash);
                            } else if (AdsType.TopBarAds == type) {
                                prefetchTopBarImages(newAds.TopBarAds);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // A single-slot load copies just that field. A null field returns false, so no event
            // is posted and the old cached value and expiry are kept.
            try {
                Field cachedField = MineBexAds.class.getDeclaredField(type.toString());
                Object fieldValue = cachedField.get(newAds);
                if (fieldValue == null) {
                    return false;
                }
                expireTimes.put(type, expireTime);
                cachedField.set(adsCache, fieldValue);
                if (AdsType.Splash == type) {
                    preloadImages(newAds.Splash);
                } else if (AdsType.TopBarAds == type) {
                    prefetchTopBarImages(newAds.TopBarAds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * For All and the combined index load, the recursion posts one event per slot type except
     * those two, so listeners must filter by type. Any other type posts one AdsTypeConfig carrying
     * the type and the enabled flag on the default EventBus.
     */
    private void notifyAdsLoaded(AdsType type, boolean newAds) {
        if (type == AdsType.All || type == AdsType.MartShowIndexPageAds) {
            for (AdsType slotType : AdsType.values()) {
                if (AdsType.All == slotType || slotType == AdsType.MartShowIndexPageAds) {
                    continue;
                }
                LogUtils.debug("MartShowIndexPageAds" + " notifyAll", "start" + type);
                notifyAdsLoaded(slotType, newAds);
            }
        } else {
            AdsTypeConfig adsTypeConfig = new AdsTypeConfig();
            adsTypeConfig.enabled = newAds;
            adsTypeConfig.type = type;
            EventBus.getDefault().post(adsTypeConfig);
        }
    }

    /**
     * Public read path for slots that are not keyed by category; it passes a null category.
     * MartShowCated is rejected with a RuntimeException because it needs a category.
     */
    public List<Ads> getAds(AdsType adsType) {
        LogUtils.debug("MartShowIndexPageAds", "start" + adsType);
        if (AdsType.MartShowCated == adsType) {
            throw new RuntimeException("please call loadAds(AdsType, String) for mart show cated ads");
        }
        return loadAdsAndReport(adsType, null);
    }

    private List<Ads> loadAdsAndReport(AdsType adsType, String category) {
        // Lookup order: the in-memory cache through filterAds, then getDefaultAds when that gives
        // null or empty. If both fail, the result is null or the empty filtered list.
        List<Ads> cachedAds = getAdsFromCache(adsType, category);
        if (cachedAds == null || cachedAds.isEmpty()) {
            List<Ads> defaultAds = getDefaultAds(adsType, category);
            if (defaultAds != null) {
                cachedAds = defaultAds;
            }
        }
        // Each call for an index-page slot reports every returned ad as shown, so repeated reads
        // report repeatedly. Only the ad with the one special e_name is limited to a single
        // report.
        if (isPreloadType(adsType) && cachedAds != null) {
            for (Ads martShowAds : cachedAds) {
                try {
                    // An ad with a null e_name throws here, and the catch logs it and skips that
                    // ad's event.
                    if (martShowAds.e_name.equals("sbeibei_647s")) {
                        if (hasShownSpecialAd) {
                            continue;
                        } else {
                            hasShownSpecialAd = true;
                        }
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("router", "bb/martshow/home");
                    params.put("tab", "上新");
                    params.put("rid", martShowAds.rid);
                    params.put("title", martShowAds.title);
                    params.put("url", martShowAds.url);
                    params.put("target", martShowAds.target);
                    params.put("e_name", martShowAds.e_name);
                    //广告曝光
                    AnalyseManager2.getTracker().onEventWithParams("ad_show", params);
                } catch (Exception exception) {
                    LogUtils.error("martshow_home_ads_analyzer err", exception);
                }
            }
        }
        return cachedAds;
    }


    /**
     * 数据预加载
     */
    private void preloadImages(List<Ads> ads) {
        // Fetches each non-empty image through ImageLoader and returns nothing. Success is
        // recorded only in preferences, and failures are ignored.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        for (final Ads item : ads) {
            if (!TextUtils.isEmpty(item.img)) {
                ImageRequest imageRequest = ImageLoader.with(MinebexApp.getApplication()).load(item.img);
                imageRequest.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadFailed(View view, String url, String failReason) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object bitmap) {
                        // The key is the prefix "splah_ads:" as spelled here plus the image URL;
                        // any check for a ready splash image must build the same key.
                        PreferenceUtils.putBoolean(MinebexApp.getApplication(), "splah_ads:" + item.img, true);
                        LogUtils.debug("splashAds", "闪屏广告图片缓存成功" + item.img);
                    }

                    @Override
                    public void onLoadStarted(View view) {
                    }
                };
                imageRequest.fetch();
            }
        }
    }

    /**
     * Starts a download only for images that are not already in the ads temp directory.
     */
    private void prefetchTopBarImages(List<Ads> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        for (Ads item : ads) {
            if (!TextUtils.isEmpty(item.img) && !isImageCached(item.img)) {
                prefetchImage(item.img);
            }
        }
    }

    /**
     * Downloads one image into the ads temp directory. A non-empty result means success: the image
     * URL's preference flag is set true and a TopBarAds event is posted, which filterTopBarAds
     * depends on.
     */
    final class ImageDownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result is the original URL string, so the flag key matches the one
            // filterTopBarAds reads.
            if (!TextUtils.isEmpty(result)) {
                PreferenceUtils.putBoolean(application, result, true);
                AdsTypeConfig adsTypeConfig = new AdsTypeConfig();
                adsTypeConfig.enabled = true;
                adsTypeConfig.type = AdsType.TopBarAds;
                EventBus.getDefault().post(adsTypeConfig);
            }
        }

        /**
         * @return 下载的图片地址，失败时为 null
         */
        private String downloadImage(String... params) {
            // Any failure, such as a malformed URL or an I/O error, returns null, and
            // onPostExecute then does nothing.
            try {
                URL url = new URL(params[0]);
                InputStream is = url.openStream();
                String name = FileUtils.getFileName(params[0]);
                File file = new File(Consts.defaultAdsTmpDir, name);
                // An existing file with the same name is deleted first, so the saved file always
                // holds the latest download.
                if (file.exists()) {
                    file.delete();
                }
                FileUtils.save(is, Consts.defaultAdsTmpDir, name);
            } catch (Exception e) {
                return null;
            }
            return params[0];
        }
    }

    /**
     * Slot identifiers. Each constant's name must match a field name in MineBexAds, because cache
     * reads and stores find the field by name through reflection.
     */
    public static enum AdsType {

        All,
        Loop,
        Splash,
        ShortCutIcon,
        ShortCutPromotion,
        MartShowHeader,
        MartShowPrimary,
        MartShowSimple,
        MartShowCated,
        Cart,
        TuanToday,
        TuanTomorrow,
        PaySuccess,
        LastMartShow,
        TuanShortCutPromotion,
        TradeShow,
        OrderShipping,
        OrderUnrate,
        AfterSalesShow,
        ShortCutActivity,
        TopBarAds,
        BottomTabAds,
        PopoupAds,
        MartshowTomorrowAds,
        Oversea(24),
        OverseaTomorrow(25),
        DiscoverBestAds,
        Rating,
        MartShowPoster,
        WithdrawBanners,
        OverseaPosterBanners(30),
        UserInviteBanner,
        BalanceBanners,
        AccountBanners,
        AccountUserInviteBanners,
        AccountMiddleBanners,
        HomeHtmlAds,
        OverseaBelowPromotion,
        C2CAds,
        C2CShortCuts,
        C2CAccountBanners,
        C2CDownloadBanners,
        C2CBottomPopupAds,
        MartShowInsertSquares,
        MartshowHeaderBanners,
        OverSeaAds(45),
        OverSeaPromotionBanners(46),
        C2CDiscoveryShortcuts,
        C2CProductCatShortcuts,
        C2CMineAds,
        C2CMineShortcuts,
        MartShowCategoryAds,
        MartShowCatInsertBanners,
        MartShowHeaderTwoSquares,//首页美丽志上方的双格广告
        MartShowHeaderThreeSquares,//首页手帐、家居上方的三格广告
        MartgroupHeaderBanners,

        C2CFeaturedMarketBanners,  // c2c

        C2CFeedDetailBanners,  // c2c 详情页

        mPromotionProShortCuts,

        mPromotionLoopShortCuts,
        OverseaTopBanners,
        OverseaPromotionShortcuts,
        OverseaPromotionTwoBanners(62),
        mNewMartArrivalBanner(63),//新品上新广告位
        mNewMartArrivalActivity(64),//发现上新页活动入口广告位
        mNewMartArrivalPromotionCat(65),//发现上新页icon分类筛选（商品分类top+4二格推广位）
        mNewMartArrivalCatShow(66),//发现上新页icon分类对象商品列表页
        C2CDiscoveryAdsBanners(67),//二手-发现－文章banner
        C2CDiscoveryPromotionBanners(68),//二手-发现－推广位4张
        C2CDiscoveryHeadlinesBanners(69),//二手-发现－头条语录
        UserCommonFunction(70),//个人中心常用功能
        TuanInsertSquares(71),//拼团首页插入的三格推广位（广告）
        OverseaShangouTopBanners(72), //全球购的扫购首页顶部banner
        OverseaThemeTopBanners(73),//全球购的专题页(美妆 美食 奢品)banner
        UserCommonFunctionTwoShortcuts(74),//个人中心个人相关快捷按钮 2个
        C2CCategoryBanners(75),//二手品类banner
        C2CCategoryShortcuts(76),//二手品类快捷入口
        C2CHomepageNewFeaturedMarketShortCuts(77),//二手闲置首页his新鲜市场
        C2CHomepageActivityShortCuts(78),//二手闲置首页活动入口
        C2CHomepageSlideShortCuts(79),//二手闲置首页滑动入口
        C2CHotTabShortCuts(80),//二手热档区入口
        TuanInsertOneSquares,//拼团首页插入的2、3个一格推广位
        TuanInsertTwoSquares,//拼团首页插入的2、3个一格推广位
        UserCommonFunctionThreeShortcuts(83), //常用功能插入3格推广位
        HongrenTopThreeShortcuts(84), //穿搭小能手首页上方的3格推广位，组装的。非广告
        HongrenFourModuleShortcuts(85), //穿搭小能手首页领飒的4格推广位，组装的。非广告
        TuanLastBuyBanners(86),//拼团首页最近在拼某某
        TuanLargeBanners(87),//大的拼团banner
        TuanBigBrandBanners(88),//拼团首页大品牌

        //重新整理的值，1.GoodsGroup模块，2.Ads广告位
        OverseaCatBanners(90),// 全球购 分类页面 头部广告
        TopPromotionBanners(91),//广告
        RNTopBanners(92),//广告
        RNOverseaBanners(93),//广告
        OverseaActivityBanners(94),//逛街发现的活动
        OverseaActivityShortcuts(95),//逛街发现的主题
        OverseaCatAds(96),//逛街发现的分类广告位
        MartGoodsGroupMilkpowderBabywearBanners(112),//商品分组---商品列表中的奶粉banner，商品列表中的童装banner
        MartShowCatAds(98),
        MartShowCatIconShortcuts(99),
        MartShowCatFourShortcuts(100),
        MartShowCatThreePromotionShortcuts(101),
        MartShowCatFourPromotionShortcuts(102),
        MartShowCatFivePromotionShortcuts(103),
        MartShowCatSevenThreePromotionShortcuts(104),
        MartShowCatTwoSquares(105),
        MartShowCatHeaderTwoSquares(106),
        MartShowCatFourSquares(107),
        MartShowCatHotactOneSquares(108),
        MartShowCatHotactTwoSquares(109),
        MartShowCatHotactThreeSquares(110),
        martshowCatHotactBanners(111),
        C2CCategoryIcons(113),//二手品类页面推荐标签
        RedemptionWeeklyWordShortcuts(114),//热兑文字出口
        RedemptionWeeklyImgShortcuts(115),//热兑动态图片出口
        RedemptionNewWordShortcuts(116),//捞新文字出口
        RedemptionPersonWordShortcuts(117),//个人捞新文字出口
        RedemptionItemWordShortcuts(118),//跳蚤详情
        RedemptionPersonImgShortcuts(119),//个人捞新图片出口
        RedemptionPersonpageHeaders(120),//个人主页的头部推广位
        C2CHomeTwoShortCut(121),//二手首页icon入口二格推广位
        C2CHomeCategoryServalShortcuts(122),//二手首页icon入口品类滚动推广位
        MartShowCatSevenFourPromotionShortcuts(123),  // 7-4比例icon
        OverseaEssenceThreePromotionShortcuts(125),  // 海外精选三格入口
        MartShowWomanDressNas(126),  // 大牌女装入口

        AppCtcHomeFloatAdsTwoSquares(129),   // 首页hover浮层广告
        CtcRankingStrategyAdsThreeSquares(130),  // 榜单页
        HomeHotspotAds(666),     //扫购首页右边热点

        CtcShakeTopAds(164),   //礼遇会场顶部广告
        CtcShakeMainAds(165),   //礼遇会场信息流广告
        CtcShakeBottomAds(166),  //礼遇会场底部广告
        CtcShakeActivityAds(167),

        //1 热卖
        OverseaHotCateTopBanners(169), //热卖旧分类入口页头部4个4个单格推广位
        //2 天天特价
        OverseaHotCateDailyPromotions(171),
        //3 公告栏
        OverseaHotCateBulletins(173), //4个单格推广位
        //4 合作品牌
        OverseaHotCateCoopBrands(175),    //4个单格推广位
        //5 优惠券
        OverseaHotCateCoupons(177),   //一个二格推广位

        MinePagePopupAds(180),    //个人页广告

        MessageCenterHeaderBanners(181),  //消息列表页面
        NewSettingsBanners(182),//个人设置页面三格广告位
        MartGoodsTuanThreeBanners(183),//商品分组--拼团入口，拼团页面头部, 可动态替换
        OverseaCategoryShortcuts(187),//惊喜分类广告位
        OverSeaDailyProducts(188),//每日好物
        OverseaCategoryNewShortcuts(192),//惊喜分类新入口（1语境——2内容区）

        //商品分组--牛奶页面专区banner
        MartgoodsGroupMilkBanners(202),       //牛奶广告位

        // 拼团已抢光 短时热门 广告位id
        tuanLimitHotAds(207),  // 白天
        tuanLimitNightHotAds(372),  // 夜晚

        martGroupHotAds(208), // 普通短时热门广告位
        // 商品分组套装和混合长截图
        MartShowGoodsMix(211),  //逛街首页广告位id

        // 头条广告位
        HomeHeadLinesBanners(215),
        // 特价商品分组
        martgoodsBargainBannerMiddle(223),
        //特价相关  短时热门
        martgoodsBargainHotAds(224),
        //新人推荐
        MartShowNewMemberShop(226),
        MyTopBanners(234), //个人中心广告位

        MartShowCatItemAds(235),//特色推广位，购物车永远只展开一个
        MartShowCatHotcatTwoSquaresButtom(279),
        //中间的广告位，逛街页第6,12个位置
        MartshowMiddleBanners(342),

        //支付成功页顶部广告
        PaySuccessAds(345),

        //逛街页大分类图标或者食物广告位（逛街美食页头部）
        MartshowFoodCategoryWord(352),
        //逛街首页文字广告（有红包字段）
        MartShowFirstPageHotSpotAds(351),
        //逛街资讯广告图标(逛街资讯)
        MartshowDailyInfoAds(354),
        //新用户注册成功并且真是新用户的时候广告位
        RegisterAds(398),
        //运费险广告
        ShippingAds(403),
        //逛街美食二格推广位
        MartShowNewFoodTwoSquares(409),
        //购物车广告位
        BigPromotionAdShortcuts(422),
        //5格大促
        MartShowFiveShortcut(423),
        //首页
        MartShowShortCutV57(439),
        //码上首页的悬浮部分
        MSTopCapsule(541),
        //轮播下部的银行一格广告位
        MSHomeLoop(570),
        //码上首页的热门专区下的广告位
        MSHomeHotAreaBelowFloor(575),
        //码上首页的楼层部分的广告位
        MSHomeFloor(576),
        //拼团成功弹框广告
        FightSuccessPopAds(580),
        //支付成功广告
        PaySuccessPopAds(581),
        //码上数据类型
        MS587(587),
        //接口集中的页面请求id
        MartShowIndexPageAds(-1),
        //老带新广告弹框
        OldNewPopAds(592),
        //应用推荐
        AppRecommendations(604),
        //我的(发现)弹窗广告
        DiscoveryBuyHomePopAds(610),
        //新品上新 胶囊商品列表
        MartShowCapsuleProductAds(621),
        //码上头部icon轮播广告图
        MsIconAds(625),
        //码上秒杀icon广告图
        MsSecKillAds(705),
        //码上首页banner
        MsHomeLoopAds(653),
        //码上首页悬浮icon入口
        MsSuspensionIconAds(647),
        //素材类应用loop
        MaterialLoopAds(695),
        //码上正品保证-icon
        MsHomeGenuineSecurity(728)
        ;

        /**
         * -1 marks that no explicit id was given, and getId then falls back to the ordinal.
         */
        private int mId = -1;

        AdsType(int id) {
            mId = id;
        }

        /**
         * Constants declared without a number use this constructor and keep mId at -1.
         */
        AdsType(){

        };

        /**
         * Constants without an explicit id send their ordinal. Example: Loop is the second
         * constant, so its id is 1, while Oversea is declared with 24, which equals its ordinal.
         * Inserting, removing or reordering constants changes the id of every later constant that
         * has no explicit number. MartShowIndexPageAds, declared with -1, also falls back to its
         * ordinal.
         */
        public int getId() {
            return mId != -1 ? mId : ordinal();
        }
    }
}
