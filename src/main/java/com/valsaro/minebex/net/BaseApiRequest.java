/*
 * Builds and delivers the app's HTTP API calls. A subclass fixes the result type T, sets an API
 * method, parameters and request type, and build() turns them into the parent NetRequest, using
 * either a signed gateway URL or a REST URL whose authority may be swapped for a direct IP. The
 * raw body comes back through deliverResponse(Response, String), which reads the error envelope
 * and may hold the request for a verification dialog run by the static main-thread handler. It
 * then runs the registered checkers, caches templates, parses the body into T and may open a
 * router action. The static sConfig supplies host, signing, session and user id to every instance,
 * and getUrl caches its result, so parameters must be set before the first build or getUrl call.
 */
package com.valsaro.minebex.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.data.TemplateData2;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.valsaro.android.httpsgate.HttpsGate;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.config.ConfigManager2;
import com.valsaro.minebex.core.ThreadPools;
import com.valsaro.minebex.frame.LoadingRequest;
import com.valsaro.minebex.model.DynamicDsapi;
import com.valsaro.minebex.net.cache.ResultCache;
import com.valsaro.minebex.net.validate.CheckerRegistry;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * getType reads T from the runtime class's generic superclass, so T is only recovered when that
 * class directly extends this one with a concrete type argument.
 */
public class BaseApiRequest<T> extends NetRequest implements LoadingRequest<T> {
    /**
     * Base for the REST constants below; generateRestUrl swaps this prefix for the dynamic host,
     * and only URLs that start with it are rewritten.
     */
    protected final String REST_HOST = "http://rest.shop.example";
    protected final String REST_HOST_MARTSHOW_TUAN = REST_HOST + "/martshow/tuan";
    protected final String REST_HOST_MARTSHOW_GROUP = REST_HOST + "/martshow/group";
    protected final String REST_HOST_MARTSHOW = REST_HOST + "/martshow";
    protected final String REST_HOST_ITEM = REST_HOST + "/item";// 商品
    protected final String REST_HOST_TUAN = REST_HOST + "/tuan";// 团购
    protected final String REST_HOST_NEW_TUAN = REST_HOST + "/martgoods/tuan";// 新团购
    protected final String REST_HOST_YOUPIN = REST_HOST + "/youpin";
    protected final String REST_HOST_OVERSEA = REST_HOST + "/oversea";// 海淘
    protected final String REST_HOST_BIGBRAND_ONLINE = REST_HOST + "/bigbrand";
    protected final String REST_HOST_BIGBRAND_TOMORROW = REST_HOST + "/bigbrand/tomorrow";// 明日预告
    protected final String REST_HOST_OVERSEA_BRAND = REST_HOST + "/oversea/brand";// 海淘品牌
    protected final String REST_HOST_OVERSEA_BRAND_ITEM = REST_HOST + "/oversea/brand/item/v2";// 海淘单品信息
    protected final String REST_HOST_OVERSEA_PROMOTION = REST_HOST + "/oversea/promotion";// 海淘强推
    protected final String REST_HOST_DAILY_TEN = REST_HOST + "/item/dailyten";
    protected final String REST_HOST_OVERSEA_SEARCH = REST_HOST + "/oversea/search";
    protected final String REST_HOST_MORE_OVERSEA_BRAND = REST_HOST + "/oversea/all_brand";
    /**
     * In debug mock mode getUrl appends a URL-encoded JSON body holding mApiMethod to this prefix,
     * in place of the real gateway or REST URL.
     */
    private final String REST_HOST_DEBUG_MOCK = "http://mock.shop.example/proxy?mock=";
    protected final String REST_HOST_NEWFASHION = REST_HOST + "/martshow/mart_new_arrival";// 品牌新款接口
    protected final String REST_HOST_TUAN_SEARCH_BY_TAG = REST_HOST + "/tuan/search_by_tag";

    /**
     * Holds a %s placeholder, so it must go through String.format with the app version before it
     * is usable as a URL.
     */
    protected final String REST_HOST_HOTFIX = REST_HOST + "/hotfix/shop_android.html?app_version=%s";// 推送补丁
    protected final String REST_HOST_RECOM = REST_HOST + "/item/detail_recom";// 热点推荐

    protected final String REST_HOST_GOODSMIX = REST_HOST + "/martshow/nynj";
    
    /**
     * Values for mApiType: the gateway type gets a signed query and may switch to msgpack, while
     * REST_GET_API builds its URL in generateRestUrl and hashes it into the cache key.
     */
    public static final int GATEWAY_API = 0;
    public static final int REST_GET_API = 1;

    /**
     * Receives onSuccess or onError followed by onComplete; finish() clears it unless the request
     * is being held for verification.
     */
    public ResultCallback<T> mRequestListener;
    /**
     * When true, deliverResponse logs the URL and the pretty-printed JSON of every non-empty body.
     */
    public boolean isPrintDebugLog = false;

