/*
 * Binds a row with an image, sized from the model, and an HTML title, both taken from a
 * ShareTemplateGrowthValue model.
 */
package com.valsaro.beishop.bdbase.sharenew.provider;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.ShareTemplateGrowthValue;

/**
 * 成长值分享模板
 *
 */

public final class ShareGrowthValueProvider extends ItemProvider {

    public ShareGrowthValueProvider() {
    }

    public class ShareHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public ShareHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_left);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.share_temlate_growth_value_layout, parent, false);
        ShareHolder shareHolder = new ShareHolder(view);
        return shareHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        ShareHolder holder = (ShareHolder) viewHolder;
        ShareTemplateGrowthValue itemModel = (ShareTemplateGrowthValue) item;
        // A null model, or a zero image width or height, skips the whole bind, so neither the
        // image nor the title is set.
        if (itemModel == null || itemModel.imgWidth == 0 || itemModel.imgHeight == 0) {
            return;
        }
        // The cast assumes the image sits inside a RelativeLayout in the inflated layout. The
        // params object is edited in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        if (layoutParams != null) {
            // Sizes are halved and then converted from dp to pixels, so imgWidth 120 and imgHeight
            // 80 become 60dp by 40dp.
            layoutParams.width = CommonUtil.dpToPxAppContext(itemModel.imgWidth / 2f);
            layoutParams.height = CommonUtil.dpToPxAppContext(itemModel.imgHeight / 2f);
        }
        // The image is loaded straight into the ImageView by the image loader, after its size has
        // been set above.
        ImageLoader.with(context).load(itemModel.img).into(holder.imageView);
        holder.titleView.setText(Html.fromHtml(itemModel.title));
    }
}
