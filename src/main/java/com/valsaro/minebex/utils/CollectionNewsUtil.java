/*
 * Appends a product to a JSON list of collected products, stored encrypted under "pids_news" in
 * the "collection_settings" preferences file. Each call reads the whole list, adds the item at the
 * end and writes the whole list back.
 */
package com.valsaro.minebex.utils;


import com.valsaro.minebex.core.JsonUtils;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;

public final class CollectionNewsUtil {

	private final static String NAME = "collection_settings";
	private final static String KEY_NEWS_PIDS = "pids_news";
	private final static String KEY_NEW_BRANDIDS = "brandid_new";

	public static void addNewsProduct(final Context context, final CollectionProduct item) {
		String newsPids = NamedPreferenceUtils.getEncryptedStringOrDefault(context, CollectionNewsUtil.NAME, KEY_NEWS_PIDS, "");
		// The stored value is read before this check, but a null item changes nothing.
		if (item == null) {
			return;
		}
		CollectionProducts newsProducts;
		if (TextUtils.isEmpty(newsPids)) {
			newsProducts = new CollectionProducts();
		} else {
			newsProducts = JsonUtils.fromJson(newsPids, CollectionProducts.class);
		}
		// There is no check for a product already in the list, so adding the same item twice
		// stores it twice.
		newsProducts.products.add(item);
		NamedPreferenceUtils.putEncryptedString(context, CollectionNewsUtil.NAME, KEY_NEWS_PIDS, newsProducts.toJsonString());
	}
}