    /**
     * Filled lazily by getCacheKey and then reused as both the network tag and getTag, so
     * parameter changes made after the first call do not change it.
     */
    private String mCacheKey;
    /**
     * 请求被合并时，需要等待合并结果才能响应各个子请求的李斯纳回调
     * 此时需要该标记查看在合并请求中自己所属的数据 result cache
     */
    private String mMergeRequestTag;

    /**
     * Defaults to true, so build() calls loadCacheIfNetError unless a caller turns it off.
     */
    private boolean mUseCacheIfNetError = true;
    private String mAnnotationName;
    private int mApiType = GATEWAY_API;// 请求类型，gateway或rest
    String mApiMethod;// gateway调用时需要知道是什么api

    /** 请求的类型 */
    private RequestType mRequestType = RequestType.GET;
    /** 静态请求的链接 */
    private String mUrl;
    /** 默认none，需要自行配置 */
    private int mLoadingType = 0;
    /**
     * Every entry goes into the gateway query string, and its value (not its key) goes into the
     * cache key.
     */
    public Map<String, Object> mUrlParams;
    /**
     * Sent as the form body for POST, PUT and DELETE, and hashed into the _abr_ signature line by
     * buildSignPostBody.
     */
    public Map<String, Object> mEntityParams;
    /**
     * Stays 0 unless setCacheTime is given a non-zero value; build passes it to cacheTime().
     */
    private int mCacheTime;// 缓存时间
    /**
     * Only takes effect when debug logging is on and mApiMethod is non-empty; see getUrl.
     */
    private boolean mIsMock;

    /**
     * 请求的 context
     */
    private WeakReference<Context> mContextRef;
    /**
     * True lets finish() drop the listener; the verification path sets it false so the listener
     * lives on until the handler resends or cancels the request.
     */
    private boolean requestSetNull = true ; 

    /**
     * With no context, deliverResponse falls back to the current activity for checkers and router
     * actions.
     */
    public BaseApiRequest() {
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
    }

    public BaseApiRequest(Context context) {
        // Held weakly so a pending request does not keep an Activity alive; when it has been
        // collected, the current activity is used instead.
        mContextRef = new WeakReference<>(context);
        mUrlParams = new HashMap<>();
        mEntityParams = new HashMap<>();
    }

    public String getMergeRequestTag() {
        return mMergeRequestTag;
    }

    public void setMergeRequestTag(String mergeRequestTag) {
        this.mMergeRequestTag = mergeRequestTag;
    }

    public final void showDebugLog() {
        isPrintDebugLog = true;
    }

    /**
     *  当 BaseApiRequest 需要 context 时，必须调用此方法
     */
    public void setContext(Context context) {
        // A null context is ignored, so any earlier reference is kept.
        if (context == null) {
            return;
        }
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Computes the URL once and caches it in mUrl; later changes to params, session or config are
     * not seen until mUrl is cleared, and the gateway timestamp and signature stay frozen at the
     * first call.
     */
    protected String getUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            // Mock mode forces GET, because the mock proxy URL carries the whole request in its
            // query.
            if (LogUtils.isDebug && mIsMock && !TextUtils.isEmpty(mApiMethod)) {
                setRequestType(RequestType.GET);
                String content = "{\n" +
                    "    \"author\": \"shop_android\",\n" +
                    "    \"url\": \"" + mApiMethod + "\"\n" +
                    "}";
                try {
                    // If encoding throws, mUrl stays empty and the next call tries again.
                    mUrl = REST_HOST_DEBUG_MOCK + URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                // Every type other than REST_GET_API, including unknown values, takes the signed
                // gateway path.
                if (mApiType == REST_GET_API) {
                    mUrl = generateRestUrl();
                } else {
                    mUrl = generateGateUrl();
                }
            }
        }
        return mUrl;
    }

