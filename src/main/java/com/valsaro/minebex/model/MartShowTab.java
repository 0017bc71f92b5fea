/*
 * Describes one tab parsed from JSON, and available() decides whether it should show now. A tab is
 * rejected outside its begin/end window and, when both version bounds are set, outside the
 * min_ver..max_ver range of the running app version. equals looks only at type, desc, api_url and
 * cat, so tabs that differ in time window, images or version bounds still compare equal.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.TimeUtils;

public class MartShowTab extends MineBexBaseModel {
    @Expose
    public String type;
    @Expose
    public String desc;
    @Expose
    public long begin;
    @Expose
    public long end;
    @Expose
    public String api_url;
    @Expose
    public TabImage img;
    @Expose
    public TabTagImage tag_img;
    @Expose
    public String cat;
    @Expose
    public String min_ver;
    @Expose
    public String max_ver;
    @Expose
    public int url_type;
    @SerializedName("category_img")
    public String mCategoryImg;
    @SerializedName("target")
    public String mTarget;

    @Override
    public boolean equals(Object o) {
        if (o instanceof MartShowTab) {
            MartShowTab tab = (MartShowTab) o;
            return TextUtils.equals(tab.type, type)
                    && TextUtils.equals(tab.desc, desc)
                    && TextUtils.equals(tab.api_url, api_url)
                    && TextUtils.equals(tab.cat, cat);
        }
        return false;
    }

    /**
     * 是否可用
     */
    public boolean available() {
        // A zero end or begin means there is no bound on that side. Both are compared to
        // TimeUtils.getCurrentTime(0L), so they must use the same time unit as that call.
        if (end != 0 && TimeUtils.getCurrentTime(0L) > end) {
            // 结束
            return false;
        }

        if (begin != 0 && TimeUtils.getCurrentTime(0L) < begin) {
            // 未开始
            return false;
        }

        // 判断版本是否可用
        if (TextUtils.isEmpty(min_ver)
                || TextUtils.isEmpty(max_ver)) {
            // 未限制版本
            return true;
        }

        // Any exception while reading or splitting the versions falls through to return true, so a
        // malformed version string leaves the tab available.
        try {
            String[] minArray = min_ver.split("\\.");
            String[] maxArray = max_ver.split("\\.");
            String curArray[] = DeviceInfo.getAppVersionName(MinebexApp.getApplication())
                    .split("\\.");

            // Versions are compared part by part as numbers, so "7.10.0" is above "7.9.0".
            // Only versions of at least three dot-separated parts are checked.
            if (minArray.length >= 3 && maxArray.length >= 3
                    && curArray.length >= 3) {
                String curVer = DeviceInfo.getAppVersionName(MinebexApp.getApplication());
                // Both checks must pass: the app version has to satisfy isVersionAtMost against
                // max_ver, and min_ver has to satisfy it against the app version.
                return AutumnBoxUtils.isVersionAtMost(curVer, max_ver) && AutumnBoxUtils.isVersionAtMost(min_ver, curVer);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when any of the three version strings has fewer than three parts or parsing
        // threw. The version check is then skipped and only the time window has applied.
        return true;
    }
}
