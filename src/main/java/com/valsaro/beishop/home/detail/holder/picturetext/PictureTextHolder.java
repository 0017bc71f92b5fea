/*
 * Base class for the holders in the picture-and-text section of a product detail page. inflateView
 * gets the item view from the subclass's createView and binds its views with ButterKnife. bindData
 * then reads the subclass's JSON entry by getKey and skips it when its text equals the entry bound
 * last time. Otherwise it parses the entry with Gson into the subclass's type argument T and
 * passes the result to onBindData. Static helpers size a view to the screen width and render
 * escaped line breaks as HTML.
 */
package com.valsaro.beishop.home.detail.holder.picturetext;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.holder.BaseHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 详情页-图文详情的holderBase类
 */

public abstract class PictureTextHolder<T> extends BaseHolder<T> {
    /**
     * The largest EGL_MAX_PBUFFER_WIDTH across all of the device's EGL configs, read once when the
     * class loads; it is 0 when there are no configs.
     */
    private static final int MAX_GL_TEXTURE_SIZE;
    /**
     * Height cap used by resizeView. It is the measured size when that is above 5000, otherwise
     * 8192, so it is never below 5001; for example 4096 gives 8192 and 16384 gives 16384.
     */
    private static final int TEXTURE_SIZE_LIMIT;
    protected String mModuleName;// 模块名
    protected AnalyseFragment analyseFragment;// 统计
    /**
     * Read by bindData together with mLastElement; nothing here sets it to false.
     */
    private boolean mSkipSameData = true;// 数据相同时跳过刷新
    protected View itemView;
    /**
     * The JSON last passed on for binding. It is compared by toString, so two entries with equal
     * text count as the same data.
     */
    private JsonElement mLastElement;//最后的一份数据，用于判断数据是否相同，若相同则跳过不刷新

    static {
        // 获取当前设备支持的最大的图片大小
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        int[] numConfigs = new int[1];
        // This first call passes no array and only learns how many configs exist; the next call
        // fills an array of that size.
        egl.eglGetConfigs(display, null, 0, numConfigs);
        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        egl.eglGetConfigs(display, configs, numConfigs[0], numConfigs);
        int[] value = new int[1];
        int maxSize = 0;
        // Keeps the maximum over all configs, because each config reports its own limit.
        for (int i = 0; i < numConfigs[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
            if (maxSize < value[0]) {
                maxSize = value[0];
            }
        }
        // Releases the display once the value has been read, since nothing else here uses it.
        egl.eglTerminate(display);
        StringBuilder append = new StringBuilder("Maximum GL texture size: ").append(Integer.toString(maxSize));
        MAX_GL_TEXTURE_SIZE = maxSize;
        if (MAX_GL_TEXTURE_SIZE > 5000) {
            TEXTURE_SIZE_LIMIT = MAX_GL_TEXTURE_SIZE;
        } else {
            TEXTURE_SIZE_LIMIT = 8192;
        }
    }

    public final void setModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    public final void setAnalyseFragment(AnalyseFragment analyseFragment) {
        this.analyseFragment = analyseFragment;
    }

    /**
     * Left empty and final so that binding goes only through bindData, which gets the raw JSON and
     * parses it itself.
     */
    @Override
    @Deprecated
    public final void bind(T data) {
    }

    @Override
    public final View inflateView(LayoutInflater inflater, ViewGroup root) {
        itemView = createView(inflater, root);
        // With no view there is nothing to inject, so ButterKnife is skipped.
        if (itemView == null) {
            return null;
        }
        // Must run after createView, because it fills the subclass's annotated view fields from
        // the inflated itemView.
        ButterKnife.bind(this, itemView);
        return itemView;
    }

    public final void bindData(Context context, JsonObject images) {
        try {
            JsonElement dataJson = images.get(getKey());
            // The skip happens only when both the old and the new entry exist. A missing key
            // always rebinds and passes null to onBindData.
            if (mSkipSameData && mLastElement != null && dataJson != null && TextUtils.equals(mLastElement.toString(), dataJson.toString())) {
                return;
            }
            mLastElement = dataJson;
            Object data = null;
            if (mLastElement != null) {
                // 按子类声明的泛型类型解析数据
                Type genericSuperclass = getClass().getGenericSuperclass();
                // The subclass's direct superclass must be PictureTextHolder with a concrete type
                // argument. A raw subclass returns a plain Class and is rejected, and the
                // exception is caught below and only printed.
                if (genericSuperclass instanceof Class) {
                    throw new RuntimeException("Missing type parameter.");
                }
                data = GsonUtils.fromJson(mLastElement, ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
            }
            // Unchecked cast, safe only because the data was parsed into the same type argument.
            onBindData(context, (T) data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract String getKey();

    protected abstract void onBindData(Context context, T t);

    /**
     * 设置view的大小
     *
     * @param view
     * @param sizeInfo
     */
    protected static void resizeView(View view, BaseSizeHolderInfo sizeInfo) {
        if (view == null || sizeInfo == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp = lp == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : lp;

        // The width is always the full screen width, whatever size the view had before.
        lp.width = BeidianUtils.getScreenWidth(MinebexApp.getApplication());
        // With a width of zero or less the ratio can't be computed, so the view is collapsed to a
        // height of 0.
        if (sizeInfo.width <= 0) {
            lp.height = 0;
        } else {
            // Keeps the source aspect ratio at screen width. For example, a 1080 screen and a
            // 750x3000 size give 1080*3000/750 = 4320.
            int height = (int) ((double) (lp.width * sizeInfo.height) / sizeInfo.width);
            // Taller results are capped at TEXTURE_SIZE_LIMIT, and an ImageView then fits inside
            // that box on white instead of being stretched.
            if (height > TEXTURE_SIZE_LIMIT) {
                lp.height = TEXTURE_SIZE_LIMIT;
                if (view instanceof ImageView) {
                    ImageView imageview = (ImageView) view;
                    imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageview.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.white));
                }
            } else {
                // Below the cap the box already has the image's ratio, so FIT_XY fills it exactly.
                lp.height = height;
                if (view instanceof ImageView) {
                    ImageView imageview = (ImageView) view;
                    imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageview.setBackgroundColor(MinebexApp.getApplication().getResources().getColor(R.color.transparent));
                }
            }
        }
        view.setLayoutParams(lp);
    }


    /**
     * 处理特殊符号，换行，主要包括 “\r\n” 和 “\n”
     *
     * @param textView
     * @param text
     */
    protected static void setHtmlText(TextView textView, String text) {
        if (textView == null) {
            return;
        }

        // A null or empty string clears the view.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }

        // The patterns match the literal text sequences backslash-r-backslash-n and backslash-n,
        // not real control characters. The pair is replaced first so that no backslash-r is left
        // behind.
        text = text.replaceAll("\\\\r\\\\n", "<br/>").replaceAll("\\\\n", "<br/>");
        textView.setText(Html.fromHtml(text));
    }
}
