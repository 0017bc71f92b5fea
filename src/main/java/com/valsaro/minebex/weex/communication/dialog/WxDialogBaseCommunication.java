/*
 * Keeps a registry of dialog callbacks keyed by page URL plus a per-callback key, joined with "@",
 * and a list of the URLs that have listeners. Subclasses must create mListenerMap in their
 * constructors, and until they do addListener refuses every call. Senders first turn an incoming
 * URL into a registered one with getMapKey. They then look up the callback under that URL, the
 * separator and a method name.
 */
package com.valsaro.minebex.weex.communication.dialog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 与dialog的基础通讯
 *
 * @param <T>
 */
public abstract class WxDialogBaseCommunication<T> {

    /**
     * Package-visible so subclasses can create and read it. Keys have the form url@key, for
     * example "page.js@onClose".
     */
    HashMap<String, T> mListenerMap;
    private List<String> mUrlList;

    public static final String SPLIT = "@";

    /**
     * 为Weex页面添加监听
     *
     * @param url              url
     * @param callBackPriKey   构造key所需的唯一标识
     * @param weexCallBackFunc 监听到回调
     * @return 添加成功失败
     */
    public boolean addListener(String url, String callBackPriKey, T weexCallBackFunc) {
        // Registering the same URL and key again replaces the earlier callback, and the URL goes
        // into mUrlList only once.
        if (weexCallBackFunc == null || mListenerMap == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(callBackPriKey)) {
            return false;
        }
        if (mUrlList == null) {
            mUrlList = new ArrayList<>();
        }
        if (!mUrlList.contains(url)) {
            mUrlList.add(url);
        }
        mListenerMap.put(url + SPLIT + callBackPriKey, weexCallBackFunc);
        return true;
    }

    /**
     * 移除某个监听
     *
     * @param url            url
     * @param callBackUniKey 构造key所需的唯一标识
     */
    public void removeListener(String url, String callBackUniKey) {
        // The URL is dropped from mUrlList once its last listener is removed.
        if (mListenerMap != null && !mListenerMap.isEmpty() && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(callBackUniKey) &&
                mListenerMap.containsKey(url + SPLIT + callBackUniKey)) {
            try {
                mListenerMap.remove(url + SPLIT + callBackUniKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mUrlList != null && !hasListener(url)) {
                mUrlList.remove(url);
            }
        }
    }

    /**
     * Matches by prefix: a URL counts as having listeners if any key starts with that URL followed
     * by "@".
     */
    private boolean hasListener(String url) {
        for (String key : mListenerMap.keySet()) {
            if (key.startsWith(url + SPLIT)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除所有弹框监听
     */
    public void removeAllListener() {
        if (mListenerMap != null && !mListenerMap.isEmpty()) {
            mListenerMap.clear();
            mUrlList.clear();
        }
    }

    /**
     * 获取符合条件的map key
     *
     * @return map key
     */
    public String getMapKey(String url) {
        if (!TextUtils.isEmpty(url)
                && mUrlList != null
                && !mUrlList.isEmpty()) {
            // The first registered URL that equals, contains or is contained in the given URL
            // wins, so "a.js?x=1" resolves to a registered "a.js". An empty string means no match.
            for (String taskUrl : mUrlList) {
                if (TextUtils.equals(taskUrl, url)
                        || taskUrl.contains(url)
                        || url.contains(taskUrl)) {
                    return taskUrl;
                }
            }
        }
        return "";
    }
}
