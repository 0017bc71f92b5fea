/*
 * Renders promotion icons into a LinearLayout. showIconPromotions filters each entry through
 * isPromotionHidden and adds one ImageView per remaining entry, sized on a 750-unit design width
 * scaled to the application's screen width. Entries with known icon dimensions are sized before
 * loading; the others are sized in the load callback once their bitmap arrives.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public final class IconPromotionHelper {

    /**
     * An entry is hidden when it has no icon URL, when mIconFilter is set, or when both times are
     * positive and TimeUtils.diffFromNow is negative for the begin or positive for the end. A
     * begin or end of zero or less turns the time check off. The entry must be non-null.
     */
    public static boolean isPromotionHidden(IconPromotion iconPromotion) {
        return TextUtils.isEmpty(iconPromotion.mIcon) || iconPromotion.mIconFilter
                || (iconPromotion.mGmtBegin > 0 && iconPromotion.mGmtEnd > 0
                && (TimeUtils.diffFromNow(iconPromotion.mGmtBegin) < 0 || TimeUtils.diffFromNow(iconPromotion.mGmtEnd) > 0));
    }

    public static void showIconPromotions(Context ctx, List<IconPromotion> list,
                                          LinearLayout container) {
        // Without a context or a container nothing changes, not even visibility.
        if (ctx == null || container == null) {
            return;
        }
        // A non-empty list makes the container visible and clears it even if every entry is
        // hidden, so it can end up empty but shown.
        if (list != null && list.size() > 0) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();

            final int screenWidth = CommonUtil.getScreenWidth(MinebexApp.getApplication());
            for (IconPromotion iconPromotion : list) {
                if (!isPromotionHidden(iconPromotion)) {
                    final ImageView bannerView = new ImageView(ctx);
                    bannerView.setScaleType(ImageView.ScaleType.FIT_XY);

                    String url = iconPromotion.mIcon;
                    // When the width or height is zero, the view is added now without layout
                    // params and sized later in the load callback.
                    if(iconPromotion.mIconWidth==0||iconPromotion.mIconHeight==0){
                        ImageRequest request = ImageLoader.with(ctx).load(url);
                        request.placeholderRes = Integer.MIN_VALUE;
                        request.listener = new ImageLoadListener2(){
                            @Override
                            public void onLoadStarted(View view) {

                            }
                            @Override
                            public void onLoadSuccessed(View view, String imageUrl, Object result) {
                                if (result != null && result instanceof Bitmap) {
                                    Bitmap bitmap = (Bitmap) result;
                                    // The bitmap width is capped at 100 design units, then scaled.
                                    // A 300x120 bitmap on a 1080-pixel screen gives w =
                                    // 1080*100/750 = 144 and height 144*120/300 = 57.
                                    int w = bitmap.getWidth();
                                    if(w>100){
                                        w = 100;
                                    }
                                    w = screenWidth * w / 750;
                                    LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                                            w, w * bitmap.getHeight() / bitmap.getWidth());
                                    bannerView.setLayoutParams(bannerParams);
                                    int origWidth = bitmap.getWidth();
                                    bannerView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadFailed(View view, String imageUrl, String error) {

                            }
                        };
                        request.fetch();

                    }else{
                        // Known sizes are used directly: a 150x60 icon on a 1080-pixel screen
                        // gives w = 216 and h = 216*60/150 = 86, with integer division truncating.
                        int w = screenWidth * iconPromotion.mIconWidth / 750;
                        int h = w * iconPromotion.mIconHeight / iconPromotion.mIconWidth;
                        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(w, h);
                        bannerView.setLayoutParams(bannerParams);
                        ImageRequest request = ImageLoader.with(ctx).load(url);
                        request.placeholderRes = Integer.MIN_VALUE;
                        request.into(bannerView);
                    }
                    // Views are appended in list order, before any image has loaded.
                    container.addView(bannerView);
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

}
