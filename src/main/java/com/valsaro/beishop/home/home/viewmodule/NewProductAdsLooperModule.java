/*
 * Module that shows a looping banner of Ads. Creating it through create inflates the layout and
 * sets up the indicator and, from Lollipop on, rounded clipping. bindData sizes the banner from
 * the first ad's dimensions and the screen width, installs a listener that logs an "ad_show" event
 * for each selected ad, and then passes the list to the loop view. The listener is set before
 * setAds, so selections that happen while the ads are being set can already be logged.
 */
package com.valsaro.beishop.home.home.viewmodule;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import butterknife.BindView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.view.BdAdsHomeLoopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductAdsLooperModule extends BaseModule<List<Ads>> {

    @BindView(R.id.ads_loop_view)
    BdAdsHomeLoopView adsLoopView;
    @BindView(R.id.view_gap)
    View viewGap;

    /**
     * Both sizes are converted to pixels once, when the class loads.
     */
    private static final int cornerRadius = CommonUtil.dp2px(6);
    private static final int indicatorMargin = CommonUtil.dp2px(4);

    private NewProductAdsLooperModule(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        adsLoopView.setIndicatorGravity(Gravity.RIGHT);
        adsLoopView.setIndicatorMarginLeftRight(indicatorMargin);
        // Outline providers and outline clipping need API 21; older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adsLoopView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            adsLoopView.setClipToOutline(true);
        }
    }

    public static NewProductAdsLooperModule create(Context context, ViewGroup parent) {
        return new NewProductAdsLooperModule(context, parent, R.layout.layout_module_new_ads_looper);
    }

    @Override
    public void bindData(List<Ads> data) {
        super.bindData(data);
        if (data == null) {
            return;
        }

        // Zero means no size could be found; it is then replaced by the fallback below.
        int height = 0;
        if (data.size() > 0) {
            Ads ads = data.get(0);
            height = CommonUtil.getHeightByRatio(ads.width, ads.height, DeviceInfo.getScreenWidth(context));

            // Only a non-empty list makes the banner and gap visible; an empty list leaves their
            // visibility as it was.
            adsLoopView.setVisibility(View.VISIBLE);
            viewGap.setVisibility(View.VISIBLE);
        }
        // 切换banner的时候可能会出现，没数据默认一个高度
        //设计稿屏幕宽度为 375dp :   屏幕宽度 375 --- 高度 100 (按这个比例高度不可调整，宽高比
        height = 0 == height ? ((int) (DeviceInfo.getScreenWidth(context) * 100 / 375.0)) : height;
        // When no size was derived, the fallback keeps a 375:100 ratio to the screen width, so a
        // 1080 px screen gives 1080 * 100 / 375.0 = 288 px.
        adsLoopView.getLayoutParams().height = height;
        adsLoopView.setBdLoopListener(new BdAdsHomeLoopView.OnAdSelectedListener() {
            @Override
            public void onAdSelected(int index, Ads ad) {
                // Null entries are skipped so that no event is logged for them.
                if (null != ad) {
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("e_name", ad.e_name);
                    eventParams.put("title", ad.title);
                    eventParams.put("rid", ad.rid);
                    eventParams.put("sid", ad.sid);
                    eventParams.put("position", index);
                    eventParams.put("target", ad.target);
                    PageTracker.getInstance().trackGlobalEvent("ad_show", eventParams);
                }
            }
        });
        adsLoopView.setAds(data);
    }

}
