/*
 * Stacks ad images vertically in a LinearLayout, each as wide as the screen and as tall as its
 * aspect ratio requires. Views are rebuilt on every bind. Each image loads through ImageLoader
 * with the loading banner placeholder and carries its Ads through setData.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PlaceholderRes;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.List;

public class HotSpotAdHolder extends BaseBizHolder {

    private final Context context;

    /**
     * Screen width taken once at construction and used as every image's width.
     */
    private final int adWidth;
    private LinearLayout container;

    private HotSpotAdHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.container = (LinearLayout) itemView;
        this.adWidth = CommonUtil.getScreenWidth(context);
    }

    @Override
    public final void bind(BizEntity ent) {
        if (ent == null || !(ent instanceof BizModel)) {
            return;
        }
        BizModel model = (BizModel) ent;
        if (model.hotspotAds == null) {
            return;
        }
        final List<Ads> adses = model.hotspotAds;
        // Old image views are removed first, so a recycled holder does not pile up views from
        // earlier binds.
        container.removeAllViews();
        for (int i = 0; i < adses.size(); i++) {
            Ads ads = adses.get(i);
            if (ads.height == 0 || ads.width == 0) {
                //多图 未设置宽高
                continue;
            }
            // Example: a 750 by 300 ad on a 1080 px wide screen gets 300 * 1080 / 750 = 432 px;
            // multiplying first keeps integer division from losing precision early.
            int realHeight = ads.height * adWidth / ads.width;
            HotspotImageView imageView = new HotspotImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(adWidth, realHeight);
            imageView.setLayoutParams(lp);

            ImageRequest request = ImageLoader.with(context).load(ads.img);
            request.placeholderRes =  PlaceholderRes.loadingBannerRes;
            request.into(imageView);

            imageView.setData(ads);
            container.addView(imageView);
        }
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_hotspot_ad_holder_view, parent, false);
        return new HotSpotAdHolder(context, view);
    }
}
