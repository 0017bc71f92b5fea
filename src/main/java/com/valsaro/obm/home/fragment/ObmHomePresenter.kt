/*
 * Drives the home screen. loadHome requests one page of home data and hands each section to the
 * HomeView, paging forward until the server reports no more pages. A successful first page is
 * turned into JSON and stored under a fixed key in a small disk LRU cache. When a first-page
 * request fails, readCachedHome restores that copy and sends it through the same success path. The
 * page counter and the hasMore flag persist between calls: a refresh resets them and each response
 * overwrites them. The ad grid lists are parsed separately from a bundled ads.json asset.
 */
package com.valsaro.obm.home.fragment

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.ad.Ads
import com.valsaro.minebex.ad.AdsRequestFactory
import com.valsaro.minebex.account.AccountManager
import com.valsaro.android.ads.AdsDiskCache
import com.valsaro.minebex.net.ResultCallback
import com.valsaro.minebex.netlibrary.NetClient
import com.valsaro.minebex.utils.GsonUtils
import com.valsaro.beishop.bdbase.LoginTypeManager
import com.valsaro.obm.home.model.ObmMartHomeBean
import com.valsaro.obm.home.model.RecommendBrandListBean
import com.valsaro.obm.home.model.RecommendListBean
import com.valsaro.obm.home.model.RecommendMaterialsListBean
import com.valsaro.obm.home.model.TodayPushListBean
import com.valsaro.obm.home.model.TopBarBean
import com.valsaro.obm.home.request.ObmMartHomeGet
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.json.JSONObject

/**
 * @desc   首页控制类
 */
class ObmHomePresenter(private val mContext: Context?, private val mView: HomeView) {

    /**
     * The page for the current request; it is advanced before sending and then overwritten from
     * the response, so it follows the server's page number.
     */
    private var page = 1
    /**
     * Set from has_more on each success and reset to true by a refresh.
     */
    var hasMore = true
    private var cache: AdsDiskCache? = null

