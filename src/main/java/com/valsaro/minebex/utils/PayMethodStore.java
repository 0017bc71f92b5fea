/*
 * Process-wide holder for payment settings: the list of pay channels, per-channel descriptions,
 * the chosen channel, and an integer read by getTimeout. getInstance lazily creates one shared
 * object with double-checked locking on a volatile field. Getters fall back to defaults when
 * nothing usable was set, and setters do nothing while the static instance is still null. Several
 * methods are renamed forwards; setShowNum and getMoreThreshold share the timeout field.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.MinebexConfig;
import com.valsaro.minebex.pay.model.PayWayDescModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 保存支付渠道列表等支付配置.</br>
 * 没有设置渠道列表时，统一给与默认列表.
 */
public class PayMethodStore {
    private List<String> payWayList;

    /**
     * 支付渠道描述表
     */
    private HashMap<String, PayWayDescModel> payWayDescMap;

    /**
     * 支付信息
     */
    public HashMap<String, String> payParams;

    private String currentChannel;

    private int timeout;

    public volatile static PayMethodStore instance;

    /**
     * Because the field is volatile, other threads see a fully built object once it is assigned.
     */
    public static PayMethodStore getInstance() {
        if (instance == null) {
            synchronized (PayMethodStore.class) {
                if (instance == null) {
                    instance = new PayMethodStore();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty MinebexConfig.tagList is returned itself, not copied. Otherwise a fresh
     * seven-entry list is built on each call.
     */
    private static List<String> defaultPayWays() {
        //如果tag list不为空,使用tag list
        if (MinebexConfig.tagList != null
                && !MinebexConfig.tagList.isEmpty()) {
            return MinebexConfig.tagList;
        }
        List<String> list = new ArrayList<>();
        list.add("alipay");
        list.add("weixin");
        list.add("tenpay");
        list.add("tenpay_bank");
        list.add("alipay_wap");
        list.add("alipay_web_bank");
        list.add("weixin_daifu");
        return list;
    }

    public final List<String> getPayWayList() {
        // A null or empty stored list, which is the initial state, gives the default list.
        if (instance == null || payWayList == null || payWayList.isEmpty()) {
            return defaultPayWays();
        } else {
            //创建一个新的列表，防止有人修改支付方式列表
            return new ArrayList<>(payWayList);
        }
    }

    public final int getTimeout() {
        // Returns 100 only while no instance exists. After getInstance, an unset field reads 0.
        return instance == null ? 100 : timeout;
    }

    public final HashMap<String, PayWayDescModel> getPayWayDescMap() {
        // Returns the stored map itself, so a caller's changes to it affect the store. When none
        // is stored, a new empty map is returned on each call.
        return instance == null || payWayDescMap == null ? new HashMap<String, PayWayDescModel>() : payWayDescMap;
    }

    public final void setCurrentChannel(String currentChannel) {
        if (instance == null) {
            return;
        }
        this.currentChannel = currentChannel;
    }

    public final void setPayWayList(List<String> payWayList) {
        //判断下传进来的List，如果为空就不设置，用默认
        if (payWayList == null || payWayList.isEmpty() || instance == null) {
            return;
        }
        // The given list is kept by reference, so later changes by the caller show up in copies
        // made afterwards.
        this.payWayList = payWayList;
    }

    public final void setTimeout(int timeout) {
        if (instance == null) {
            return;
        }
        this.timeout = timeout;
    }

    public final void setPayWayDescMap(HashMap<String, PayWayDescModel> payWayDescMap) {
        if (instance == null) {
            return;
        }
        this.payWayDescMap = payWayDescMap;
    }

    public final void setDefaultPayMethod(String channel) {
        setCurrentChannel(channel);
    }

    public final void setPayMethods(List<String> payMethods) {
        setPayWayList(payMethods);
    }

    public final List<String> getPayMethods() {
        return getPayWayList();
    }

    /** How many pay methods show before the rest fold under "more". */
    public final void setShowNum(int showNum) {
        // Writes the same field getTimeout returns, so setShowNum and setTimeout overwrite each
        // other.
        setTimeout(showNum);
    }

    public final int getMoreThreshold() {
        return getTimeout();
    }

    public final void setPayMethodsDesc(HashMap<String, PayWayDescModel> descMap) {
        setPayWayDescMap(descMap);
    }
}
