/*
 * Stores a per-user, per-channel search history as SearchSuggestResult JSON in encrypted
 * preferences. Every key is historyKeyPrefix, fixed once when the class loads, plus the static
 * channelType, so channelType must be set before any call. addHistory keeps entries oldest first,
 * unique by mKey and capped at ten, and getHistory hands them back newest first.
 */
package com.valsaro.beishop.home.search;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.beishop.home.search.model.SearchSuggestItem;
import com.valsaro.beishop.home.search.model.SearchSuggestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索历史
 */
public final class SearchHistory {
    /**
     * 存放历史记录的SP的key前缀
     */
    private static final String historyKeyPrefix = "search_infos_v2_" + AccountManager.getUserInfo().mUId;

    /**
     * 缓存的搜索频道
     */
    public static String channelType;

    /**
     * 读取历史记录
     */
    public static List<SearchSuggestItem> getHistory(Context context) {
        String searchInfoJson = NamedPreferenceUtils.getEncryptedString(context, "search_settings", historyKeyPrefix + channelType);
        // Only when the "all" channel has nothing stored does the lookup fall back to the bare
        // prefix key, which has no channel suffix.
        if (TextUtils.isEmpty(searchInfoJson) && TextUtils.equals("all", channelType)) {
            // 旧版本的历史记录不区分频道，迁移到"all"频道后删除旧记录
            searchInfoJson = NamedPreferenceUtils.getEncryptedString(context, "search_settings", historyKeyPrefix);
            // The bare-prefix entry is removed as soon as it is read, so this fallback can return
            // its contents only once.
            NamedPreferenceUtils.removePreference(context, "search_settings", historyKeyPrefix);
        }
        if (TextUtils.isEmpty(searchInfoJson)) {
            return new ArrayList<>();
        } else {
            SearchSuggestResult historyResult = JsonUtils.fromJson(searchInfoJson, SearchSuggestResult.class);
            // A parse that yields null, or a result without an item list, gives an empty list, so
            // callers never receive null from here.
            if (historyResult == null || historyResult.mSearchSuggestItems == null) {
                return new ArrayList<>();
            } else {
                // 原本历史记录是由远至近，需要颠倒一下顺序，变成由近至远的
                Collections.reverse(historyResult.mSearchSuggestItems);
                // The parsed list is reversed in place and returned as is: stored order [a, b, c]
                // comes back as [c, b, a].
                return historyResult.mSearchSuggestItems;
            }
        }
    }


    /**
     * 增加历史记录
     */
    public static void addHistory(Context context, SearchSuggestItem searchItem) {
        // A copy carrying only the key, source, cids and bids is stored, tagged with the current
        // channel rather than the caller's one.
        SearchSuggestItem newItem = new SearchSuggestItem(searchItem.mKey);
        newItem.mSource = searchItem.mSource;
        newItem.mCids = searchItem.mCids;
        newItem.mBids = searchItem.mBids;
        newItem.mChannelType = channelType;


        String searchInfoJson = NamedPreferenceUtils.getEncryptedString(context, "search_settings", historyKeyPrefix + channelType);
        SearchSuggestResult result;

        if (TextUtils.isEmpty(searchInfoJson)) {
            result = new SearchSuggestResult();
            result.mSearchSuggestItems = new ArrayList<>();
            result.mSearchSuggestItems.add(newItem);
        } else {
            result = JsonUtils.fromJson(searchInfoJson, SearchSuggestResult.class);
            if (result != null && result.mSearchSuggestItems != null) {
                // 去重
                for (Iterator<SearchSuggestItem> infoIterator = result.mSearchSuggestItems.iterator(); infoIterator.hasNext();) {
                    SearchSuggestItem info = infoIterator.next();
                    // An earlier entry with the same key is removed, so repeating a search moves
                    // it to the end: [a, b, c] plus b becomes [a, c, b].
                    if (TextUtils.equals(newItem.mKey, info.mKey)) {
                        infoIterator.remove();
                    }
                }

                result.mSearchSuggestItems.add(newItem);

                // 最多保存10条
                List<SearchSuggestItem> searchInfos = result.mSearchSuggestItems;
                // At most one entry is dropped per add, from index 0, the oldest; with ten stored,
                // adding an eleventh removes the first.
                if (searchInfos.size() > 10) {
                    searchInfos.remove(0);
                }
            }
        }

        NamedPreferenceUtils.putEncryptedString(context, "search_settings", historyKeyPrefix + channelType, result.toJsonString());
    }


    /**
     * 清空历史记录
     */
    public static void clearHistory(Context context) {
        // Removes only the current channel's entry; other channels and the bare-prefix entry stay.
        NamedPreferenceUtils.removePreference(context, "search_settings", historyKeyPrefix + channelType);
    }


    /**
     * 删除某个历史记录
     */
    public static void removeHistory(Context context, String key) {
        // Works on the newest-first list that getHistory builds, and returns at once when it is
        // empty.
        List<SearchSuggestItem> history = getHistory(context);
        if (history == null || history.size() <= 0) {
            return;
        }

        for (SearchSuggestItem item : history) {
            if (TextUtils.equals(item.mKey, key)) {
                // The break right after remove stops the for-each from calling next on a modified
                // list, which could throw ConcurrentModificationException.
                history.remove(item);
                break;
            }
        }
    }

}
