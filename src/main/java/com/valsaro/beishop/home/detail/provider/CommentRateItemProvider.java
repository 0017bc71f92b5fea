/*
 * Fills a review row from a RateInfo: nickname, optional relation and repurchase tags, avatar,
 * comment text that collapses to six lines with an expand and collapse control, SKU text, and
 * either one large product image or a three-column photo grid. onCreateViewHolder builds a
 * ViewHolder, which picks its bottom section helper by comparing the provider's tab to a fixed
 * string, and onBindViewHolder then fills that holder for each item. The expanded state is kept in
 * info.hasExpand on the model rather than in the view, so it survives view recycling. Single-image
 * clicks are passed to the fragment, which must implement
 * CommentImageAdapter.CommentImageClickListener.
 */
package com.valsaro.beishop.home.detail.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.multitype.core.ItemProvider;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.model.RateInfo;

public final class CommentRateItemProvider extends ItemProvider {

    /**
     * The fragment is given to each bottom helper and each image adapter, and is cast to the image
     * click listener when the single image is clicked; tab chooses the bottom layout and decides
     * whether long-press copying happens.
     */
    BaseFragment fragment;
    String tab;

    private String sourcePage;

    public CommentRateItemProvider(String sourcePage, BaseFragment fragment, String tab) {
        this.fragment = fragment;
        this.tab = tab;
        this.sourcePage = sourcePage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The ViewHolder constructor reads the outer tab field, so tab must be set before the
        // first holder is built; this class sets it only in its constructor, so every holder from
        // one provider gets the same bottom layout.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_rate_item
              , parent, false));
        viewHolder.bottomViewHelper.setFragment(fragment);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, MineBexBaseModel model, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final RateInfo info = (RateInfo) model;
        // A new image adapter is built on every bind with this row's position and member id, so a
        // recycled holder's grid is tied to the current item rather than the one it showed before.
        viewHolder.imageAdapter = new CommentImageAdapter(fragment
              , viewHolder.itemView.getContext()
              , null
              , position
              , info.mMemberId);

        viewHolder.photoList.setAdapter(viewHolder.imageAdapter);
        viewHolder.nickName.setText(info.mNick);
        if (!TextUtils.isEmpty(info.mRelationTag)) {
            viewHolder.relationTag.setVisibility(View.VISIBLE);
            // With a relation tag shown, the nickname is capped at screen width minus 160dp so the
            // tag still fits beside it; on a 1080px screen at density 3 the cap is 1080 - 480 =
            // 600px. The else branch resets the cap to the full width, because a recycled holder
            // may still carry the narrower cap.
            viewHolder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(160));
            viewHolder.relationTag.setText(info.mRelationTag);
        } else {
            viewHolder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
            viewHolder.relationTag.setVisibility(View.GONE);
        }
        // The avatar shows avatar_default both while loading and on error, so a row with a missing
        // or broken avatar url still shows an image.
        ImageRequest avaterReq = AvatarImageLoader.createLoader(viewHolder.itemView.getContext()).load(info.mAvatar);
        avaterReq.placeholderRes = R.drawable.avatar_default;
        avaterReq.errorRes = R.drawable.avatar_default;
        avaterReq.imageType = 2;
        avaterReq.into(viewHolder.avatar);
        // The right-side icon is shown only when a tag image url exists; otherwise it is hidden so
        // a recycled row does not keep the previous item's icon visible.
        if (!TextUtils.isEmpty(info.mRightTagImg)) {
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            ImageRequest recommendTagReq = ImageLoader.with(viewHolder.itemView.getContext()).load(info.mRightTagImg);
            recommendTagReq.imageType = 3;
            recommendTagReq.into(viewHolder.iconImage);
        } else
            viewHolder.iconImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(info.mComment)) {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(info.mComment);
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }
        // This is set on every bind, so a null or empty mSkuProperties clears the text left over
        // from the previous item.
        viewHolder.productInfo.setText(info.mSkuProperties);

        if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
            viewHolder.repurchaseTag.setVisibility(View.VISIBLE);
            viewHolder.repurchaseTag.setText(info.mRepurchaseTag);
        } else {
            viewHolder.repurchaseTag.setVisibility(View.GONE);
        }
        // The line count is known only after layout, so this one-shot listener waits for the next
        // global layout. Six lines or fewer hide the expand control; more lines show it and,
        // unless the item is already expanded, clamp the text to six. It removes itself after its
        // first run, so repeated binds on a recycled view do not pile up listeners.
        viewHolder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局发生变化后，每次都要remove一下
                if (viewHolder.content.getLineCount() <= 6) {
                    viewHolder.expandLayout.setVisibility(View.GONE);
                } else {
                    if (!info.hasExpand) {
                        viewHolder.content.setMaxLines(6);
                    }
                    viewHolder.expandLayout.setVisibility(View.VISIBLE);
                }

                viewHolder.content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Long-press copies the full comment text to the clipboard only when isPlainUserLegacy()
        // is false and tab equals the fixed string; otherwise nothing happens. Every path returns
        // false, so the long press is never consumed.
        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (LoginTypeManager.isPlainUserLegacy()) {
                    return false;
                } else {
                    if (!TextUtils.equals("\u7d20\u6750", tab)) {
                        return false;
                    }
                }
                CommonUtil.copyToClipboard(MinebexApp.getApplication(), viewHolder.content.getText().toString(), "");
                com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.msg_copy_success));
                return false;
            }
        });

        // When collapsed, a tap logs a click event with position, tab and business id, switches
        // the label and arrow to their collapse state, and lifts the line cap to
        // Integer.MAX_VALUE. When expanded, it restores the label, the arrow and the six-line cap
        // without logging. The flag is flipped only after the views change, so each branch acts on
        // the state being left.
        viewHolder.expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!info.hasExpand) {
                    BeidianUtils.trackClickEvent("e_name", "APP\u5546\u8be6_\u8bc4\u4ef7_\u70b9\u51fb\u5c55\u5f00"
                            , "position", position
                            , "tab", tab
                            , "type", "\u8bc4\u4ef7"
                            , "id", info.getBizId());

                    viewHolder.expandText.setText("\u70b9\u51fb\u6536\u8d77");
                    viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
                    viewHolder.content.setMaxLines(Integer.MAX_VALUE);
                    viewHolder.expandText.invalidate();
                } else {
                    viewHolder.expandText.setText("\u70b9\u51fb\u5c55\u5f00");
                    viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
                    viewHolder.content.setMaxLines(6);
                    viewHolder.expandText.invalidate();
                }
                info.hasExpand = !info.hasExpand;

            }
        });
        // The label, arrow and line cap are set from hasExpand on every bind, so a recycled holder
        // matches this item's stored state before the layout listener above runs.
        if (info.hasExpand) {
            viewHolder.expandText.setText("\u70b9\u51fb\u6536\u8d77");
            viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_up);
            viewHolder.content.setMaxLines(Integer.MAX_VALUE);
        } else {
            viewHolder.expandText.setText("\u70b9\u51fb\u5c55\u5f00");
            viewHolder.expandIcon.setImageResource(R.drawable.pdt_ic_arrow_dowm);
            viewHolder.content.setMaxLines(6);
        }

        // The bottom helper is bound before the image branches because the empty-image branch
        // returns early; anything placed after this point is skipped for reviews with no images.
        viewHolder.bottomViewHelper.bind(info, position, sourcePage);

        // Zero images, or a null list, hide both image views; exactly one shows the large
        // productImage; two or more show the grid. For example, a review with 4 images fills the
        // three-column grid as 3 + 1, two rows.
        if (info.mImgs == null || info.mImgs.size() == 0) {
            viewHolder.photoList.setVisibility(View.GONE);
            viewHolder.productImage.setVisibility(View.GONE);
            return;
        } else if (info.mImgs.size() == 1) {
            viewHolder.productImage.setVisibility(View.VISIBLE);
            viewHolder.photoList.setVisibility(View.GONE);

            ImageRequest req = ImageLoader.with(viewHolder.itemView.getContext()).load(info.mImgs.get(0));
            req.imageType = 5;
            req.into(viewHolder.productImage);
            // The listener is attached again on each bind so it captures this item's info and
            // position, and it reports image index 0 to the fragment.
            viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BeidianUtils.trackClickEvent("e_name", "\u8bc4\u4ef7\u56fe\u7247_\u70b9\u51fb"
                            , "position", position
                            , "tab", tab
                            , "type", "\u8bc4\u4ef7"
                            , "id", info.getBizId());

                    ((CommentImageAdapter.CommentImageClickListener) fragment).onImageClicked(info.mImgs, 0, position, info.mMemberId);

                }
            });
        } else {
            viewHolder.productImage.setVisibility(View.GONE);
            viewHolder.photoList.setVisibility(View.VISIBLE);
            // Tracking and material info are set on the adapter before its items are replaced; the
            // material type is "video" when isVideoType() is true and "picture" otherwise.
            viewHolder.imageAdapter.setTrackInfo(tab, "\u8bc4\u4ef7", info.getBizId());
            viewHolder.imageAdapter.setMaterialInfo(info.getShareId(), info.isVideoType() ? "video" : "picture");
            // clearItems followed by addAll replaces any earlier contents, and
            // notifyDataSetChanged makes the grid redraw them.
            viewHolder.imageAdapter.clearItems();
            viewHolder.imageAdapter.addAll(info.mImgs);
            viewHolder.photoList.getAdapter().notifyDataSetChanged();

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;        // 用户头像
        DetailProvider bottomViewHelper;

        TextView nickName;          // 用户昵称

        RecyclerView photoList;     // 图片list
        TextView productInfo;       // 产品信息
        private TextView title;

        // 标签
        TextView relationTag;   // 人脉标签

        TextView repurchaseTag;  // 回购tag

        TextView expandText;
        LinearLayout expandLayout;
        ImageView expandIcon;

        TextView content;   // 评论内容
        ImageView productImage;
        ImageView iconImage;

        CommentImageAdapter imageAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickName = itemView.findViewById(R.id.tv_nick_name);
            photoList = itemView.findViewById(R.id.rv_photos);
            productInfo = itemView.findViewById(R.id.tv_pdt_info);
            title = itemView.findViewById(R.id.tv_title);
            relationTag = itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTag = itemView.findViewById(R.id.tv_repurchase_tag);
            expandText = itemView.findViewById(R.id.tv_expand_all);
            expandIcon = itemView.findViewById(R.id.iv_expand_all);
            expandLayout = itemView.findViewById(R.id.ll_expand);
            content = itemView.findViewById(R.id.tv_content);
            productImage = itemView.findViewById(R.id.iv_product);
            iconImage = itemView.findViewById(R.id.iv_icon);

            // The grid has three columns with 4dp spacing; MyGridLayoutManager reports no
            // scrolling in either direction, so the grid does not scroll inside the outer list.
            MyGridLayoutManager layoutManager = new MyGridLayoutManager(itemView.getContext(), 3);
            photoList.setLayoutManager(layoutManager);
            photoList.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(4), false));

            View bottomViewLayout = itemView.findViewById(R.id.pdt_bottom_view_rate);
            View bottomViewLayoutNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomViewLayoutOld = itemView.findViewById(R.id.pdt_bottom_view);
            // When tab equals the fixed string, the new bottom layout is shown and driven by a
            // MaterialProvider created with "rate"; otherwise the rate layout is shown and driven
            // by a RateShareProvider. Both branches assign bottomViewHelper, which
            // onCreateViewHolder needs when it calls setFragment.
            if (TextUtils.equals("\u7d20\u6750", tab)) {
                bottomViewLayoutOld.setVisibility(View.GONE);
                bottomViewLayoutNew.setVisibility(View.VISIBLE);
                bottomViewLayout.setVisibility(View.GONE);
                bottomViewHelper = new MaterialProvider<>(bottomViewLayoutNew, "rate");
            } else {
                bottomViewLayoutOld.setVisibility(View.VISIBLE);
                bottomViewLayoutNew.setVisibility(View.GONE);
                bottomViewLayout.setVisibility(View.VISIBLE);
                bottomViewHelper = new RateShareProvider<>(bottomViewLayout);
            }
            bottomViewLayoutOld.setVisibility(View.GONE);
        }
    }
}
