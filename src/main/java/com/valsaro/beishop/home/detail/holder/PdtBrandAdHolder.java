/*
 * Shows one banner image on the product detail page, taken from either a super-brand entrance or a
 * marketing atmosphere ad. The image is sized to the screen width and opens its target on tap.
 * bind accepts any object and hides the view unless it is one of those two kinds with a non-empty
 * image. It also builds exposeTask, which reports an exposure event for super-brand banners only;
 * the holder itself never runs it.
 */
package com.valsaro.beishop.home.detail.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageSessionManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.R2;
import com.valsaro.beishop.home.detail.request.PdtBrandEntranceInfo;
import com.valsaro.beishop.home.detail.request.PdtDetailDynamicInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 商详页-超级品牌广告图
 */
public class PdtBrandAdHolder extends BaseHolder<Object> {
    @BindView(R2.id.iv_ad)
    ImageView mIvAd;
    /**
     * Replaced by each bind that shows an image. The early returns leave the task from the
     * previous bind in place.
     */
    public Runnable exposeTask;

    /**
     * Root view kept from createView; bind uses it, so createView must run first.
     */
    private View adView;

    public PdtBrandAdHolder() {
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        adView = inflater.inflate(R.layout.pdtdetail_brand_ad_layout, container, false);
        return adView;
    }

    @Override
    public final void bind(Object object) {
        boolean isAd = object instanceof PdtDetailDynamicInfo.PromotionAtmosphereAd;
        // A PdtBrandEntranceInfo whose mBrandSuper is null counts as neither kind and is hidden.
        // If isBrandSuper holds, its fields are used first.
        boolean isBrandSuper = object instanceof PdtBrandEntranceInfo && ((PdtBrandEntranceInfo) object).mBrandSuper != null;

        if (!isAd && !isBrandSuper) {
            adView.setVisibility(View.GONE);
            return;
        }

        String image = null;
        String target = null;
        int imgHeight = 0;
        if (isBrandSuper) {
            //超级品牌广告
            PdtBrandEntranceInfo.BrandSuper brandSuper = ((PdtBrandEntranceInfo) object).mBrandSuper;
            imgHeight = brandSuper.mIconHeight;
            image = brandSuper.image;
            target = brandSuper.target;
        } else if (isAd) {
            //营销氛围广告
            PdtDetailDynamicInfo.PromotionAtmosphereAd adInfo = (PdtDetailDynamicInfo.PromotionAtmosphereAd) object;
            imgHeight = adInfo.height;
            image = adInfo.image;
            target = adInfo.target;
        }

        if (TextUtils.isEmpty(image)) {
            adView.setVisibility(View.GONE);
            return;
        }

        adView.setVisibility(View.VISIBLE);

        // Heights are given against a 750-unit-wide design, and multiplying before dividing keeps
        // int precision. On a 1080px screen, height 200 gives 200*1080/750 = 288px, and a missing
        // height uses 120, giving 172px.
        if (imgHeight != 0) {
            mIvAd.getLayoutParams().height = imgHeight * BeidianUtils.getScreenWidth(MinebexApp.getCurrentActivity()) / 750;
        } else {
            mIvAd.getLayoutParams().height = BeidianUtils.getScreenWidth(MinebexApp.getCurrentActivity()) * 120 / 750;
        }

        ImageLoader.with(MinebexApp.getApplication()).load(image).into(mIvAd);
        final String finalTarget = target;
        // Every tap is tracked, but a URL is opened only when the target is non-empty.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.getInstance().trackPageEvent(null, "APP商详_超级品牌广告图点击", null);
                if (TextUtils.isEmpty(finalTarget)) {
                    return;
                }
                UrlRouter.openUrlWithBundle(MinebexApp.getCurrentActivity(), finalTarget, null);
            }
        });

        final boolean finalIsBrandSuper = isBrandSuper;

        // Does nothing for atmosphere ads. For super-brand banners it copies the current page
        // session properties, adds e_name and sends them as "float_start". Any exception, such as
        // from the session lookup, is caught and printed, so it does not reach whoever runs the
        // task.
        exposeTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!finalIsBrandSuper) {
                        return;
                    }
                    Map<String, Object> properties = new HashMap<>();
                    Map<String, Object> sessionProperties = PageSessionManager.getInstance().currentPage.toMap();
                    properties.putAll(sessionProperties);
                    properties.put("e_name", "APP商详_超级品牌广告图曝光");
                    PageTracker.getInstance().trackGlobalEvent("float_start", properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
