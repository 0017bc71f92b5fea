package com.valsaro.beishop.bdbase.sharenew.callback;

import android.graphics.Bitmap;

import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

/**
 * 海报分享回调
 */
public interface PosterShareListener {
    /**
     * 海报图准备就绪
     */
    void onPosterReady(Bitmap posterBitmap, SharePosterInfo shareData);

    /**
     *海报图生成失败
     */
    void onPosterFailed();

}
