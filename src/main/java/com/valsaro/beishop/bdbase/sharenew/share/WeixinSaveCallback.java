/*
 * Save callback used before a weixin share. On success it splices the saved bitmap's path into a
 * copy of the url list, logs a "weixin" share, and passes the images to ImageShareHelper with a
 * ShareFailureTask. Both outcomes recycle the bitmap.
 */
package com.valsaro.beishop.bdbase.sharenew.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dovar.dtoast.c;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跳转到微信分享前的保存结果回调
 */
final class WeixinSaveCallback implements BeidianUtils.SaveCallback {
    private List<String> imageList;
    private SharePosterLocation location;
    private Map analyseMap;
    private String shareText;
    private Bitmap bitmap;
    final Activity activity;

    WeixinSaveCallback(List<String> urlList, SharePosterLocation location, Map analyseMap, Activity activity, String shareText, Bitmap bitmap) {
        this.imageList = urlList;
        this.location = location;
        this.analyseMap = analyseMap;
        this.activity = activity;
        this.shareText = shareText;
        this.bitmap = bitmap;
    }

    @Override
    public void onSaveSuccess(String bitmapPath) {
        List<String> imgs = new ArrayList<>();
        imgs.addAll(imageList);

        // Placement follows ShareTracker.shareBitmapWithImagesToTimeline: index min(8, size), or
        // the poster's one-based slot replacing that image when the size equals its total. For
        // example, total 4 and location 4 replaces the last image.
        int position = Math.min(8, imgs.size());

        if (location != null && imgs.size() == location.getmTotal()) {
            imgs.remove(location.getmLocation() - 1);
            position = location.getmLocation() - 1;
        }

        imgs.add(position, bitmapPath);
        ShareTracker.trackShare("weixin", null, analyseMap);
        ImageShareHelper.share(activity, imgs, shareText, new ShareFailureTask(activity));

        // Recycling happens after the share call returns, so the bitmap must not be reused.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void onSaveFailed() {
        c.a(activity, "分享失败");
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