    init {
        val file = File(mContext?.cacheDir?.absolutePath + File.separator + "obm_home_disk_lru_cache")
        if (!file.exists()) {
            file.mkdirs()
        }
        try {
            // Opens with one value per entry and a cap of 2 * 1024 * 1024 = 2,097,152 bytes. If
            // opening fails, cache stays null: readCachedHome then returns null, and the write in
            // handleSuccess throws inside its try.
            cache = AdsDiskCache.open(file, 1, 1, 2 * 1024 * 1024.toLong())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 请求home
     */
    fun loadHome(isRefresh: Boolean) {
        // A refresh starts over at page 1; otherwise the next page is requested, for example page
        // 3 after page 2 was loaded.
        if (isRefresh) {
            page = 1
            hasMore = true
        } else {
            page++
        }
        val request = ObmMartHomeGet()
        request.setPage(page).setRequestListener(object : ResultCallback<ObmMartHomeBean> {
            override fun onSuccess(bean: ObmMartHomeBean?) {
                handleSuccess(bean)
            }

            // Both the network success and the cache fallback in onError call this, so cached data
            // gets exactly the same view updates.
            private fun handleSuccess(bean: ObmMartHomeBean?) {
                if (bean == null) {
                    return
                }
                mView.onDataReceived()
                // Missing values fall back to page 1 and no more pages.
                page = bean.data?.page ?: 1
                hasMore = bean.data?.hasMore ?: false
                // Only the first page shows the header sections and gets cached; later pages only
                // add recommendations.
                if (page == 1) {
                    // Cleared before serializing so the stored copy reports no further pages; the
                    // live hasMore field above was already set from the response.
                    bean.data?.hasMore = false
                    val gsonCache = GsonUtils.toJson3(bean)
                    try {
                        // readCachedHome reads the same fixed key, so each newly cached first page
                        // replaces the previous one.
                        val editor = cache?.edit("999999", -1)
                        // 往缓存添加内容
                        val raw = ObjectOutputStream(editor?.newOutputStream(0))
                        // The JSON string, not the bean, is written as a serialized object, which
                        // matches the String cast in readCachedHome.
                        raw.writeObject(gsonCache)
                        raw.close()
                        editor?.commit()
                        cache?.flush()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    mView.showTopBar(bean.data?.topBar)
                    mView.showTodayPushList(bean.data?.todayPushList)
                    mView.showMaterialsList(bean.data?.recommendMaterialsList)
                    mView.showBrandList(bean.data?.recommendBrandList)
                }
                // isRefresh is passed through from loadHome unchanged, even when the data came
                // from the cache.
                mView.showRecommendList(bean.data?.recommendList as MutableList<RecommendListBean>?, isRefresh)
                // The login type from the response is recorded only while a session exists.
                if (AccountManager.hasSession()) {
                    LoginTypeManager.setLoginType(bean.userLoginType)
                }
            }

            override fun onComplete() {
                mView.onRequestComplete()
            }

            override fun onError(e: Exception?) {
                mView.onRequestError()
                // Only a failed first-page request falls back to the disk cache; a failed later
                // page shows nothing extra and steps page back so the same page is requested again.
                if (page == 1) {
                    val bean = readCachedHome()
                    if (bean != null) {
                        // 加载缓存
                        handleSuccess(bean)
                    } else {
                        mView.showEmptyView()
                    }
                } else {
                    page--
                }
            }
        })
        NetClient.enqueue2(request)
    }

    /**
     * 获取6宫格广告位列表
     */
    fun getSixAds(): List<Ads>? {
        try {
            val adsJson = readAdsJson()
            val jObject = JSONObject(adsJson)
            val jArray = jObject.getJSONArray("shemore_6s")
            // Any failure is caught and yields null, including a missing asset, unparsable JSON or
            // a missing key, so callers must handle null.
            return Gson().fromJson(jArray.toString(), SixAdsTypeToken().type)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    /**
     * 获取5宫格广告位列表
     */
    fun getFiveAds(): List<Ads>? {
        try {
            val adsJson = readAdsJson()
            val jObject = JSONObject(adsJson)
            val jArray = jObject.getJSONArray("shemore_5s")
            // Same path as getSixAds, reading a different key.
            return Gson().fromJson(jArray.toString(), FiveAdsTypeToken().type)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    /**
     * 读取广告位配置
     */
    private fun readAdsJson(): String {
        // With no context the empty result makes JSONObject throw in the callers, so they return
        // null.
        if (mContext == null) {
            return ""
        }
        val sb = StringBuilder()
        try {
            val assetManager = mContext.resources.assets
            val inputStream = assetManager.open("ads.json")
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var line = bufferedReader.readLine()
            while (line != null) {
                // Lines are joined without separators.
                sb.append(line)
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
            inputStreamReader.close()
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return sb.toString()
    }

    /**
     * Subclassing TypeToken keeps the generic List<Ads> type at runtime, so Gson builds Ads
     * elements.
     */
    private class SixAdsTypeToken : TypeToken<List<Ads>>()
    private class FiveAdsTypeToken : TypeToken<List<Ads>>()

    /**
     * Returns null when the cache or the entry is missing. A read error is caught, and the
     * fallback string is still passed to GsonUtils.fromJson4.
     */
    internal fun readCachedHome(): ObmMartHomeBean? {
        var gsonCache = ""
        try {
            val snapshot = cache?.get("999999") ?: return null
            // streams[0] matches value index 0, which is written through newOutputStream(0).
            val editor = ObjectInputStream(snapshot.streams[0])
            gsonCache = editor.readObject() as String
            editor.close()
            snapshot.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return GsonUtils.fromJson4(gsonCache, ObmMartHomeBean::class.java)
    }

    companion object {
        /**
         * 请求广告
         */
        fun prefetchAds() {
            // Submits one request per id listed, without waiting for or reading any result here.
            AdsRequestFactory.createRequest(6).submit()
            AdsRequestFactory.createRequest(5).submit()
            AdsRequestFactory.createRequest(7).submit()
            AdsRequestFactory.createRequest(12).submit()
            AdsRequestFactory.createRequest(29).submit()
        }
    }

    /**
     * In handleSuccess, onDataReceived is called before the show calls. onRequestComplete and
     * onRequestError come from the network callback.
     */
    interface HomeView {
        fun showTopBar(topBar: TopBarBean?)
        fun showTodayPushList(todayPushList: List<TodayPushListBean>?)
        fun showMaterialsList(materialsList: List<RecommendMaterialsListBean>?)
        fun showBrandList(brandList: List<RecommendBrandListBean>?)
        fun showRecommendList(recommendList: MutableList<RecommendListBean>?, isRefresh: Boolean)
        fun showEmptyView()
        fun onDataReceived()
        fun onRequestComplete()
        fun onRequestError()
    }
}
