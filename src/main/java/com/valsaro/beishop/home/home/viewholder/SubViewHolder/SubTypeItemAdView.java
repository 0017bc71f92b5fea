/*
 * Shows one ad image that fills its bounds and opens the ad's target through UrlRouter when
 * tapped. All setup happens in the constructor, so the image is requested as soon as the view is
 * created.
 */
package com.valsaro.beishop.home.home.viewholder.SubViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.home.home.adapter.HomeListAdapter;
import com.valsaro.beishop.home.home.model.DoubleSubTypeModel;

public class SubTypeItemAdView extends AppCompatImageView {

    private DoubleSubTypeModel.AdInfo adInfo;
    private HomeListAdapter adapter;
    private Context context;

    public SubTypeItemAdView(Context context, HomeListAdapter adapter, DoubleSubTypeModel.AdInfo adInfo) {
        super(context);
        this.adInfo = adInfo;
        this.adapter = adapter;
        this.context = context;
        initView();
    }

    private void initView() {
        // FIT_XY stretches the image to the view's exact size and ignores the image's aspect
        // ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
        // adInfo must be non-null, since its image and target are read without a check.
        ImageLoader.with(context).load(adInfo.mImage).into(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(context, adInfo.mTarget, null);
            }
        });
    }
}
