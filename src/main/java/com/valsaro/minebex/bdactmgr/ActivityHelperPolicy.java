/*
 * Activity-stack policy whose settings come from the ActivityHelperPolicy instance held by
 * ConfigManager2, deserialized under the same short keys as the older config model. isEnabled,
 * getLimit and getMaxCount each fetch that stored instance afresh rather than reading this
 * object's own fields. The instance these methods run on therefore matters only as the policy hook
 * for DefaultActivityPolicy. Counts of zero or less, or a missing manager or config, fall back to
 * built-in defaults chosen by device memory class.
 */
package com.valsaro.minebex.bdactmgr;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.stack.DefaultActivityPolicy;
import com.valsaro.minebex.stack.ProcessInfo;
import com.valsaro.minebex.config.ConfigManager2;

public class ActivityHelperPolicy extends DefaultActivityPolicy {
    /**
     * Starts at 1, so an instance whose JSON lacks ah_open reports enabled.
     */
    @SerializedName("ah_open")
    private int ahOpen = 1;

    /**
     * 活动统一限制：大内存设备
     */
    @SerializedName("am_l_count")
    private int amLargeCount;

    /**
     * 活动统一限制：小内存设备
     */
    @SerializedName("am_s_count")
    private int amSmallCount;

    /**
     * 详情页
     */
    @SerializedName("detail_l_count")
    private int detailLargeCount;
    @SerializedName("detail_s_count")
    private int detailSmallCount;

    /**
     * weex
     */
    @SerializedName("weex_l_count")
    private int weexLargeCount;
    @SerializedName("weex_s_count")
    private int weexSmallCount;


    /**
     * Reads detail_l_count from the stored config, defaulting to 3 when it is absent or not
     * positive.
     */
    private static int getDetailLargeCount() {
        int count = 0;
        ConfigManager2 cm = ConfigManager2.getInstance();
        if (cm != null) {
            ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
            if (config != null) {
                count = config.detailLargeCount;
            }
        }
        return count > 0 ? count : 3;
    }

    /**
     * 获取小内存设备
     */
    private static int getDetailSmallCount() {
        int count = 0;
        ConfigManager2 cm = ConfigManager2.getInstance();
        if (cm != null) {
            ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
            if (config != null) {
                count = config.detailSmallCount;
            }
        }
        return count > 0 ? count : 2;
    }

    @Override
    public final boolean shouldTrack(Activity activity) {
        // Excludes the home activity, matched by exact class name, from tracking on top of the
        // parent policy's own check.
        boolean should = super.shouldTrack(activity);
        return should && !"com.torvilia.obm.home.HomeActivity".equals(activity.getClass().getName());
    }

    @Override
    public final boolean isEnabled() {
        // Enabled unless a stored config holds an ah_open value other than 1.
        ConfigManager2 cm = ConfigManager2.getInstance();
        if (cm != null) {
            ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
            if (config != null) {
                return config.ahOpen == 1;
            }
        }
        return true;
    }

    @Override
    public final int getLimit(@NonNull Activity activity) {
        // Any exception while resolving the limit yields Integer.MAX_VALUE, the same as the
        // PayNewActivity case.
        try {
            String name = activity.getClass().getName();
            // Substring match: any class name containing PayNewActivity gets Integer.MAX_VALUE.
            if (name.contains("PayNewActivity")) {
                return Integer.MAX_VALUE;
            }
            if ("com.valsaro.beishop.home.detail.PdtDetailActivity".equals(name)) {
                return ProcessInfo.isLowMemoryDevice() ? getDetailSmallCount() : getDetailLargeCount();
            } else if ("com.valsaro.minebex.weex.WXDevActivity".equals(name)
                    || "com.torvilia.obm.weex.BdWXDevActivity".equals(name)
                    || "com.torvilia.obm.webview.WebViewActivity".equals(name)) {
                // The three web and weex activities share one limit: weex_s_count on low-memory
                // devices, default 4, otherwise weex_l_count, default 5.
                if (ProcessInfo.isLowMemoryDevice()) {
                    int count = 0;
                    ConfigManager2 cm = ConfigManager2.getInstance();
                    if (cm != null) {
                        ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
                        if (config != null) {
                            count = config.weexSmallCount;
                        }
                    }
                    return count > 0 ? count : 4;
                } else {
                    int count = 0;
                    ConfigManager2 cm = ConfigManager2.getInstance();
                    if (cm != null) {
                        ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
                        if (config != null) {
                            count = config.weexLargeCount;
                        }
                    }
                    return count > 0 ? count : 5;
                }
            } else {
                // Every other activity gets the same detail-page limit, for example 2 on a
                // low-memory device with no detail_s_count configured.
                return ProcessInfo.isLowMemoryDevice() ? getDetailSmallCount() : getDetailLargeCount();
            }
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public final int getMaxCount() {
        // Under heap pressure the overall cap drops to am_s_count, default 4, and a garbage
        // collection is requested before returning; otherwise am_l_count applies, default 15.
        if (ProcessInfo.isHeapTight()) {
            int count = 0;
            ConfigManager2 cm = ConfigManager2.getInstance();
            if (cm != null) {
                ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
                if (config != null) {
                    count = config.amSmallCount;
                }
            }
            count = count > 0 ? count : 4;
            System.gc();
            return count;
        } else {
            int count = 0;
            ConfigManager2 cm = ConfigManager2.getInstance();
            if (cm != null) {
                ActivityHelperPolicy config = cm.getConfig(ActivityHelperPolicy.class);
                if (config != null) {
                    count = config.amLargeCount;
                }
            }
            return count > 0 ? count : 15;
        }
    }
}
