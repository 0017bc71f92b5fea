/*
 * Shows one ad image full screen over a semi-transparent dark backdrop. The constructor sizes the
 * image from the ad's dimensions and picks a loader by the ad's format. It wires the close icon to
 * dismiss the popup and the image to open the ad and then dismiss. It finishes by configuring the
 * window.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;

public final class HomeAdsPopup extends PopupWindow {

    public HomeAdsPopup(final Context ctx, final Ads ads) {
        super(ctx);
        // The string is the system service key for a layout inflater, taken from the application
        // rather than from ctx.
        LayoutInflater inflater = (LayoutInflater) MinebexApp.getApplication().getSystemService("layout_inflater");
        final HomeAdsPopup popup = this;
        View view = inflater.inflate(R.layout.popup_home_ads, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_ad = view.findViewById(R.id.iv_ad);
        // Resizing happens only when both dimensions are non-zero, which also keeps the height
        // division away from zero; otherwise the layout's own size stays. Width is the screen
        // width times ads.width / 750, and height keeps the ad's aspect ratio. For example, a 1080
        // px screen and a 600×400 ad give 864×576 px.
        if (ads.width != 0 && ads.height != 0) {
            float newWidth = BeidianUtils.getScreenWidth(ctx) * (ads.width / 750.0F);
            float newHeight = newWidth * ads.height / ads.width;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ad.getLayoutParams();
            params.height = (int) newHeight;
            params.width = (int) newWidth;
            iv_ad.setLayoutParams(params);
        }

        // Loader order: a WebP URL when WebP loading is enabled, then an image URL ending in .gif
        // through Glide, and every other case through ImageLoader with ads.img.
        if (!TextUtils.isEmpty(ads.webpUrl) && ImageLoader.webpEnabled) {
            Glide.with(ctx)
                    .a(ads.webpUrl).a(iv_ad);
        } else if (!TextUtils.isEmpty(ads.img) && ads.img.endsWith(".gif")) {
            if (ads.width != 0 && ads.height != 0) {
                Glide.with(ctx)
                        .d()
                        .a(RequestOptions.a())
                        .a(ads.img).a(iv_ad);
            } else {
                Glide.with(ctx)
                        .d()
                        .a(ads.img).a(iv_ad);
            }
        } else {
            ImageRequest req = ImageLoader.with(ctx).load(ads.img);
            req.placeholderRes = Integer.MIN_VALUE;
            req.into(iv_ad);
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openAd(ctx, ads);
                popup.dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup receive the back key, which dismisses it.
        this.setFocusable(true);
        // An alpha of 0x99 over black dims the content behind the full-screen popup.
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));
        this.setOutsideTouchable(false);
    }
}
