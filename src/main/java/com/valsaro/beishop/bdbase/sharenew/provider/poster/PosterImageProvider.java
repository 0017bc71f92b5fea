/*
 * Binds a poster template image item: the main image, an optional logo, and an optional belt image
 * with a placeholder view that reserves space for it. onBindViewHolder pads each image from halved
 * template values and queues loads on the shared ImageBatchLoader. The main image uses a callback,
 * so its size is adjusted only once the bitmap arrives, which may be after binding returns. The
 * logo and belt views are shown or hidden on every bind, so a recycled holder does not keep an
 * earlier item's state.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterImageProvider extends ItemProvider {
    private ImageBatchLoader imageLoader;

    public PosterImageProvider(ImageBatchLoader imageBatchLoader) {
        this.imageLoader = imageBatchLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PosterImageHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_image_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel itemModel, int position) {
        final PosterImageHolder posterImageHolder = (PosterImageHolder) viewHolder;
        final PtImage model = (PtImage) itemModel;
        posterImageHolder.posterImage.setPadding(CommonUtil.dpToPxAppContext(model.left / 2.0f), CommonUtil.dpToPxAppContext(model.top / 2.0f), CommonUtil.dpToPxAppContext(model.right / 2.0f), CommonUtil.dpToPxAppContext(model.bottom / 2.0f));
        // Copied into final locals so the anonymous callback can still read the template size when
        // the bitmap arrives.
        final int modelWidth = model.width;
        final int modelHeight = model.height;
        this.imageLoader.addRequestWithCallback(posterImageHolder.posterImage, model.url, BeidianUtils.isCdnImage(model.url, model.width, model.height, 640) ? ImageOptions.LARGE_SIZE : null, true, new ImageBatchLoader.BitmapLoadCallback() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Images taller than 16:9 are shown at a fixed height
                if (!(width == 0 || height == 0 || ((float) height) / ((float) width) <= 1.7777778f)) {
                    // Worked case: a 600x1200 bitmap has ratio 2.0 > 1.778, so height becomes
                    // 375dp in pixels and width is height*600/1200, half of it. A zero bitmap
                    // width or height skips this block.
                    ViewGroup.LayoutParams layoutParams = posterImageHolder.posterImage.getLayoutParams();
                    layoutParams.height = CommonUtil.dpToPxAppContext(375.0f);
                    layoutParams.width = (layoutParams.height * width) / height;
                    posterImageHolder.posterImage.setLayoutParams(layoutParams);
                }
                // Keep the template's aspect ratio when the bitmap differs from it
                if (modelHeight != 0 && ((double) modelHeight) / ((double) modelWidth) != ((double) height) / ((double) width)) {
                    // This runs after the 16:9 block and overwrites its width, so the template
                    // size wins. With template 750x1000 and that 600x1200 bitmap, the ratios 1.333
                    // and 2.0 differ, giving width = 375dp*750/1000 in integer math. A template
                    // height of 0 skips it.
                    ViewGroup.LayoutParams layoutParams = posterImageHolder.posterImage.getLayoutParams();
                    layoutParams.height = CommonUtil.dpToPxAppContext(375.0f);
                    layoutParams.width = (layoutParams.height * modelWidth) / modelHeight;
                    posterImageHolder.posterImage.setLayoutParams(layoutParams);
                }
            }
        });
        PtImage logo = model.mLogo;
        if (logo == null) {
            posterImageHolder.logoImage.setVisibility(View.GONE);
        } else {
            posterImageHolder.logoImage.setVisibility(View.VISIBLE);
            posterImageHolder.logoImage.setPadding(CommonUtil.dpToPxAppContext(logo.left / 2.0f), CommonUtil.dpToPxAppContext(logo.top / 2.0f), CommonUtil.dpToPxAppContext(logo.right / 2.0f), CommonUtil.dpToPxAppContext(logo.bottom / 2.0f));
            this.imageLoader.addRequest(posterImageHolder.logoImage, logo.url, BeidianUtils.isCdnImage(logo.url, logo.width, logo.height, 640) ? ImageOptions.LARGE_SIZE : null, true);
        }
        PtImage.BeltInfo beltInfo = model.beltInfo;
        // Without belt info both the belt image and its placeholder are hidden, so no space is
        // reserved for the belt.
        if (beltInfo == null) {
            posterImageHolder.beltImage.setVisibility(View.GONE);
            posterImageHolder.beltPlaceholder.setVisibility(View.GONE);
            return;
        }
        posterImageHolder.beltImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = posterImageHolder.beltPlaceholder.getLayoutParams();
        // The placeholder height is 80/750 of the screen width. For example, a 1080px screen gives
        // 80*1080/750 = 115.2, truncated to 115px.
        layoutParams.height = (int) ((((1.0f * 80.0f) * ((float) CommonUtil.getScreenWidth(this.context))) / 750.0f));
        posterImageHolder.beltPlaceholder.setLayoutParams(layoutParams);
        posterImageHolder.beltPlaceholder.setVisibility(View.VISIBLE);
        // The belt image is requested with no size option, unlike the main image and logo.
        this.imageLoader.addRequest(posterImageHolder.beltImage, beltInfo.url, null, true);
    }

    /**
     * Keeps the four views found once per inflated layout, so each bind only sets their contents.
     */
    public class PosterImageHolder extends RecyclerView.ViewHolder {
        ImageView beltImage;
        View beltPlaceholder;
        ImageView logoImage;
        ImageView posterImage;

        public PosterImageHolder(View view) {
            super(view);
            this.posterImage = view.findViewById(R.id.poster_template_img);
            this.logoImage = view.findViewById(R.id.poster_logo);
            this.beltImage = view.findViewById(R.id.poster_belt);
            this.beltPlaceholder = view.findViewById(R.id.view_poster_belt_placeholder);
        }
    }
}
