/*
 * Inflates a single ad block with a title icon, title text and a wide ad image, and sizes the
 * image from the screen width in the constructor. The views are public so that callers can fill
 * them in. AdClickListener, once attached to a view, routes to the ad's target and then logs an
 * ad_click event through trackAdsEvent; unlike the grid version, that event carries no position.
 */
package com.valsaro.beishop.home.home.view.professionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;

import java.util.HashMap;
import java.util.Map;

public class FashionItemView extends LinearLayout
{
    public ImageView titleIcon;
    public Context context;
    public ImageView adsImage;
    public TextView title;
    
    public FashionItemView(final Context context) {
        this(context, null);
    }
    
    public FashionItemView(final Context context, @Nullable final AttributeSet set) {
        this(context, set, 0);
    }
    
    public FashionItemView(final Context context, @Nullable final AttributeSet set, final int n) {
        super(context, set, n);
        this.context = context;
        final View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_fashion_ads_view, this);
        this.titleIcon = inflate.findViewById(R.id.iv_title_icon);
        this.adsImage = inflate.findViewById(R.id.iv_ads_img);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.adsImage.getLayoutParams();
        // The image spans the screen width less 6 dp on each side (the left shift by one doubles
        // the margin); a 1080 px screen with 6 dp = 18 px gives 1044 px.
        layoutParams.width = (int)(CommonUtil.getScreenWidth(this.getContext()) - (CommonUtil.dpToPxAppContext(6.0f) << 1));
        // Height is 40% of the width, truncated: 1044 px wide gives 417 px.
        layoutParams.height = (int)(layoutParams.width * 0.4);
        this.adsImage.setLayoutParams(layoutParams);
        this.title = inflate.findViewById(R.id.tv_title);
    }

    /**
     * s is the event name handed straight to the page tracker; the tab value is a fixed literal.
     */
    public static void trackAdsEvent(final Ads ads, final String s) {
        final String e_name = ads.e_name;
        final Map<String, Object> params = new HashMap<>();
        params.put("router", "obm/mart/home");
        params.put("e_name", e_name);
        params.put("tab", "服饰");
        params.put("rid", ads.rid);
        params.put("sid", ads.sid);
        params.put("title", ads.title);
        params.put("target", ads.target);
        PageTracker.getInstance().trackGlobalEvent(s, params);
    }

    public static final class AdClickListener implements View.OnClickListener
    {
        private FashionItemView fashionItemView;
        private Ads ads;
    
        public AdClickListener(final FashionItemView fashionItemView, final Ads ads) {
            this.fashionItemView = fashionItemView;
            this.ads = ads;
        }
    
        @Override
        public final void onClick(final View view) {
            final FashionItemView fashionItemView = this.fashionItemView;
            final Ads ads = this.ads;
            // Routing happens before the event is logged and uses the context kept by the view.
            UrlRouter.route(fashionItemView.context, ads.target, null);
            FashionItemView.trackAdsEvent(ads, "ad_click");
        }
    }
}
