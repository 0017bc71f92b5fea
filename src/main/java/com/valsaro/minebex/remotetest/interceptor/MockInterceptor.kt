/*
 * OkHttp interceptor that redirects a request to a configured URL when mocking is enabled and a
 * mock config entry matches it. An entry matches when its host is equal, its path is empty or
 * equal to the encoded path, its method equals the "method" query parameter, and each of its
 * params equals the query parameter of the same name. The first matching entry that has a
 * requestUrl wins. Otherwise the request proceeds unchanged.
 */
package com.valsaro.minebex.remotetest.interceptor

import android.text.TextUtils
import com.valsaro.minebex.remotetest.MockDebugViewManager
import com.valsaro.minebex.remotetest.callback.MockManager
import okhttp3.Interceptor
import okhttp3.Response

class MockInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url();
        val model = MockManager.loadMockConfig()
        val builder = request.newBuilder()
        if (MockDebugViewManager.INSTANCE.mockEnabled && model?.configs != null) {
            for (data in model.configs!!) {
                if (data.host == url.host()
                    && (TextUtils.isEmpty(data.path) || data.path == url.encodedPath())) {
                    // 查询参数都匹配
                    var isMatch = true
                    val queryMaps = parseQuery(url.encodedQuery())
                    // Example: for the query method=login&uid=7, an entry with method "login" and
                    // params {uid=7} matches, but one with params {uid=8} does not.
                    if (data.method == queryMaps["method"]) {
                        if (data.params != null) {

                            // 证明query后需要匹配url信息
                            for (mutableEntry in data.params!!.entries) {
                                if (mutableEntry.value != queryMaps[mutableEntry.key]) {
                                    isMatch = false
                                    break
                                }
                            }
                        }
                    } else {
                        // method不匹配
                        isMatch = false
                    }
                    if (isMatch) {
                        StringBuilder("match success url = $url")
                        // A matching entry without a requestUrl does not end the loop, so later
                        // entries can still redirect.
                        if (data.requestUrl != null) {
                            builder.url(data.requestUrl)
                            request = builder.build()
                            break
                        }
                    }
                }
            }
        }
        return chain.proceed(request)
    }

    /**
     * Splits on "&", then at the first "=". For example, "a=1&b=x=y" gives a→"1" and b→"x=y".
     * Values stay percent-encoded, and a repeated key keeps its last value. A null query gives an
     * empty map. A pair with no "=" throws in substring; that exception is caught, so the pairs
     * after it are dropped.
     */
    private fun parseQuery(encodedQuery: String?): Map<String,String> {
        val map = HashMap<String,String>()
        try {
            val split = encodedQuery?.split("&");
            for(str in split?: ArrayList<String>()) {
                val index = str.indexOf("=");
                val param = str.substring(index + 1);
                val key = str.substring(0, index);
                map.put(key, param);
            }
        } catch (e:java.lang.Exception) {
            e.printStackTrace()
        }
        return map
    }
}
