/*
 * Shows a row of three ad images from BizModel.threeBlockAds, each opening its own ad through
 * AdRouter when tapped. The constructor collects the three image views in layout order. bind hides
 * the whole container unless at least three ads exist, then sizes, loads and wires the first
 * three.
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
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class ThreeBlockAdHolder extends BaseBizHolder {

    private final Context context;
    private LinearLayout blockContainer;
    /**
     * Index i here matches ads.get(i) in bind.
     */
    private List<ImageView> blockImages = new ArrayList<>();

    private ThreeBlockAdHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        blockContainer = itemView.findViewById(R.id.biz_three_block_container);
        blockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_one));
        blockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_two));
        blockImages.add((ImageView) itemView.findViewById(R.id.biz_three_block_iv_three));
    }

    @Override
    public final void bind(BizEntity entity) {
        if (entity == null || !(entity instanceof BizModel) || ((BizModel) entity).threeBlockAds == null) {
            blockContainer.setVisibility(View.GONE);
            return;
        }
        BizModel model = (BizModel) entity;
        List<Ads> ads = model.threeBlockAds;
        // Fewer than three ads hide the row instead of leaving gaps; ads past the third are
        // ignored.
        if (ads.size() < 3) {
            blockContainer.setVisibility(View.GONE);
            return;
        }
        blockContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < 3; i++) {
            final Ads ad = ads.get(i);
            ViewGroup.LayoutParams lp = blockImages.get(i).getLayoutParams();
            // Sizes come from a 750-wide design in which each block is 222×256. On a 1080px screen
            // that is 319×368px after truncation.
            lp.height = (int) (CommonUtil.getScreenWidth(context) * 256 / 750F);
            lp.width = (int) (CommonUtil.getScreenWidth(context) * 222 / 750F);
            blockImages.get(i).setLayoutParams(lp);
            ImageLoader.with(context).load(ad.img).centerCrop().into(blockImages.get(i));
            blockImages.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.open(ad, context);
                }
            });
        }
    }


    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_three_block_ad_holder_view, parent, false);
        return new ThreeBlockAdHolder(context, view);
    }
}
