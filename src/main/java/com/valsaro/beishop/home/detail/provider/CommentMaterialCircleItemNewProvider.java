/*
 * Binds one user-material review card in a RecyclerView: avatar, nickname, a text body that
 * collapses to three lines, a share count, and either a single video cover or a three-column image
 * grid. onCreateViewHolder builds a ViewHolder whose constructor reads the provider's tab field to
 * pick the bottom action bar, so tab is fixed for all holders this provider creates.
 * onBindViewHolder fills the holder from a MaterialCircleInfo and keeps the expand state on the
 * model item, so it survives view recycling. When the bottom bar is a MaterialProvider, its
 * share-count callback rewrites the same share label the bind step sets.
 */
package com.valsaro.beishop.home.detail.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.minebex.utils.ClickThrottle;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.holder.MaterialListBaseHolder;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;

import java.text.DecimalFormat;

/**
 * 评价的用户素材（新）
 */

public final class CommentMaterialCircleItemNewProvider extends ItemProvider {

    /**
     * Copied onto each holder at bind time; ProviderCallback declares no methods.
     */
    private ProviderCallback callback;
    private BaseFragment fragment;
    /**
     * Compared with "素材" in the ViewHolder constructor and in the long-press handler, so it
     * controls both the bottom bar choice and whether copying is allowed.
     */
    String tab;
    /**
     * Passed unchanged to bottomBar.bind on every bind.
     */
    private String source;

