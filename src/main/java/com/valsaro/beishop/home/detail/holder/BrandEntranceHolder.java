/*
 * Renders the brand entry card on the product detail page from a PdtBrandEntranceInfo. The card
 * shows a logo, a name, an optional link and an optional brand story strip, and the link is opened
 * through UrlRouter as an ad target. bind ignores any object of another type. The container height
 * switches between a taller and a shorter size depending on whether story data is present.
 */
package com.valsaro.beishop.home.detail.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.request.PdtBrandEntranceInfo;

@SuppressLint("ViewConstructor")
public class BrandEntranceHolder extends BaseHolder<Object> {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_name)
    TextView mTvBrandName;
    @BindView(R.id.tv_entrance)
    TextView mTvEntrance;
    @BindView(R.id.tv_brand_bottom_desc)
    TextView mTvBrandBottomDesc;
    @BindView(R.id.iv_bottom_bg)
    ImageView mIvBottomBg;
    @BindView(R.id.cl_brand_entrance_container)
    View mClBrandEntranceContainer;
    public String brandTitle;
    public String brandSubtitle;

    private View rootView;
    /**
     * Kept as a field because the click listener reads jumpInfo from it at tap time, so a tap
     * always uses the latest bound data.
     */
    private PdtBrandEntranceInfo info;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup viewGroup) {
        rootView = inflater.inflate(R.layout.pdtdetail_brand_entrance_layout, viewGroup, false);
        return rootView;
    }

    @Override
    public void bind(Object o) {
        // Anything other than a PdtBrandEntranceInfo, including null, leaves the card unchanged.
        if (o == null || !(o instanceof PdtBrandEntranceInfo)) {
            return;
        }
        info = (PdtBrandEntranceInfo) o;
        rootView.setVisibility(View.VISIBLE);
        ImageLoader.with(MinebexApp.getApplication()).load(info.logo).into(mIvLogo);
        mTvBrandName.setText(info.name);
        // Without jump info the entry text is not set and the click listener is cleared, so a tap
        // does nothing.
        if (info.jumpInfo != null) {
            mTvEntrance.setText(info.jumpInfo.text);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump target is wrapped in an Ads object so UrlRouter.openAd can open it
                    // from the current activity.
                    Ads ads = new Ads();
                    ads.target = info.jumpInfo.target;
                    UrlRouter.openAd(MinebexApp.getCurrentActivity(), ads);
                    PageTracker.getInstance().trackPageEvent(null, "进入品牌", null);
                }
            });
        } else {
            rootView.setOnClickListener(null);
        }

        // The height is converted from dp to pixels: 158 dp with story data, 100 dp without.
        ViewGroup.LayoutParams layoutParams = mClBrandEntranceContainer.getLayoutParams();
        // Story views are only updated when story data exists. Without it, the description and
        // background views keep whatever visibility an earlier bind gave them.
        if (info.mBrandStoryDesc != null) {
            layoutParams.height = BeidianUtils.dpToPx(158.0f);
            String text = info.mBrandStoryDesc.text;
            if (!TextUtils.isEmpty(text)) {
                mTvBrandBottomDesc.setVisibility(View.VISIBLE);
                mTvBrandBottomDesc.setText(text);
            } else {
                mTvBrandBottomDesc.setVisibility(View.GONE);
            }
            String img = info.mBrandStoryDesc.img;
            if (!TextUtils.isEmpty(img)) {
                mIvBottomBg.setVisibility(View.VISIBLE);
                ImageLoader.with(MinebexApp.getApplication()).load(img).into(mIvBottomBg);
            } else {
                mIvBottomBg.setVisibility(View.GONE);
            }
        } else {
            layoutParams.height = BeidianUtils.dpToPx(100.0f);
        }
        // Setting the params back is what applies the new height, because setLayoutParams requests
        // a new layout.
        mClBrandEntranceContainer.setLayoutParams(layoutParams);
    }
}
