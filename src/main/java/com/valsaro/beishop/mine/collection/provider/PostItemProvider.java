package com.valsaro.beishop.mine.collection.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dovar.dtoast.c;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.UriRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.view.CommonAlertDialog;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.collection.listener.CollectionRefreshable;
import com.valsaro.beishop.mine.collection.model.DiscoveryHomeDTO;

/**
 * A post card of the staggered post list. With removable set, a long press offers to take the post
 * out of the favourites, and the list is refreshed once that succeeds.
 */
public class PostItemProvider extends ItemProvider<PostItemProvider.PostViewHolder, DiscoveryHomeDTO.PostDTO> {
    private boolean removable;
    public CollectionRefreshable callback;

    public PostItemProvider(boolean removable, CollectionRefreshable callback) {
        this.removable = removable;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_collection_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, DiscoveryHomeDTO.PostDTO post, int position) {
        holder.bind(post);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public PostItemProvider provider = PostItemProvider.this;
        private ImageView imageView;
        private TextView subjectView;
        private ImageView avatarView;
        private TextView nickView;
        private TextView likeView;

        PostViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            subjectView = itemView.findViewById(R.id.tv_subject);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickView = itemView.findViewById(R.id.tv_nick);
            likeView = itemView.findViewById(R.id.tv_like);
        }

        final void bind(final DiscoveryHomeDTO.PostDTO post) {
            if (post.imgInfo != null) {
                loadImage(imageView, post.imgInfo.url, post.imgInfo.width, post.imgInfo.height);
            } else if (post.postImgs != null && !post.postImgs.isEmpty()) {
                loadImage(imageView, post.postImgs.get(0), 0, 0);
            }
            subjectView.setText(TextUtils.isEmpty(post.subject) ? post.summary : post.subject);
            if (post.user != null) {
                ImageLoader.with(context).load(post.user.avatar).into(avatarView);
                nickView.setText(post.user.nick);
            }
            likeView.setText(post.likeCount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(context, post.target);
                }
            });
            if (!removable) {
                return;
            }
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmRemove(post);
                    return true;
                }
            });
        }

        final void confirmRemove(final DiscoveryHomeDTO.PostDTO post) {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setMessageText("确定取消收藏这篇心得吗？")
                    .setCancelButton("取消", new CancelRemoveClickListener(this, dialog))
                    .setOkButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            UriRouter.route("beibeiaction://quaner/post_favorite_update?post_id=" + post.postId
                                    + "&favorite=0", new RemoveFavoriteCallback(PostViewHolder.this));
                        }
                    }).show();
        }
    }

    /**
     * Closes the dialog when clicked.
     */
    static final class CancelRemoveClickListener implements View.OnClickListener {

        /**
         * Kept but never read. Only the dialog is used.
         */
        private PostItemProvider.PostViewHolder holder;
        private CommonAlertDialog dialog;

        CancelRemoveClickListener(PostItemProvider.PostViewHolder holder, CommonAlertDialog dialog) {
            this.holder = holder;
            this.dialog = dialog;
        }

        /**
         * Only dismisses the dialog, so taking no action on it leaves all state unchanged.
         */
        @Override
        public final void onClick(View view) {
            dialog.dismiss();
        }
    }

    static final class RemoveFavoriteCallback implements ActionCallback {

        private PostItemProvider.PostViewHolder holder;

        RemoveFavoriteCallback(PostItemProvider.PostViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onSuccess(Object result) {
            if (result == null) {
                return;
            }
            if (result instanceof CommonData) {
                CommonData data = (CommonData) result;
                // Show the server message, then notify the callback on success
                c.a(holder.provider.context, data.message);
                if (!data.success) {
                    return;
                }
                // Refreshes the list only on success and when a callback is attached. Without a
                // callback the toast is the only effect.
                if (holder.provider.callback != null) {
                    holder.provider.callback.onRefresh();
                    return;
                } else {
                    return;
                }
            }

        }

        /**
         * Errors and completion are left without handling, so a failed request shows nothing.
         */
        @Override
        public final void onError() {
        }

        @Override
        public final void onComplete() {
        }
    }
}
