package com.valsaro.beishop.home.detail.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.PdtAllCommentListFragment;
import com.valsaro.beishop.home.detail.model.RatingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * All reviews of one item: avatar, name, text, SKU and a grid of photos that opens the preview;
 * an item flagged isEmptyView shows the empty hint instead.
 */
public class PdtAllCommentListAdapter extends PageRecyclerViewAdapter<RatingInfo> {
    /**
     * Every other item uses view type 0, the review row.
     */
    private static final int TYPE_EMPTY = 1;

    private final ImagePreviewListener previewListener;
    final int iid;

    public PdtAllCommentListAdapter(PdtAllCommentListFragment fragment, int iid) {
        super(fragment, new ArrayList<>());
        this.previewListener = fragment;
        this.iid = iid;
    }

    @Override
    public int getDataViewType(int position) {
        return getItem2(position).isEmptyView ? TYPE_EMPTY : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            TextView empty = new TextView(context);
            empty.setText("暂无评价");
            empty.setGravity(Gravity.CENTER);
            // Half the list's current height, so 1600 px gives 800. The height is 0 if the list
            // has not been laid out yet.
            empty.setMinHeight(parent.getHeight() / 2);
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new CommentHolder(this, LayoutInflater.from(context).inflate(R.layout.pdt_comment_rate_item, parent, false));
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-hint holders have nothing to bind.
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(getItem2(position));
        }
    }

    public interface ImagePreviewListener {
        void onPreviewImages(int pos, List<String> imageUrls);
    }

    public static class CommentHolder extends RecyclerView.ViewHolder {
        final PdtAllCommentListAdapter adapter;
        final TextView contentText;
        private final ImageView avatar;
        private final TextView nickName;
        private final TextView skuText;
        private final RecyclerView photoList;

        CommentHolder(PdtAllCommentListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            contentText = itemView.findViewById(R.id.tv_content);
            skuText = itemView.findViewById(R.id.tv_pdt_info);
            photoList = itemView.findViewById(R.id.rv_photos);
            // Photos are shown three per row.
            photoList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            contentText.setOnLongClickListener(new CommentHolderLongClickListener(this));
        }

        void bind(final RatingInfo info) {
            ImageLoader.with(adapter.context).load(info.mAvatar).into(avatar);
            nickName.setText(info.mDisplayName);
            contentText.setText(info.mComment);
            skuText.setText(info.mSKUDes);
            // Null photos count as none and hide the grid. The same list backs the grid and the
            // preview, so a tap previews exactly the photos shown.
            final List<String> images = info.mImages == null ? new ArrayList<>() : info.mImages;
            photoList.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
            // A fresh photo adapter on every bind, because a recycled row now shows another
            // review's photos.
            PdtMaterialPicAdapter photos = new PdtMaterialPicAdapter(adapter.context, images);
            photos.itemClickListener = (view, position) -> adapter.previewListener.onPreviewImages(position, images);
            photoList.setAdapter(photos);
        }
    }
}
