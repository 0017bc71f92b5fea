/*
 * Binds a live-share poster item from one PtLiveShare model: a cover image, the anchor's avatar
 * and nickname, and a status icon with its text. The model's edge values are applied as margins on
 * the item view itself. Three image loads are queued on the shared ImageBatchLoader, and the two
 * text fields are set directly.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtLiveShare;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterLiveSharePrivider extends ItemProvider {
    private ImageBatchLoader imageLoader;

    public PosterLiveSharePrivider(ImageBatchLoader imageBatchLoader) {
        this.imageLoader = imageBatchLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new PosterHolder(LayoutInflater.from(this.context).inflate(R.layout.pt_live_share_poster_layout, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel itemModel, int position) {
        PosterHolder posterHolder = (PosterHolder) viewHolder;
        PtLiveShare model = (PtLiveShare) itemModel;
        // width and height are strings here; a missing or non-numeric value counts as 0, which
        // skips the large-size option.
        int width = 0;
        int height = 0;
        // Parsing runs in order, so if width parses and height fails, width keeps its parsed value
        // and only height stays 0.
        try {
            width = Integer.parseInt(model.width);
            height = Integer.parseInt(model.height);
        } catch (NumberFormatException e) {
        }
        // The cast needs the item view's params to be RecyclerView.LayoutParams. The margins are
        // the raw model values, with no halving or dp conversion like the padding in the other
        // providers.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) posterHolder.itemView.getLayoutParams();
        layoutParams.leftMargin = model.left;
        layoutParams.rightMargin = model.right;
        layoutParams.bottomMargin = model.bottom;
        layoutParams.topMargin = model.top;
        ImageBatchLoader imageBatchLoader = this.imageLoader;
        ImageView imageView = posterHolder.posterImage;
        String url = model.url;
        String imageOption = null;
        // The parsed integers are used only for this size check; the cover view itself is not
        // resized from them.
        if (BeidianUtils.isCdnImage(model.url, width, height, 640)) {
            imageOption = ImageOptions.LARGE_SIZE;
        }
        // Every request from this provider passes false as the last argument, where the image
        // providers pass true.
        imageBatchLoader.addRequest(imageView, url, imageOption, false);
        // The CDN option applies only to avatar urls containing that host; a null avatar gets no
        // option.
        this.imageLoader.addRequest(posterHolder.headIcon, model.mAnchorAvatar, model.mAnchorAvatar != null && model.mAnchorAvatar.contains("imgcdn.example") ? ImageOptions.CDN : null, false);
        // The status tag is loaded as an image url with no option.
        this.imageLoader.addRequest(posterHolder.replayIcon, model.mStatusTag, null, false);
        // Both texts are overwritten on every bind, so a null description or nickname clears the
        // old text left in a recycled holder.
        posterHolder.replayDesc.setText(model.mStatusDesc);
        posterHolder.nickName.setText(model.mAnchorNick);
    }

    /**
     * Keeps the five views found in the inflated layout; the head icon is the library's
     * CircleImageView.
     */
    public class PosterHolder extends RecyclerView.ViewHolder {
        CircleImageView headIcon;
        TextView nickName;
        ImageView posterImage;
        TextView replayDesc;
        ImageView replayIcon;

        public PosterHolder(View view) {
            super(view);
            this.posterImage = view.findViewById(R.id.iv_poster);
            this.headIcon = view.findViewById(R.id.cv_head_icon);
            this.nickName = view.findViewById(R.id.tv_nick_name);
            this.replayIcon = view.findViewById(R.id.iv_replay);
            this.replayDesc = view.findViewById(R.id.tv_replay_desc);
        }
    }
}
