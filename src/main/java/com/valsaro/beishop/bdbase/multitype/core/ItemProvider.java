/*
 * Base for per-type row builders used by MultiTypeAdapter: subclasses create and bind view
 * holders, and registration fills in context. loadImage sizes an ImageView to a box whose longer
 * side is defaultSize, keeping the given aspect ratio, then loads the URL into it through
 * ImageLoader.
 */
package com.valsaro.beishop.bdbase.multitype.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;

public abstract class ItemProvider<R extends RecyclerView.ViewHolder, T extends MineBexBaseModel> {

    public Context context;

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(R viewHolder, T data, int position);

    /**
     * 232 dp turned into pixels once, when the class loads, using the application context.
     */
    private static final int defaultSize = CommonUtil.dpToPxAppContext(116 * 2);

    public final void loadImage(ImageView img, String url, int w, int h) {
        // Returns without touching the view when the view is null or the URL is null or empty.
        if (img == null || TextUtils.isEmpty(url)) {
            return;
        }
        int width;
        int height;
        // Equal sides, or any zero or negative side, give a defaultSize square; otherwise the
        // longer side gets defaultSize. Example: w=400, h=200 gives width=defaultSize and
        // height=defaultSize*0.5, truncated to an int.
        if (w == h || w <= 0 || h <= 0) {
            width = defaultSize;
            height = defaultSize;
        }else if (w > h) {
            width = defaultSize;
            height = (int) (defaultSize * ((float) h/w));

        } else {
            height = defaultSize;
            width = (int) (defaultSize * ((float) w / h));
        }

//         得到控制图片显示的 宽度和高度
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 根据计算结果，设置图片显示宽度和高度
        params.width = width;
        params.height = height;
        // context is the one MultiTypeAdapter.register assigned, so the provider must be
        // registered before images load.
        ImageLoader.with(context).load(url).into(img);
    }
}
