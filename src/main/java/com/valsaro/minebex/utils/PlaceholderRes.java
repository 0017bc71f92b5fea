/*
 * Constants for the loading avatar, default avatar and loading banner drawables, annotated so that
 * tooling checks they are used as drawable ids.
 */
package com.valsaro.minebex.utils;

import androidx.annotation.DrawableRes;

import com.valsaro.minebex.base.R;

/**
 * 占位图
 */
public final class PlaceholderRes {
    @DrawableRes
    public static final int loadingAvatarRes = R.drawable.img_loading_avatar;
    @DrawableRes
    public static final int defaultBoyAvatarRes = R.drawable.avatar_default_boy;
    @DrawableRes
    public static final int loadingBannerRes = R.drawable.img_loading_banner;
}
