/*
 * Builds and binds one review-list row for a material-circle post inside a RecyclerView driven by
 * the ItemProvider base. onCreateViewHolder inflates the row and makes a ViewHolder, whose
 * constructor picks the bottom action binder from the provider's contentType, so every holder from
 * one provider makes the same choice. onBindViewHolder then fills the author, text, share count,
 * media and recommend tag from a MaterialCircleInfo, and wires click and long-click handlers that
 * read and write that model. The expanded state lives on the model's hasExpand flag, so a recycled
 * holder shows each post the way the user left it.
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

import com.dovar.dtoast.c;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.recyclerview.GridSpacingItemDecoration;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;

import java.text.DecimalFormat;

public final class CommentMaterialCircleItemProvider extends ItemProvider {

    private ItemCallback callback;
    private BaseFragment fragment;
    /**
     * Package-private and read by the inner ViewHolder constructor; the value "素材" switches the
     * row to the material bottom bar, enables copy on long press and is sent as the tab in click
     * tracking.
     */
    String contentType;
    private String pageName;

    /**
     * All four values are kept for the provider's life and shared by every row it binds; pageName
     * is only forwarded to the bottom binder's bind call.
     */
    public CommentMaterialCircleItemProvider(String pageName, BaseFragment fragment, ItemCallback callback, String contentType) {
        this.callback = callback;
        this.fragment = fragment;
        this.contentType = contentType;
        this.pageName = pageName;
    }

    /**
     * Declares no methods; the instance is only copied onto each holder during bind.
     */
    public interface ItemCallback {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pdt_comment_material_circle_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The fragment is handed to the bottom binder once per holder, before any bind, since
        // holders are reused across positions.
        viewHolder.bottomHolder.setFragment(fragment);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel model, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final MaterialCircleInfo info = (MaterialCircleInfo) model;
        viewHolder.callback = callback;
        // A new adapter is made on every bind, tied to this row's position and member id, so a
        // recycled holder never keeps the previous post's adapter.
        viewHolder.imageAdapter = new CommentImageAdapter(fragment, viewHolder.itemView.getContext(),null, position, info.mMemberId);
        viewHolder.photosView.setAdapter(viewHolder.imageAdapter);
        viewHolder.nickNameView.setText(info.mNick);

        ImageRequest imageRequest = AvatarImageLoader.createLoader(viewHolder.itemView.getContext()).load(info.mAvatar);
        imageRequest.imageType = 2;
        imageRequest.into(viewHolder.avatarView);

        viewHolder.contentView.setText(info.mDesc);
        // formatCount returns an empty string for zero or negative counts, which hides the label
        // instead of showing a zero count.
        String publicityText = viewHolder.formatCount(info.getPublicityCount());
        if (TextUtils.isEmpty(publicityText)) {
            viewHolder.publicityText.setVisibility(View.GONE);
        } else {
            viewHolder.publicityText.setVisibility(View.VISIBLE);
            viewHolder.publicityText.setText(publicityText+"人已分享");
        }
        // 内容超过6行时折叠，并显示展开按钮
        viewHolder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after the next layout pass, when the line count is known; with 8 lines and
                // hasExpand false the text is cut to 6 lines and the expand bar is shown, while
                // with 4 lines the bar is hidden.
                int currentLines = viewHolder.contentView.getLineCount();
                if (currentLines <= 6) {
                    viewHolder.expandLayout.setVisibility(View.GONE);
                } else {
                    if (!info.hasExpand) {
                        viewHolder.contentView.setMaxLines(6);
                    }
                    viewHolder.expandLayout.setVisibility(View.VISIBLE);
                }
                // Removed after the first call so the check runs once per bind rather than on
                // every later layout of the row.
                viewHolder.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        viewHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only expanding is tracked; collapsing sends no event.
                if(!info.hasExpand) {
                    BeidianUtils.trackClickEvent("e_name","APP商详_评价_点击展开", "position",position,"tab",contentType,"type","素材","id",info.getBizId());
                    viewHolder.expandText.setText("点击收起");
                    viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                    viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
                } else {
                    viewHolder.expandText.setText("点击展开");
                    viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                    viewHolder.contentView.setMaxLines(6);
                }
                // The flag is flipped on the model, not the holder, so rebinding the same post
                // keeps its state.
                info.hasExpand = !info.hasExpand;
            }
        });
        // Restores text, icon and line limit from the model on each bind, since a reused holder
        // may still show another post's state.
        if (info.hasExpand) {
            viewHolder.expandText.setText("点击收起");
            viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
            viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            viewHolder.expandText.setText("点击展开");
            viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
            viewHolder.contentView.setMaxLines(6);
        }
        viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Every path in this handler returns false, so the long press is never marked as
                // consumed.
                if (LoginTypeManager.isPlainUserLegacy()) {
                    return false;
                }

                if(!TextUtils.equals("素材",contentType)){
                    return false;
                }

                // Copies the text as it is shown at the moment of the press.
                CommonUtil.copyToClipboard(MinebexApp.getApplication(), viewHolder.contentView.getText().toString(), "");
                c.a(context, context.getResources().getString(R.string.msg_copy_success));
                return false;
            }
        });

        // Only the material binder reports share-count changes; the listener is replaced on each
        // bind so updates reach this row's label and use the same formatting as the initial count.
        if (viewHolder.bottomHolder instanceof MaterialProvider) {
            ((MaterialProvider) viewHolder.bottomHolder).publicityListener = new MaterialProvider.OnPublicityChangeListener() {
                @Override
                public void onPublicityChanged(int num) {
                    String publicityText = viewHolder.formatCount(num);
                    if (TextUtils.isEmpty(publicityText)) {
                        viewHolder.publicityText.setVisibility(View.GONE);
                    } else {
                        viewHolder.publicityText.setVisibility(View.VISIBLE);
                        viewHolder.publicityText.setText(publicityText + "人已分享");
                    }
                }
            };
        }
        // Called after the listener is set, so the binder already holds it when bind runs.
        viewHolder.bottomHolder.bind(info, position, pageName);

        // Video posts show one cover in singleLayout and hide the photo grid, other posts do the
        // reverse, so both branches set both visibilities.
        if (info.isVideoType()) {
            viewHolder.singleLayout.setVisibility(View.VISIBLE);
            viewHolder.photosView.setVisibility(View.GONE);
            MaterialVideoInfo video = info.videoInfo;
            loadImage(viewHolder.productImage, video.videoCover, video.coverWidth, video.coverHeight);
            if (!TextUtils.isEmpty(info.videoInfo.videoTag)) {
                viewHolder.videoTagImage.setVisibility(View.VISIBLE);
                ImageLoader.with(viewHolder.itemView.getContext())
                        .load(info.videoInfo.videoTag)
                        .into(viewHolder.videoTagImage);
            } else {
                viewHolder.videoTagImage.setVisibility(View.GONE);
            }
            viewHolder.singleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", info.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // Ratio is the usable screen height over the width, e.g. height 2340, status
                    // bar 80, bottom inset 120 and width 1080 give 2140/1080 ≈ 1.98; without a
                    // navigation bar the inset is not subtracted.
                    float ratio;
                    if (BeidianUtils.hasNavigationBar(context)) {
                        ratio = (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context)) / BeidianUtils.getScreenWidth(context);
                    } else {
                        ratio = (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(context);
                    }
                    bundle.putFloat("ratio", ratio);
                    UrlRouter.open(context, "minebex://bb/base/video_player", bundle);
                }
            });
        } else {
            viewHolder.singleLayout.setVisibility(View.GONE);
            viewHolder.photosView.setVisibility(View.VISIBLE);
            viewHolder.imageAdapter.setTrackInfo(contentType, "心得", info.getBizId());
            viewHolder.imageAdapter.setMaterialInfo(info.getShareId(), info.isVideoType() ? "video" : "picture");

            // Clearing before addAll keeps the grid to this post's images only.
            viewHolder.imageAdapter.clearItems();
            viewHolder.imageAdapter.addAll(info.mImgs);
            viewHolder.photosView.getAdapter().notifyDataSetChanged();
        }
        // An empty or null tag hides the image, so a recycled row does not show another post's
        // tag.
        if (!TextUtils.isEmpty(info.mRecommendTag)) {
            viewHolder.recommendImage.setVisibility(View.VISIBLE);
            ImageRequest recommendTagRequest = ImageLoader.with(viewHolder.itemView.getContext()).load(info.mRecommendTag);
            recommendTagRequest.imageType = 2;
            recommendTagRequest.into(viewHolder.recommendImage);
        } else {
            viewHolder.recommendImage.setVisibility(View.GONE);
        }
    }

    /**
     * Inner rather than static because the constructor reads the provider's contentType.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemCallback callback;
        private LinearLayout memberLayout;

        ImageView avatarView;
        TextView nickNameView;
        RecyclerView photosView;
        TextView contentView;
        View expandLayout;
        TextView expandText;
        ImageView expandIcon;
        DetailProvider bottomHolder;
        CommentImageAdapter imageAdapter;

        ImageView productImage;
        ImageView recommendImage;
        FrameLayout singleLayout;

        ImageView videoTagImage;
        TextView publicityText;

        public ViewHolder(View itemView) {
            super(itemView);
            publicityText = itemView.findViewById(R.id.tv_publicity);
            memberLayout = itemView.findViewById(R.id.ll_member);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nickNameView = itemView.findViewById(R.id.tv_nick_name);
            photosView = itemView.findViewById(R.id.rv_photos);
            contentView = itemView.findViewById(R.id.tv_content);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            expandText = itemView.findViewById(R.id.tv_expand_all);
            expandIcon = itemView.findViewById(R.id.iv_expand_all);
            productImage = itemView.findViewById(R.id.iv_product);
            recommendImage = itemView.findViewById(R.id.iv_recommend);

            // Photos are laid out three per row with 6 dp spacing; the decoration is added once
            // per holder here rather than on every bind.
            photosView.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), 3));
            photosView.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(6.0f), false));

            View bottomViewNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomView = itemView.findViewById(R.id.pdt_bottom_view);
            // The choice between the two bottom views is made once per holder from contentType,
            // and bottomHolder keeps the matching binder for all later binds.
            if (TextUtils.equals("素材",contentType)){
                bottomView.setVisibility(View.GONE);
                bottomViewNew.setVisibility(View.VISIBLE);
                bottomHolder = new MaterialProvider<>(bottomViewNew, "material_circle");
            } else {
                bottomView.setVisibility(View.VISIBLE);
                bottomViewNew.setVisibility(View.GONE);
                bottomHolder = new DetailActionBinder<>(bottomView, "material_circle");
            }
            singleLayout = itemView.findViewById(R.id.fl_single);
            videoTagImage = itemView.findViewById(R.id.iv_video_tag);

            if (TextUtils.equals("素材",contentType)) {
                bottomView.setVisibility(View.GONE);
            }
        }

        // 一万及以上以"万"为单位显示
        String formatCount(int count) {
            // Zero or negative gives an empty string, which both callers treat as a signal to hide
            // the label.
            if (count <= 0) {
                return "";
            }
            // For example 25000 becomes 2.5 and formats as "2.50万", while 9999 skips this branch
            // and stays "9999".
            if (count >= 10000) {
                try {
                    return new DecimalFormat("#0.00").format(count / 10000.0f) + "万";
                } catch (Exception e) {
                    // If formatting throws, the plain number is returned below instead.
                    e.printStackTrace();
                }
            }
            return String.valueOf(count);
        }
    }

}
