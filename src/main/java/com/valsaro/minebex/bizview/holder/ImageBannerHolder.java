/*
 * Binds one full-width banner image from a BizModel's imageBannerModel into a RecyclerView row,
 * and opens the banner's ad target on tap. The static factory inflates the row layout and hands
 * the context to the private constructor, which looks up the image view. bind then sizes that view
 * from the model's design width and height, loads the image into it and installs the click
 * listener.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizEntity;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ad.AdRouter;

public class ImageBannerHolder extends BaseBizHolder {

    private Context context;
    private ImageView bannerImage;

    private ImageBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bannerImage = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public final void bind(BizEntity entity) {
        // Returns without touching any view when the entity is null, is not a BizModel or has no
        // banner model, so a reused row keeps its previous size, image and listener.
        if (entity == null || !(entity instanceof BizModel) || ((BizModel) entity).imageBannerModel == null) return;

        final ImageBannerModel bannerModel = ((BizModel) entity).imageBannerModel;
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        lp.width = CommonUtil.getScreenWidth(context);
        int designWidth = bannerModel.mWidth;
        // Ratio of design width to screen width; a zero or unset mWidth makes the height fall
        // back to wrap content.
        float designWidthScale = (float) designWidth / CommonUtil.getScreenWidth(context);
        // Scales the design height to the screen. With mWidth 750, mHeight 300 and a 1080px
        // screen, the scale is 750/1080 ≈ 0.694 and the height is 300/0.694 ≈ 432px.
        int height = designWidth > 0 ? (int) (bannerModel.mHeight / designWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = height;
        bannerImage.setLayoutParams(lp);
        ImageLoader.with(context).load(bannerModel.mImg).into(bannerImage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the banner's target in a new Ads object so that AdRouter routes it the
                // same way as any other ad.
                Ads ad = new Ads();
                ad.target = bannerModel.mTarget;
                AdRouter.open(ad, context);
            }
        });
    }

    public static ImageBannerHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.biz_image_banner_holder_view, parent, false);
        return new ImageBannerHolder(context, view);
    }


}
