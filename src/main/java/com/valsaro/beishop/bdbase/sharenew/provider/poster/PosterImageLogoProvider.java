/*
 * Binds a list item that shows a poster template image with an optional logo image over it, both
 * fetched through the ImageBatchLoader passed in at construction. onCreateViewHolder inflates the
 * item layout and keeps its two ImageViews in the holder. onBindViewHolder then reads the
 * ImageLogoBean's image and logo descriptions, turns their edge values into padding, and queues
 * one load request per image on the shared loader.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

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
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtImage;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterImageLogoProvider extends ItemProvider {
    /**
     * Shared loader that receives every image request this provider queues; it is assigned only in
     * the constructor.
     */
    private ImageBatchLoader imageLoader;

    public PosterImageLogoProvider(ImageBatchLoader imageBatchLoader) {
        this.imageLoader = imageBatchLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PosterImageLogoHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_image_logo_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel itemModel, int position) {
        PosterImageLogoHolder holder = (PosterImageLogoHolder) viewHolder;
        SharePosterInfo.ImageLogoBean model = (SharePosterInfo.ImageLogoBean) itemModel;
        // With no main image the method changes nothing in the holder, including the logo's
        // visibility.
        if (model.mImage != null) {
            PtImage image = model.mImage;
            // Template edge values are halved before dp conversion, so left = 24 gives 12dp of
            // padding, then converted to pixels with the app context's density.
            holder.posterImage.setPadding(CommonUtil.dpToPxAppContext(image.left / 2.0f), CommonUtil.dpToPxAppContext(image.top / 2.0f), CommonUtil.dpToPxAppContext(image.right / 2.0f), CommonUtil.dpToPxAppContext(image.bottom / 2.0f));
            ImageBatchLoader imageBatchLoader = this.imageLoader;
            ImageView imageView = holder.posterImage;
            String url = image.url;
            String imageOption = null;
            // The LARGE_SIZE option is requested only when BeidianUtils.isCdnImage accepts the url
            // with its width, height and the 640 limit; otherwise null, meaning no option, is
            // passed.
            if (BeidianUtils.isCdnImage(image.url, image.width, image.height, 640)) {
                imageOption = ImageOptions.LARGE_SIZE;
            }
            imageBatchLoader.addRequest(imageView, url, imageOption, true);
            PtImage logo = model.mLogo;
            // Visibility is set on both branches because holders are recycled: a holder last bound
            // with a logo must hide it when the new item has none.
            if (logo == null) {
                holder.logoImage.setVisibility(View.GONE);
                return;
            }
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.logoImage.setPadding(CommonUtil.dpToPxAppContext(logo.left / 2.0f), CommonUtil.dpToPxAppContext(logo.top / 2.0f), CommonUtil.dpToPxAppContext(logo.right / 2.0f), CommonUtil.dpToPxAppContext(logo.bottom / 2.0f));
            ImageBatchLoader logoLoader = this.imageLoader;
            ImageView logoView = holder.logoImage;
            String logoUrl = logo.url;
            // The logo gets the same halved-padding rule and the same isCdnImage check as the main
            // image, using the logo's own size.
            logoLoader.addRequest(logoView, logoUrl, BeidianUtils.isCdnImage(logo.url, logo.width, logo.height, 640) ? ImageOptions.LARGE_SIZE : null, true);
        }
    }

    public class PosterImageLogoHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        ImageView posterImage;

        public PosterImageLogoHolder(View view) {
            super(view);
            this.posterImage = view.findViewById(R.id.poster_template_img);
            this.logoImage = view.findViewById(R.id.poster_logo);
        }
    }
}
