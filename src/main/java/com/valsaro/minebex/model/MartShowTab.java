package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.MinebexApp;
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

    /**
     * Only type, desc, api_url and cat decide equality. The time window, version range and images
     * are ignored. TextUtils.equals makes two null values count as equal.
     */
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

        try {
            String[] minArray = min_ver.split("\\.");
            String[] maxArray = max_ver.split("\\.");
            String curArray[] = DeviceInfo.getAppVersionName(MinebexApp.getApplication())
                    .split("\\.");

            // Each version is weighted as major*100 + minor*10 + patch, so "1.2.3" becomes 123.
            // Only the first three dot-separated parts are used.
            if (minArray.length >= 3 && maxArray.length >= 3
                    && curArray.length >= 3) {
                int minVer = Integer.parseInt(minArray[0]) * 100
                        + Integer.parseInt(minArray[1]) * 10
                        + Integer.parseInt(minArray[2]);
                int maxVer = Integer.parseInt(maxArray[0]) * 100
                        + Integer.parseInt(maxArray[1]) * 10
                        + Integer.parseInt(maxArray[2]);
                int curVer = Integer.parseInt(curArray[0]) * 100
                        + Integer.parseInt(curArray[1]) * 10
                        + Integer.parseInt(curArray[2]);
                // Both bounds are inclusive: a current version equal to min or max is accepted.
                return curVer > maxVer || curVer < minVer ? false : true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when any version has fewer than three parts or fails to parse. In those cases
        // the tab stays available rather than hidden.
        return true;
    }
}