    /**
     * 是否在白名单列表中
     */
    private boolean isInWhiteList(String userId, String whiteList){
        // An empty or null whitelist matches nobody.
        if (TextUtils.isEmpty(whiteList)){
            return false;
        }
        // Entries are compared exactly without trimming, so with userId "34" the list "12,34"
        // matches but "12, 34" yields " 34" and does not.
        String ids[] = whiteList.split(",");
        if (ids != null && ids.length > 0){
            for (String id : ids){
                if (userId.equals(id)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts from getRestUrl and can append client_info, an encrypted user id and a preview time,
     * moving REST_HOST URLs to the dynamic host whenever one of these applies. It also sets the
     * API method header as a side effect.
     */
    private String generateRestUrl() {
        // 灰度分组，用于控制AB测试，dsapi
        int userId = sConfig.getUserId();
        String httpHost = getRestUrl();
        // dsapi逻辑，当没有sessionid，且为dsapi灰度开关，则添加dsapi请求
        if (!AccountManager.hasSession()
            && !TextUtils.isEmpty(mApiMethod)) {
            ConfigManager2 dsapiConfig = ConfigManager2.getInstance();
            List<DynamicDsapi> dsapis = dsapiConfig.config != null ? dsapiConfig.config.mDynamicDsapi : null;
            if (dsapis != null) {
                for (DynamicDsapi dsapi : dsapis) {
                    if (TextUtils.equals(mApiMethod, dsapi.method)) {
                        // Only URLs under REST_HOST move to the dynamic host; a subclass URL on
                        // another host keeps it but still gets client_info.
                        if (httpHost.startsWith(REST_HOST)) {
                            httpHost = httpHost.replace(REST_HOST, "http://dyn.shop.example");
                        }
                        if (dsapi.need_client_info == 1) {
                            String param = DeviceInfo.buildClientInfo(false);
                            if (httpHost.contains("?")) {
                                httpHost = httpHost + "&client_info=" + param;
                            } else {
                                httpHost = httpHost + "?client_info=" + param;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // dsapi AB测试逻辑，当且仅当有sessionid，且userid != 0，添加dsapi请求
        String httpHostTail = null;
        // Logged-in branch, skipped when the user id is 0. Bucket = userId % ab_test_mode, or %
        // 100 when that is 0; with userId 12345 and modes [40, 50], 12345 % 100 = 45 lies strictly
        // between, so the id is appended, while a bucket of exactly 40 or 50 is not.
        if (AccountManager.hasSession()
            && !TextUtils.isEmpty(mApiMethod) && userId != 0) {
            ConfigManager2 abTestConfig = ConfigManager2.getInstance();
            List<AbTest> abTestList = abTestConfig.config != null ? abTestConfig.config.ab_tests : null;
            if (abTestList != null) {
                for (AbTest abTest : abTestList) {
                    if (TextUtils.equals(mApiMethod, abTest.method)) {
                        // An entry for this method whose modes do not hold exactly two values
                        // still ends the search, and no tail is added.
                        if (abTest.modes != null && abTest.modes.length == 2) {
                            int mode0 = abTest.modes[0];
                            int mode1 = abTest.modes[1];
                            int mode = userId % (abTest.ab_test_mode == 0 ? 100 : abTest.ab_test_mode);

                            if ((mode > mode0 && mode < mode1)
                                || isInWhiteList(String.valueOf(userId), abTest.white_list)) {
                                String userIdEncrypt = SecurityUtils.desEncryptBase64(String.valueOf(userId));
                                if (!httpHost.contains("?")) {
                                    httpHostTail = "?id=" + userIdEncrypt;
                                } else {
                                    httpHostTail = "&id=" + userIdEncrypt;
                                }
                                if (abTest.mIsNeedClientInfo == 1) {
                                    String param = DeviceInfo.buildClientInfo(false);
                                    // The tail always begins with ?id= or &id=, so one of the two
                                    // strings already holds a '?' and client_info is appended with
                                    // '&'.
                                    if (httpHost.contains("?") || httpHostTail.contains("?")) {
                                        httpHostTail = httpHostTail + "&client_info=" + param;
                                    } else {
                                        httpHostTail = httpHostTail + "?client_info=" + param;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // The tail is appended first, then the whole URL moves to the dynamic host.
        if (!TextUtils.isEmpty(httpHostTail)) {
            httpHost = httpHost + httpHostTail;
            if (httpHost.startsWith(REST_HOST)) {
                httpHost = httpHost.replace(REST_HOST, "http://dyn.shop.example");
            }
        }
        // A positive stored preview time is added as a preview parameter; the preference is read
        // again for each use.
        if (PreferenceUtils.getLong(MinebexApp.getApplication(), "ads_preview_time", 0L) > 0) {
            httpHost += httpHost.contains("?") ?
                ("&preview=" + PreferenceUtils.getLong(MinebexApp.getApplication(), "ads_preview_time", 0L)) :
                ("?preview=" + PreferenceUtils.getLong(MinebexApp.getApplication(), "ads_preview_time", 0L));
            if (httpHost.startsWith(REST_HOST)) {
                httpHost = httpHost.replace(REST_HOST, "http://dyn.shop.example");
            }
        }

        if (!TextUtils.isEmpty(mApiMethod)) {
            addHeader(REQUEST_HEADER_API_METHOD, mApiMethod);
        }

        // Unless the remote switch turns it off, logged-in dynamic-host URLs always carry the
        // encrypted id; the contains("id=") test keeps an AB-test id from being added twice.
        ConfigManager2 appendIdConfig = ConfigManager2.getInstance();
        if ((appendIdConfig.config == null || !appendIdConfig.config.mIsDsapiAppendIdClose)
            && AccountManager.hasSession()) {
            if (httpHost.startsWith("http://dyn.shop.example") && userId != 0 && !httpHost.contains("id=")) {
                String userIdEncrypt = SecurityUtils.desEncryptBase64(String.valueOf(userId));
                if (!httpHost.contains("?")) {
                    httpHost = httpHost + "?id=" + userIdEncrypt;
                } else {
                    httpHost = httpHost + "&id=" + userIdEncrypt;
                }
            }
        }

        return httpHost;
    }

    /**
     * The order matters: method, debug flag, mUrlParams, session, timestamp in seconds and
     * client_info go in first; _abr_ is computed over those; sign is computed over the serialized
     * set including _abr_; sign itself is added last, so it never covers itself.
     */
    private String generateGateUrl() {
        QueryParams queryParams = new QueryParams();
        queryParams.putParam("method", mApiMethod);

        if (!TextUtils.isEmpty(mApiMethod)) {
            addHeader(REQUEST_HEADER_API_METHOD, mApiMethod);
        }

        if (LogUtils.xDebug) {
            queryParams.putParam("XDEBUG_SESSION_START", "PHPSTORM");
        }

        if (mUrlParams != null && !mUrlParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
                Object objKey = entry.getKey();
                Object objValue = entry.getValue();
                queryParams.putParam(String.valueOf(objKey), String.valueOf(objValue));
            }
        }

        final String session = sConfig.getSession();
        // An empty session is left out of the query and so out of both signatures.
        if (!TextUtils.equals(session, "")) {
            queryParams.putParam("session", session);
        }

        long curTime = TimeUtils.getCurrentTime() / 1000L;
        queryParams.putParam("timestamp", String.valueOf(curTime));

        String clientInfo = DeviceInfo.buildClientInfo(false);
        queryParams.putParam("client_info", clientInfo);

        // A caller-supplied _abr_ in mUrlParams is kept as given, and the computed signature is
        // skipped.
        String abr = queryParams.params.get("_abr_");
        if (TextUtils.isEmpty(abr)) {
            Uri parts = null;
            try {
                // If the host cannot be parsed, no _abr_ is added but the request still gets the
                // sign parameter.
                parts = Uri.parse(getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parts != null) {
                StringBuilder resourcePath = new StringBuilder();
                List<String> pathSegment = parts.getPathSegments();
                for (int i = 0; i < pathSegment.size(); i++) {
                    resourcePath.append("/").append(pathSegment.get(i));
                }
                // The signed resource is the host's path segments followed by the query built so
                // far, before _abr_ and sign exist.
                resourcePath.append(queryParams.toQueryString());

                // Five newline-separated fields: a version marker, the HTTP method name, the MD5
                // of the form body (empty for no body), path plus query, and the same seconds
                // timestamp sent in the query.
                String sign = "01\n" +
                    mRequestType.name() + "\n" +
                    buildSignPostBody() + "\n" +
                    resourcePath.toString() + "\n" +
                    curTime;
                if (LogUtils.isDebug) {
                    LogUtils.debug("BaseApiRequest", sign);
                }
                try {
                    String md5Str = SecurityUtils.hmacSha1Hex(sign, Consts.nativeKeyTwo);
                    // Result is the version marker, the HMAC hex, then the timestamp in hex,
                    // lower-cased; a timestamp of 4096 ends the value with "1000". A failing HMAC
                    // leaves abr empty, so nothing is added.
                    abr = ("01" + md5Str + Long.toHexString(curTime)).toLowerCase();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(abr)) {
                    queryParams.putParam("_abr_", abr);
                }
            }
        }

        //签名.不包含host
        String content = queryParams.serialize(true);
        // The sign is taken over the serialized params, host excluded, and upper-cased; if signing
        // throws, the URL goes out without it.
        try {
            String sign = sConfig.sign(content);
            queryParams.putParam("sign", sign.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getHost is read again here, so an override changes both the signed path and the final
        // URL.
        return urlWithQueryString(getHost(), queryParams);
    }

    /**
     * Overridable; the default reads the gateway URL from sConfig on each call.
     */
    protected String getHost() {
        return sConfig.getGatewayUrl();
    }

    /**
     * Appends with '&' when the base already holds a query; a null params object returns the base
     * unchanged.
     */
    private String urlWithQueryString(String base, QueryParams params) {
        String url = base;
        if (null != params) {
            String result = params.serialize(false);
            if (!url.contains("?")) {
                url = url + "?" + result;
            } else {
                url = url + "&" + result;
            }
        }
        return url;
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, hashes them with MD5 and
     * returns lower-case hex. An empty map or any exception yields "", so the signature line has
     * an empty field.
     */
    private String buildSignPostBody() {
        if (mEntityParams == null || mEntityParams.isEmpty()) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        Object[] paramsName = mEntityParams.keySet().toArray();
        try {
            for (int i = 0; i < paramsName.length; i++) {
                String key = (String) paramsName[i];
                params.append(key);
                params.append('=');
                params.append(mEntityParams.get(key));
                if (i != paramsName.length - 1) {
                    params.append('&');
                }
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("BaseApiRequest", params.toString());
            }
            String hex = SecurityUtils.md5BytesHex(params.toString().getBytes());
            return hex.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gateway requests use the method name and REST requests use the hash of getRestUrl, each
     * followed by "_value" per URL param; with method "a.b" and params {page=1} the key is
     * "a.b_1". Keys are left out, and the result is cached after the first call.
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(mCacheKey)) {
            String apiMethodKey = mApiMethod == null ? "" : mApiMethod;
            String cacheKey = apiMethodKey;
            if (mApiType == REST_GET_API) {
                cacheKey = String.valueOf(getRestUrl().hashCode());
            }
            StringBuilder sb = new StringBuilder(cacheKey);
            if (mUrlParams != null) {
                for (Map.Entry<String, Object> entry : mUrlParams.entrySet()) {
                    sb.append("_");
                    sb.append(entry.getValue());
                }
            }
            mCacheKey = sb.toString();
        }
        return mCacheKey;
    }

    public BaseApiRequest setUseCacheIfNetError(boolean mUseCacheIfNetError) {
        this.mUseCacheIfNetError = mUseCacheIfNetError;
        return this;
    }

    /**
     * Zero is ignored, so once set the cache time cannot be reset to 0 through this setter.
     */
    public BaseApiRequest setCacheTime(int cacheTime) {
        if (0 != cacheTime) {
            mCacheTime = cacheTime;
        }
        return this;
    }

    public String getApiMethod() {
        return mApiMethod;
    }

    public BaseApiRequest setApiMethod(String apiMethod) {
        mApiMethod = apiMethod;
        return this;
    }

    protected BaseApiRequest setApiType(int apiType) {
        mApiType = apiType;
        return this;
    }

    protected BaseApiRequest setMock(boolean mock) {
        mIsMock = mock;
        return this;
    }

    /**
     * Runs at the start of build so that, for gateway requests with msgpack enabled in the remote
     * config, the format parameter is in mUrlParams before getUrl and getCacheKey read them.
     */
    private void setMsgPack() {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        boolean enableMsgPack = false;
        if (configManager.config != null) {
            LogUtils.log("enableMsgPack", "enableMsgPack" + configManager.config.enableMsgPack);
            enableMsgPack = configManager.config.enableMsgPack;
        }
        if (enableMsgPack && mApiType == GATEWAY_API) {
            useMsgPack = true;
            mUrlParams.put("format", "msgpack");
        }
    }

    /**
     * 设置请求方式
     */
    public final void setRequestType(RequestType type) {
        mRequestType = type;
    }

    public RequestType getRequestType() {
        return mRequestType;
    }

    /**
     * Fixed order: msgpack flag, user agent, URL with possible direct IP, tag and cache time,
     * method and body, router header, cache fallback, then the parent build.
     */
    @Override
    public Request build() {
        setMsgPack();
        // With the default config this yields "ShopApp/<version name> (Android)".
        addHeader("User-Agent", String.format(sConfig.getAppName() + "/%s (Android)", DeviceInfo.getAppVersionName(MinebexApp.getApplication())));

        // HTTPS URLs keep their host and only get the beta cookie.
        if (HttpsGate.isHttpsURL(getUrl()) && !TextUtils.isEmpty(LogUtils.betaTag)) {
            addHeader("Cookie", "HX-BETA=" + LogUtils.betaTag);
        }
        if (HttpsGate.isHttpURL(getUrl())) {
            if (!TextUtils.isEmpty(LogUtils.betaTag)) {
                if (!LogUtils.disableDirectIp) {
                    // Plain HTTP with a beta tag: the tag must be numeric, since parseInt throws
                    // otherwise; tag 2 picks the first fixed IP and any other number the second,
                    // unless direct IPs are disabled.
                    if (Integer.parseInt(LogUtils.betaTag) == 2) {
                        url(handleUrl(getUrl(), "203.0.113.12"));
                    } else {
                        url(handleUrl(getUrl(), "203.0.113.68"));
                    }
                } else {
                    url(getUrl());
                }
                addHeader("Cookie", "HX-BETA=" + LogUtils.betaTag);
            } else if (!TextUtils.isEmpty(LogUtils.directIp)) {
                if (!LogUtils.disableDirectIp) {
                    url(handleUrl(getUrl(), LogUtils.directIp));
                } else {
                    url(getUrl());
                }
            } else {
                url(getUrl());
            }
        } else {
            url(getUrl());
        }

        String cacheKey = getCacheKey();
        tag(cacheKey);
        cacheTime(mCacheTime);

        // GET and any other type skip this switch, so no type call, content type or body is set
        // here.
        switch (mRequestType) {
            case POST:
                type(RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded");

                buildPostBody();
                break;
            case PUT:
                type(RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded");

                buildPostBody();
                break;
            case DELETE:
                type(RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded");

                buildPostBody();
                break;
        }

        String router = getRouter();
        if (!TextUtils.isEmpty(router)) {
            addHeader(REQUEST_HEADER_ROUTER_TAG, router);
        }

        if (mUseCacheIfNetError) {
            loadCacheIfNetError();
        }
        return super.build();
    }

    /**
     * Returns the current page's router or ""; any Throwable is swallowed so header building
     * cannot fail here.
     */
    protected String getRouter() {
        try {
            PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
            return pageInfo != null? pageInfo.router: "";
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {

        }
        return "";
    }

    /**
     * Replaces the whole authority with the IP and sends the original host in a host header so the
     * server can still route by name; a port in the original authority is dropped along with it.
     */
    private String handleUrl(String url, String ip) {
        Uri u = Uri.parse(url);
        addHeader("host", u.getHost());
        return u.buildUpon().encodedAuthority(ip).toString();
    }

    /**
     * Overridable; the default sends mEntityParams as the body.
     */
    protected void buildPostBody() {
        body(mEntityParams);
    }

    @Override
    public void deliverResponse(Response response, String apiResponse) {
        // A block_list header replaces the static ApiBlockChecker.apiBlocks map wholesale, so one
        // response changes block rules for every later request.
        String block_list = response.header("block_list", null);

        if (!TextUtils.isEmpty(apiResponse) && isPrintDebugLog) {
            Logger.t("jsonlog").d(getUrl(), new Object[0]);
            Logger.t("jsonlog").json(apiResponse);
        }

        if (!TextUtils.isEmpty(block_list)) {
            ApiBlockChecker.apiBlocks = GsonUtils.fromJsonType(block_list,
                new TypeToken<Map<String, ApiBlock>>() {
                }.getType());
        }

        // An empty or null body ends here with no callback at all.
        if (!TextUtils.isEmpty(apiResponse)) {
            LogUtils.log("response", apiResponse);
            ApiError error;
            try {
                // A null envelope also returns silently, while a malformed body is reported
                // through deliverError.
                error = GsonUtils.fromJsonStrict(apiResponse, ApiError.class);
                if (error == null) {
                    return;
                }
            } catch (JsonParseException e) {
                ErrorHandler.handleError(e);
                deliverError(e);
                return;
            }

            // 需要校验时弹出校验框，校验通过后重发请求
            if ("200".equals(error.err_code) && sConfig.isFallbackEnabled()) {
                CodeData codeData = GsonUtils.fromJson4(apiResponse, CodeData.class);
                if (codeData.mErrorData != null) {
                    reSendRequest = this;
                    reSendRequest.isFinished = true;
                    reSendRequest.requestSetNull = false;
                    if (sConfig.getErrorInterceptor() != null && sConfig.getErrorInterceptor().intercept(codeData.mErrorData)) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = codeData.mErrorData;
                    handler.removeMessages(0);
                    handler.sendMessage(msg);
                    return;
                }
            }

            // The weak context is preferred; if it was never set or has been collected, the
            // current activity is used.
            Context context = null;
            if (mContextRef != null && mContextRef.get() != null) {
                context = mContextRef.get();
            } else {
                context = MinebexApp.getCurrentActivity();
            }

            if (context != null) {
                CodeData codeData = null;
                boolean check = false;
                // A checker is looked up by err_code. The request stops silently when that checker
                // returns true, or when a default checker exists and is not valid, which also
                // stops successful responses whenever a context is found.
                if (CheckerRegistry.checkers != null && !CheckerRegistry.checkers.isEmpty() && context != null
                    && error != null && !TextUtils.isEmpty(apiResponse)
                    && (codeData = GsonUtils.fromJson4(apiResponse, CodeData.class)) != null
                    && CheckerRegistry.checkers.containsKey(error.err_code)) {
                    check = CheckerRegistry.checkers.get(error.err_code).check(codeData, context);
                }
                boolean isIntercept = check || (CheckerRegistry.defaultCheck != null && !CheckerRegistry.defaultCheck.isValid());
                if (isIntercept) {
                    return;
                }
            }

            // A non-empty err_code sends the envelope itself to deliverError, so ApiError is an
            // Exception subtype.
            if (!TextUtils.isEmpty(error.err_code)) {
                deliverError(error);
            } else {
                JsonElement resultJson = null;
                try {
                    // Every later step, including parsing, merge delivery and the router action,
                    // uses this injected body, not the raw one.
                    final String newResponse = AutumnBoxUtils.injectAutumnCache(getRouter(), apiResponse);

                    try {
                        // Errors in this inner block are swallowed, so resultJson may stay null
                        // and jsonParse then falls back to parsing the string.
                        JsonParser parser = new JsonParser();
                        resultJson = parser.parse(newResponse);
                        TemplateManager templateManager = TemplateManager.getInstance();
                        if (resultJson != null && resultJson.isJsonObject()) {
                            JsonObject jso = resultJson.getAsJsonObject();
                            // Only a top-level object with a templates key is read as template
                            // data, and its templates are cached before the result is delivered.
                            if (jso.has("templates")) {
                                try {
                                    TemplateData2 templateData = JsonUtil.fromJson(new JsonTreeReader(resultJson), TemplateData2.class);
                                    if (!(templateData == null || templateData.templates == null)) {
                                        templateManager.cacheTemplates(templateData.templates);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AutumnBoxUtils.publishAutumnTemplates(resultJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When a merge tag has an entry in ResultCache, deliverMergeResponse receives
                    // the body in place of the listener; the default does nothing.
                    if (!TextUtils.isEmpty(mMergeRequestTag) && ResultCache.cache.containsKey(mMergeRequestTag)) {
                        deliverMergeResponse(newResponse);
                    } else {
                        deliverResponse(jsonParse(resultJson, newResponse), newResponse);
                    }

                    try {
                        final String json = newResponse;
                        // Runs on the bounded pool after delivery and casts the chosen context to
                        // Activity inside the task.
                        ThreadPools.getBoundedExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                ViewBindHelper.processOuterUt((Activity) (mContextRef != null && mContextRef.get() != null
                                    ? mContextRef.get() : MinebexApp.getCurrentActivity()), json);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        deliverError(e);
                    }

                    // A router action runs only when the body mentions it and a context was found;
                    // it runs after the result has been delivered.
                    if (newResponse.contains("uni_router_action") && context != null) {

                        if (!TextUtils.isEmpty(newResponse)) {
                            String scheme = RouterActionParser.parseRouterAction(newResponse);
                            if (!TextUtils.isEmpty(scheme)) {
                                // Router action schemes open directly and end processing.
                                if (scheme.startsWith("beibeiaction://")) {
                                    HBRouter.open(context, scheme);
                                    return;
                                }

                                boolean start = false;
                                for (int i = 0; i < MinebexConfig.schemes.length; i++) {
                                    String knownScheme = MinebexConfig.schemes[i];
                                    if (scheme.startsWith(knownScheme)) {
                                        start = true;
                                        break;
                                    }
                                }
                                // A scheme matching none of the app's known prefixes gets the
                                // router's URL scheme, so "bb/x" becomes "<URL_SCHEME>://bb/x";
                                // only known prefixes that begin with http reach the web view
                                // branch.
                                if (!start) {
                                    scheme = HBRouter.URL_SCHEME + "://" + scheme;
                                }
                                if (scheme.startsWith("http")) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/base/webview"));
                                    intent.putExtra("url", scheme);
                                    // NEW_TASK is set because the context may not be an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    HBRouter.open(context, scheme);
                                }
                            }
                        }
                    }
                } catch (JsonParseException e) {
                    // Parse failures from injection or from typed parsing become an error
                    // callback.
                    ErrorHandler.handleError(e);
                    deliverError(e);
                }
            }
        }
    }

    @Override
    public void deliverError(Exception error) {
        try {
            if (mRequestListener != null) {
                mRequestListener.onError(error);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } catch (Exception e) {
            CommonUtil.logAnalyse(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorHandler.handleError(e);
        }
    }

    public void deliverResponse(T response) {
        deliverResponse(response, null);
    }

    /**
     * Same sequence as deliverError with onSuccess; listener exceptions are logged and swallowed.
     */
    private void deliverResponse(T response, String apiResponse) {
        try {
            if (mRequestListener != null) {
                mRequestListener.onSuccess(response);
            }
            if (mRequestListener != null) {
                mRequestListener.onComplete();
            }
        } catch (Exception e) {
            CommonUtil.logAnalyse(getCacheKey() + " " + e.getLocalizedMessage());
            ErrorHandler.handleError(e);
            e.printStackTrace();
        }
    }

    /**
     * A null tree falls back to string parsing; for T = String the raw text is returned without
     * parsing.
     */
    protected T jsonParse(JsonElement jsonElement, String response) {
        if (jsonElement == null) {
            return jsonParse(response);
        }
        if (getType() == String.class) {
            return (T) response;
        }
        return GsonUtils.fromJsonElementStrict(jsonElement, getType());
    }

    protected T jsonParse(String response) {
        if (getType() == String.class) {
            return (T) response;
        }
        return GsonUtils.fromJsonType(response, getType());
    }

    /**
     * For class A extends BaseApiRequest<Foo> this returns Foo; for class B extends A the
     * superclass is the plain class A, so this throws.
     */
    public Type getType() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class<?>) { // sanity check, should never happen
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return parameterized.getActualTypeArguments()[0];
    }

    @Override
    public int getLoadingType() {
        return mLoadingType;
    }

    @Override
    public void setLoadingType(int type) {
        mLoadingType = type;
    }

    /**
     * 设置回调的 annotation, 用于框架自动处理
     */
    public void setCallBackAnnotation(String annotationName) {
        mAnnotationName = annotationName;
    }

    @Override
    public String getCallBackAnnotation() {
        // Falls back to the runtime class's simple name, which is empty for anonymous subclasses.
        if (TextUtils.isEmpty(mAnnotationName)) {
            return getClass().getSimpleName();
        }
        return mAnnotationName;
    }

    @Override
    public void finish() {
        // While a request is held for verification this flag is false, so the listener survives
        // until the handler resolves it.
        if(requestSetNull){
            mRequestListener = null;
        }
        super.finish();
    }

    @Override
    public BaseApiRequest setRequestListener(ResultCallback<T> listener){
        this.mRequestListener = listener;
        return this;
    }

    @Override
    public ResultCallback getRequestListener() {
        return mRequestListener;
    }

    @Override
    public String getTag() {
        return getCacheKey();
    }

    /**
     * 同步请求，返回的是http请求中的string放到Gson解析出来的result
     */
    public T execute() {
        Response resp = NetClient.execute4(this);
        if (resp != null && resp.isSuccessful()) {
            try {
                String responseStr = resp.body().string();
                return jsonParse(responseStr);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * One slot shared by all requests: a newer verification overwrites it, and the handler clears
     * it after every decision.
     */
    private static BaseApiRequest reSendRequest;

    // what 为 0 时弹出校验框；what 为 1 时根据校验结果重发或取消请求
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 0) {
                if (what == 1) {
                    if (message.arg1 == 1 && reSendRequest != null) {
                        reSendRequest.isFinished = false;
                        reSendRequest.requestSetNull = true;
                        ApiBlockChecker.checkBlocked(reSendRequest);
                    } else if (message.arg1 == 0 && reSendRequest != null) {
                        reSendRequest.deliverError(new ErrorTipException("取消校验"));
                    }
                    reSendRequest = null;
                }
                return;
            }
            MinebexApp.getApplication();
            // Opens the verify dialog with the error data as JSON; NEW_TASK is needed because the
            // start goes through the application context.
            Intent intent = IntentUtils.buildIntent("minebex://verify_dialog");
            intent.putExtra("data", GsonUtils.toJson(message.obj));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MinebexApp.getApplication().startActivity(intent);
        }
    };

    /**
     * Default config: the gateway scheme follows the remote https switch on every call, the
     * session comes from encrypted preferences, and a logged-out user gives id 0, which turns off
     * the AB-test and id-append steps.
     */
    private static ApiConfig sConfig = new ApiConfig() {
        @Override
        public String getGatewayUrl() {
            ConfigManager2 configManager = ConfigManager2.getInstance();
            return (configManager.config != null && configManager.config.isUseHttps)
                ? "https://gw.shop.example/gateway/route" : "http://gw.shop.example/gateway/route";
        }

        @Override
        public String sign(String content) {
            return SecurityUtils.md5Hex(content, true);
        }

        @Override
        public String getSession() {
            return PreferenceUtils.getEncryptedString(MinebexApp.getApplication(), "minebex_pref_session");
        }

        @Override
        public int getUserId() {
            MinebexUserInfo userInfo = AccountManager.getUserInfo();
            if (userInfo != null) {
                return userInfo.mUId;
            }
            return 0;
        }

        @Override
        public String getAppName() {
            return "ShopApp";
        }

        @Override
        public boolean isFallbackEnabled() {
            return true;
        }

        @Override
        public ErrorInterceptor getErrorInterceptor() {
            return null;
        }
    };

    public static ApiConfig getConfig() {
        return sConfig;
    }

    /**
     * Replaces the config for all requests, including the user agent, the gateway host and both
     * signatures.
     */
    public static void setBaseApiConfig(ApiConfig c) {
        sConfig = c;
    }

    private static final HashMap<String, String> host2IP = new HashMap<String, String>();

    public static String getIP(String host) {
        return host2IP.get(host);
    }

    /**
     * Carries mApiMethod on both URL paths, so the server sees the method even on REST URLs.
     */
    private static final String REQUEST_HEADER_API_METHOD = "X-API-Method";
    private static final String REQUEST_HEADER_ROUTER_TAG = "X-Client-Target";

    public interface ErrorInterceptor {
	/**
	 * Returning true consumes the error: no dialog is shown, and the request stays held with its
	 * listener.
	 */
	boolean intercept(ErrorData errorData);
    }

    public interface ApiConfig {
        String getGatewayUrl();

        String sign(String content);

        String getSession();

        int getUserId();

        String getAppName();

        boolean isFallbackEnabled();

        @Nullable
        ErrorInterceptor getErrorInterceptor();
    }

    @Override
    public boolean notModifiedCacheEnable() {
        ConfigManager2 configManager = ConfigManager2.getInstance();
        return (configManager.config != null ? configManager.config.mNotModifySwitchon : 1) > 0;
    }

    /**
     * 请求合并时自定义任务结果回归
     */
    public void deliverMergeResponse(String response) {

    }
    
     /**
     * 显示的loading文案
     */
    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    public static int mReportCount = 0;
    /**
     * Default REST URL; subclasses override it, and it feeds both generateRestUrl and the REST
     * cache-key hash.
     */
    protected String getRestUrl() {
        return REST_HOST;
    }

    @Override
    public boolean needCancelLast() {
        return false;
    }
}
