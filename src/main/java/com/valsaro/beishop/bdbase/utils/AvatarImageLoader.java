/*
 * Loads avatars with a default placeholder on error, and centre-crops only images served from two
 * CDN hosts.
 */
package com.valsaro.beishop.bdbase.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.R;

public final class AvatarImageLoader extends ImageLoader {
    /**
     * 创建头像图片请求
     */
    public static ImageRequest createLoader(Context context) {
        return new CdnAvatarLoader(context);
    }

    /**
     * 头像图片请求，只对特定cdn域名的图片进行裁剪
     */
    static final class CdnAvatarLoader extends ImageRequest {
        public CdnAvatarLoader(Object traget) {
            super(traget);
        }

        @Override
        public final ImageRequest centerCrop() {
            // An empty url or any other host skips the crop and returns this unchanged, so chained
            // calls still work.
            if (!TextUtils.isEmpty(url) && (url.contains("b3.imgcdn.example") || url.contains("d3.imgcdn.example"))) {
                return super.centerCrop();
            }
            return this;
        }

        @Override
        public final void into(ImageView view) {
            // 错误时的占位图
            errorRes = R.drawable.avatar_default_bg;
            // 居中起始裁剪
            centerCrop();

            super.into(view);
        }
    }
}
