/*
 * Shares a poster image that the page asks for, along one of two paths. If the payload has a
 * non-empty "weex_snapshot" string whose parsed SharePosterInfo has a local URL, that image is
 * loaded as a bitmap, shared by scene, and the method returns. Otherwise the whole payload is
 * parsed as a SharePosterTarget, and SharePosterHelper builds the poster for the current activity
 * and calls back with it. The page receives "分享成功" or "分享失败" as the callback result, or "参数错误" for
 * bad input.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dovar.dtoast.c;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.core.JsonUtils;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterTarget;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;

import org.json.JSONObject;

/**
 * 显示分享海报
 */
public class HybridActionSharePoster implements HybridAction {

    @Override
    public void doAction(final JSONObject jsonObject, WebView webView, final Context context, final HybridCallback callback) {
        // optString returns an empty string for a missing key, so a payload without a snapshot
        // falls through to the target path.
        String weexSnapshot = jsonObject.optString("weex_snapshot");
        if (!TextUtils.isEmpty(weexSnapshot)) {
            try {
                final SharePosterInfo info = JsonUtils.fromJson(weexSnapshot, SharePosterInfo.class);
                // A snapshot without a local URL is not treated as an error; it falls through to
                // the target path.
                if (info != null && !TextUtils.isEmpty(info.getLocalUrl())) {
                    ImageRequest request = ImageLoader.with(AppGlobals.getApplication()).load(info.getLocalUrl());
                    // The listener is attached before fetch so that load results reach it.
                    request.listener = new ImageLoadListener2() {
                                @Override
                                public void onLoadStarted(View view) {

                                }

                                @Override
                                public void onLoadSuccessed(View view, String url, Object result) {
                                    // Only a non-null Bitmap result is shared and reported; any
                                    // other result calls neither the share helper nor the
                                    // callback.
                                    if (result != null && result instanceof Bitmap) {
                                        SharePosterHelper.shareByScene(context, (Bitmap) result, info);
                                        callback.actionDidFinish(null, "分享成功");
                                    }
                                }

                                @Override
                                public void onLoadFailed(View view, String url, String failedMsg) {
                                    c.a(context, "分享失败");
                                    callback.actionDidFinish(null, "分享失败");
                                }
                            };
                    // Returning here keeps the target path from also running once the image
                    // request has started.
                    request.fetch();
                    return;
                }
            } catch (Exception e) {
                // A snapshot parse failure reports "参数错误" and then still goes on to try the target
                // path below.
                e.printStackTrace();
                callback.actionDidFinish(null, "参数错误");
            }
        }

        SharePosterTarget target = null;
        try {
            // Parses the full payload, not the snapshot string.
            target = JsonUtils.fromJson(jsonObject.toString(), SharePosterTarget.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.actionDidFinish(null, "参数错误");
        }
        // A null target, an empty method or no current activity ends the action with "参数错误".
        if (target == null || TextUtils.isEmpty(target.method) || AppGlobals.getCurrentActivity() == null) {
            callback.actionDidFinish(null, "参数错误");
            return;
        }

        SharePosterHelper.requestShareTarget(AppGlobals.getCurrentActivity(), target, new PosterShareListener() {
            @Override
            public void onPosterReady(Bitmap posterBitmap, SharePosterInfo sharePosterInfo) {
                // A poster that carries weexData is shared through shareWeexPoster with the
                // action's context; otherwise the ready bitmap is shared by scene with the current
                // activity.
                if (sharePosterInfo.weexData != null) {
                    SharePosterHelper.shareWeexPoster(context, sharePosterInfo);
                } else {
                    SharePosterHelper.shareByScene(AppGlobals.getCurrentActivity(), posterBitmap, sharePosterInfo);
                }
                callback.actionDidFinish(null, "分享成功");
            }

            @Override
            public void onPosterFailed() {
                // The page gets "分享失败" without any toast on this path, unlike the snapshot load
                // failure.
                callback.actionDidFinish(null, "分享失败");
            }
        });
    }
}
