/*
 * Gson type token that carries the generic type List<Ads>, so ad lists are parsed with Ads
 * elements.
 */
package com.valsaro.beishop.home.home.fragment

import com.google.gson.reflect.TypeToken
import com.valsaro.minebex.ad.Ads

internal class AdsListType(private val fragment: HomeFirstPageFragment): TypeToken<List<Ads>>() {
}
