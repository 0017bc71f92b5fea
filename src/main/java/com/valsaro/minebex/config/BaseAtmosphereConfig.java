/*
 * Reads per-page promotion styling from the server config held by ConfigManager. It hands out a
 * background image URL, a status-bar colour or the whole page model, but only while the current
 * server-corrected time lies inside that entry's start/end window. Each static getter fetches
 * BaseAtmosphereConfig through ConfigManager, looks up the page key inside the
 * promotion_atmosphere_conf object and then applies the time check. setBackground is separate: it
 * loads a chosen image into a View asynchronously.
 */
package com.valsaro.minebex.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.utils.JsonUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.R;

/**
 * 配置项基类
 */
public class BaseAtmosphereConfig extends MineBexBaseModel {
    public static final String THEME_BLACK = "black";
    public static final String THEME_WHITE = "white";

    /**
     * Raw JSON object keyed by page name; each value is parsed into an AtmosphereModel on every
     * lookup and is never cached here.
     */
    @SerializedName("promotion_atmosphere_conf")
    public JsonObject jsonObject;

    // 返回AtmosphereModel对象
    public AtmosphereModel getAtmosphereConfig(String page) {
        // Any exception, including a NullPointerException when jsonObject was never filled, is
        // caught and turns into a null result, so callers need only a null check.
        try {
            AtmosphereModel atmosphereModel = JsonUtils.parse(jsonObject.getAsJsonObject(page), AtmosphereModel.class);
            return atmosphereModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the page's model only while it is active; null when the config manager, the config,
     * the page entry or the time window is missing.
     */
    public static AtmosphereModel getAtmosphereModel(String page) {
        AtmosphereModel atmosphereModel = null;
        ConfigManager configManager = ConfigManager.getInstance();
        if (configManager != null) {
            BaseAtmosphereConfig baseAtmosphereConfig = configManager.getConfig(BaseAtmosphereConfig.class);
            if (baseAtmosphereConfig != null) {
                atmosphereModel = baseAtmosphereConfig.getAtmosphereConfig(page);
            }

        }

        if (atmosphereModel == null)
            return null;

        // Seconds since epoch shifted by the server offset, so the window follows server time
        // rather than the device clock. Bounds are inclusive: with start 1000 and end 2000, a time
        // of 2000 keeps the model and 2001 drops it. An entry whose end is 0 is never active.
        long currentTime = System.currentTimeMillis() / 1000 + TimeUtils.getServerTimeOffset();
        if (currentTime < atmosphereModel.start || currentTime > atmosphereModel.end)
            return null;

        return atmosphereModel;
    }

    /**
     * 获取页面的当前背景图url(配置里面的背景图,若是取不到返回"")
     *
     * @param page
     * @return
     */
    public static String getBackgroundUrl(String page) {
        ConfigManager configManager = ConfigManager.getInstance();
        AtmosphereModel atmosphereModel = null;
        if (configManager != null) {
            BaseAtmosphereConfig baseAtmosphereConfig = configManager.getConfig(BaseAtmosphereConfig.class);
            if (baseAtmosphereConfig != null) {
                atmosphereModel = baseAtmosphereConfig.getAtmosphereConfig(page);
            }
        }
        if (atmosphereModel == null) {
            return "";
        }
        // The window check runs only when an image is set; an empty img returns "" without looking
        // at the dates. Every miss gives "" rather than null.
        if (!TextUtils.isEmpty(atmosphereModel.img)) {
            long currentTime = System.currentTimeMillis() / 1000 + TimeUtils.getServerTimeOffset();
            if (currentTime < atmosphereModel.start || currentTime > atmosphereModel.end)
                return "";
            return atmosphereModel.img;
        }
        return "";
    }

    /**
     * 通过配置界面获取纯色的背景色
     *
     * @param page
     * @return
     */
    public static String getBackgroundColor(String page) {
        ConfigManager configManager = ConfigManager.getInstance();
        AtmosphereModel atmosphereModel = null;
        if (configManager != null) {
            BaseAtmosphereConfig baseAtmosphereConfig = configManager.getConfig(BaseAtmosphereConfig.class);
            if (baseAtmosphereConfig != null) {
                atmosphereModel = baseAtmosphereConfig.getAtmosphereConfig(page);
            }
        }
        if (atmosphereModel == null) {
            return "";
        }
        // Same flow as getBackgroundUrl but on status_bar_colour, so a page can have an active
        // colour with no image, or the reverse.
        if (!TextUtils.isEmpty(atmosphereModel.colour)) {
            long currentTime = System.currentTimeMillis() / 1000 + TimeUtils.getServerTimeOffset();
            if (currentTime < atmosphereModel.start || currentTime > atmosphereModel.end)
                return "";
            return atmosphereModel.colour;
        }
        return "";
    }

    /**
     * Loads bg asynchronously and applies it as targetView's background; a context that is a
     * finishing Activity skips the load entirely, while a null context passes this check.
     */
    public static void setBackground(final View targetView, String bg, final Context context) {
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        //设置背景
        ImageRequest request = ImageLoader.with(context).load(bg);
        // The listener is set before fetch() so the outcome callbacks are attached when the
        // request runs.
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadStarted(View view) {
            }

            @Override
            public void onLoadFailed(View view, String path, String failReason) {
                try {
                    // On failure the view falls back to a plain white background; a null context
                    // throws here and is caught, leaving the background unchanged.
                    targetView.setBackgroundColor(context.getResources().getColor(R.color.white));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadSuccessed(View view, String path, Object bitmap) {
                try {
                    //设置背景
                    BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap) bitmap);
                    // setBackground exists from API 16; older releases need the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        targetView.setBackground(drawable);
                    } else {
                        targetView.setBackgroundDrawable(drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        request.fetch();
    }

    /**
     * One page's entry. start and end are compared against a seconds value, so they are expected
     * in Unix seconds.
     */
    public static class AtmosphereModel extends MineBexBaseModel {
        @SerializedName("page_title")
        public String text;

        @SerializedName("img")
        public String img;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        // 起作用时间
        @SerializedName("gmt_start")
        public long start;
        @SerializedName("gmt_end")
        public long end;
        @SerializedName("theme_color")
        public String themeColor;

        //状态栏的颜色
        @SerializedName("status_bar_colour")
        public String colour;
    }
}
