/*
 * Shows the sharing user's avatar, nickname, invite code and a reason line at the top of a comment
 * poster. The avatar is queued on the ImageBatchLoader with a default placeholder and a callback.
 * Only the failure path of that callback does anything: it puts a bundled drawable into the avatar
 * view. The text fields are set straight from the item.
 */
package com.valsaro.beishop.bdbase.sharenew.provider.poster;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageOptions;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.sharenew.model.postertemplate.PtCommentUserInfo;
import com.valsaro.beishop.bdbase.sharenew.share.ImageBatchLoader;

public final class PosterCommentUserInfoProvider extends ItemProvider<PosterCommentUserInfoProvider.PosterHolder, PtCommentUserInfo> {

    private ImageBatchLoader imageBatchLoader;

    public PosterCommentUserInfoProvider(ImageBatchLoader imageBatchLoader){
        this.imageBatchLoader = imageBatchLoader;
    }

    @Override
    public PosterHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pt_comment_userinfo_layout, parent, false);
        return new PosterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PosterHolder holder, PtCommentUserInfo item, int position) {
        // The anonymous callback captures the holder so that it can reach the same avatar view
        // later. onLoaded is empty here.
        imageBatchLoader.addRequestWithCallback(holder.avatar, item.avatar, ImageOptions.DEFAULT_PLACEHOLDER, false, new ImageBatchLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap b) {

            }

            @Override
            public void onFailed() {
               // On failure, the icon drawable replaces whatever the view is showing, so the
               // avatar is never left on the placeholder after a failed load.
               holder.avatar.setImageResource(R.drawable.icon);
            }
        });
        // The nickname, invite code and reason are set directly; none of them has an empty or zero
        // check.
        holder.name.setText(item.nick);
        holder.inviteCode.setText(item.inviteCode);
        holder.subtitle.setText(item.reason);
    }

    public class PosterHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView name;
        TextView inviteCode;
        TextView subtitle;

        public PosterHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            inviteCode = itemView.findViewById(R.id.tv_invite_code);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