    public CommentMaterialCircleItemNewProvider(String source, BaseFragment baseFragment, ProviderCallback callback, String tab) {
        this.callback = callback;
        this.fragment = baseFragment;
        this.tab = tab;
        this.source = source;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel model, int position) {
        // Both casts assume the holder came from onCreateViewHolder and the model is a
        // MaterialCircleInfo; any other type throws ClassCastException.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final MaterialCircleInfo item = (MaterialCircleInfo) model;
        holder.callback = callback;
        holder.bind(item);
        // A fresh adapter replaces the one left by the holder's previous item; it is attached even
        // for video items, where photoList is hidden.
        holder.photoAdapter = new CommentImageAdapter(fragment, holder.itemView.getContext(), null, position, item.mMemberId);
        holder.photoList.setAdapter(holder.photoAdapter);
        holder.nickName.setText(item.mNick);
        ImageRequest imageRequest = AvatarImageLoader.createLoader(holder.itemView.getContext()).load(item.mAvatar);
        imageRequest.imageType = 2;
        imageRequest.into(holder.avatar);
        holder.contentText.setText(item.mDesc);
        // formatCount returns an empty string for counts of zero or less, which hides the label;
        // for example 12345 becomes "1.23万", shown as "1.23万人已分享".
        String publicity = holder.formatCount(item.getPublicityCount());
        if (TextUtils.isEmpty(publicity)) {
            holder.publicityText.setVisibility(View.GONE);
        } else {
            holder.publicityText.setVisibility(View.VISIBLE);
            holder.publicityText.setText(publicity + "人已分享");
        }

        // Line count is only known after layout, so the decision waits for a global layout pass;
        // the listener removes itself, so it runs once per bind.
        holder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The expand toggle is only shown when the content exceeds three lines
                if (holder.contentText.getLineCount() <= 3) {
                    holder.expandLayout.setVisibility(View.GONE);
                } else {
                    // An expanded item keeps its full height; only collapsed items are clamped to
                    // three lines here.
                    if (!item.hasExpand) {
                        holder.contentText.setMaxLines(3);
                    }
                    holder.expandLayout.setVisibility(View.VISIBLE);
                }
                holder.contentText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // The views are updated from the old hasExpand value and the flag is flipped last; the
        // tracking event fires only when expanding.
        holder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.hasExpand) {
                    BeidianUtils.trackClickEvent("e_name", "APP商详_评价_点击展开", "position", position, "tab", tab, "type", "素材", "id", item.getBizId());
                    holder.expandText.setText("收起");
                    holder.expandIcon.setImageResource(R.drawable.img_spread);
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                } else {
                    holder.expandText.setText("展开");
                    holder.expandIcon.setImageResource(R.drawable.img_retract);
                    holder.contentText.setMaxLines(3);
                }
                item.hasExpand = !item.hasExpand;
            }
        });

        // Reapplies the saved state right away so a recycled holder does not show the previous
        // item's label, icon or line limit; the layout listener then decides whether the toggle is
        // visible at all.
        if (item.hasExpand) {
            holder.expandText.setText("收起");
            holder.expandIcon.setImageResource(R.drawable.img_spread);
            holder.contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.expandText.setText("展开");
            holder.expandIcon.setImageResource(R.drawable.img_retract);
            holder.contentText.setMaxLines(3);
        }



        // Copies the whole text only on the "素材" tab and only when ClickThrottle does not report a
        // fast click; every path returns false, so the long click is never reported as consumed.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return false;
                }
                if (!TextUtils.equals("素材", tab)) {
                    return false;
                }

                CommonUtil.copyToClipboard(MinebexApp.getApp(), holder.contentText.getText().toString(), "");
                com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.msg_copy_success));
                return false;
            }
        });

        // Only a MaterialProvider has publicityListener; a DetailActionBinder bar gets no
        // listener, and its share label changes only on rebind.
        if (holder.bottomBar instanceof MaterialProvider) {
            ((MaterialProvider) holder.bottomBar).publicityListener = new MaterialProvider.OnPublicityChangeListener() {
                @Override
                public void onPublicityChanged(int newCount) {
                    String publicity = holder.formatCount(newCount);
                    if (TextUtils.isEmpty(publicity)) {
                        holder.publicityText.setVisibility(View.GONE);
                    } else {
                        holder.publicityText.setVisibility(View.VISIBLE);
                        holder.publicityText.setText(publicity + "人已分享");
                    }
                }
            };
        }
        holder.bottomBar.bind(item, position, source);


        // Exactly one of singleContainer and photoList is made visible, depending on whether the
        // item is a video.
        if (item.isVideoType()) {
            holder.singleContainer.setVisibility(View.VISIBLE);
            holder.photoList.setVisibility(View.GONE);
            MaterialVideoInfo videoInfo = item.videoInfo;
            // The cover URL goes in with its stated width and height.
            loadImage(holder.productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
            if (!TextUtils.isEmpty(item.videoInfo.videoTag)) {
                holder.videoTagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(holder.itemView.getContext()).load(item.videoInfo.videoTag).into(holder.videoTagImage);
            } else {
                holder.videoTagImage.setVisibility(View.GONE);
            }
            holder.singleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据屏幕宽高比获取播放器的比例
                    Bundle bundle = new Bundle();
                    bundle.putString("path", item.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // The player ratio is usable height over width. For example, height 2340,
                    // status bar 80, bottom inset 120 and width 1080 give 2140 / 1080 ≈ 1.98.
                    // Without a navigation bar the inset is not subtracted: 2260 / 1080 ≈ 2.09.
                    // The float cast makes the division fractional.
                    if (BeidianUtils.hasNavigationBar(context)) {
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context)) / BeidianUtils.getScreenWidth(context));
                    } else {
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(context));
                    }
                    // The player route receives the video path, the close flag and the computed
                    // ratio in the bundle.
                    UrlRouter.open(context, "minebex://bb/base/video_player", bundle);
                }
            });
        } else {
            holder.singleContainer.setVisibility(View.GONE);
            holder.photoList.setVisibility(View.VISIBLE);

            // Tracking and share info are set before the list is refilled; isVideoType is false in
            // this branch, so the type passed is "picture".
            holder.photoAdapter.setTrackInfo(tab, "心得", item.getBizId());
            holder.photoAdapter.setMaterialInfo(item.getShareId(), item.isVideoType() ? "video" : "picture");
            // clearItems then addAll replaces the grid contents; the notify call goes through
            // photoList.getAdapter(), which is the adapter attached earlier in this bind.
            holder.photoAdapter.clearItems();
            holder.photoAdapter.addAll(item.mImgs);
            holder.photoList.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches item views itself; the bottom bar gets the fragment once per
        // holder.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_material_circle_item_new, parent, false));
        holder.bottomBar.setFragment(fragment);
        return holder;
    }

    /**
     * Declares no methods; it is only stored on the provider and its holders.
     */
    public interface ProviderCallback {
    }


    /**
     * An inner class, so its constructor reads the enclosing provider's tab; every holder from one
     * provider uses the same tab.
     */
    public class ViewHolder extends MaterialListBaseHolder {
        TextView publicityText;
        private LinearLayout memberLayout;
        ImageView avatar;
        TextView nickName;
        RecyclerView photoList;
        TextView contentText;
        View expandLayout;
        TextView expandText;
        ImageView expandIcon;
        ImageView productImage;
        DetailProvider bottomBar;
        FrameLayout singleContainer;
        ImageView videoTagImage;
        ProviderCallback callback;
        CommentImageAdapter photoAdapter;


        public ViewHolder(View itemView) {
            super(itemView);
            publicityText = itemView.findViewById(R.id.tv_publicity);
            memberLayout = itemView.findViewById(R.id.ll_member);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            photoList = itemView.findViewById(R.id.rv_photos);
            contentText = itemView.findViewById(R.id.tv_content);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            expandText = itemView.findViewById(R.id.tv_expand_all);
            expandIcon = itemView.findViewById(R.id.iv_expand_all);
            productImage = itemView.findViewById(R.id.iv_product);

            // Three columns with 2dp spacing between images.
            MyGridLayoutManager layoutManager = new MyGridLayoutManager(itemView.getContext(), 3);
            photoList.setLayoutManager(layoutManager);
            photoList.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(2f), false));

            View bottomMaterial = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomOther = itemView.findViewById(R.id.pdt_bottom_view);

            // The "素材" tab shows the newer bottom view driven by a MaterialProvider; other tabs
            // show the other view driven by a DetailActionBinder. Both get "material_circle".
            if (TextUtils.equals("素材", tab)) {
                bottomOther.setVisibility(View.GONE);
                bottomMaterial.setVisibility(View.VISIBLE);
                bottomBar = new MaterialProvider<>(bottomMaterial, "material_circle");
            } else {
                bottomOther.setVisibility(View.VISIBLE);
                bottomMaterial.setVisibility(View.GONE);
                bottomBar = new DetailActionBinder<>(bottomOther, "material_circle");

            }

            singleContainer = itemView.findViewById(R.id.fl_single);
            videoTagImage = itemView.findViewById(R.id.iv_video_tag);


            // After the branch above, the non-material bottom view stays hidden on the material tab.
            if (TextUtils.equals("素材", tab)) {
                bottomOther.setVisibility(View.GONE);
            }
        }

        /**
         * Counts of zero or less give "", counts below 10000 give plain digits (9999 gives
         * "9999"), and larger counts are divided by 10000 with two decimals plus "万" (25000 gives
         * "2.50万"). If formatting throws, it falls through to plain digits.
         */
        String formatCount(int count) {
            if (count <= 0) {
                return "";
            } else if (count >= 10000) {
                try {
                    return new DecimalFormat("#0.00").format((float) count / 10000f) + "万";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(count);
        }

    }
}
