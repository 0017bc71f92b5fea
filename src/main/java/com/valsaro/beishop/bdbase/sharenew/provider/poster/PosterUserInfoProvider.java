/*
 * Binds a PtUserInfo into the poster's user header, showing the avatar and nickname. An empty
 * avatar URL shows a bundled default head image without any loader request. Otherwise the shared
 * ImageBatchLoader loads the URL into the avatar view.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtUserInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterUserInfoProvider extends ItemProvider {
    /**
     * Shared loader used for the avatar request.
     */
    private ImageBatchLoader imageLoader;

    public PosterUserInfoProvider(ImageBatchLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pt_user_info_layout
                , parent, false);
        return new PosterHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel item, int position) {
        PosterHolder holder = (PosterHolder) viewHolder;
        final PtUserInfo userInfo = (PtUserInfo) item;
        // A null item leaves the holder untouched, so a recycled view keeps the previous user's
        // avatar and name.
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.avatar)) {
                // Setting the default directly also replaces a stale image left on a recycled
                // holder.
                holder.avatarView.setImageResource(R.drawable.img_default_head_discovery);
            } else {
                imageLoader.addRequest(holder.avatarView, userInfo.avatar, ImageOptions.AVATAR, false);
            }
            // Set whether or not an avatar URL exists; a null nickname is passed straight to the
            // view.
            holder.nickNameView.setText(userInfo.nickName);
        }
    }


    public class PosterHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView nickNameView;

        public PosterHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.poster_avatar);
            nickNameView = view.findViewById(R.id.tv_nick_name);
        }
    }
}
