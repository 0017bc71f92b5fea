/*
 * Binds one post entry of a product-comment list to a row view: author avatar, nickname, intro and
 * tags, a follow button, title and summary text, and either a video cover or a three-column photo
 * grid. The provider keeps the item id, tab and fragment it was built with. Each holder built by
 * onCreateViewHolder reads tab to pick one of two bottom action views, and onBindViewHolder fills
 * that holder from a PostInfo and installs the click handlers. Every tap handler gathers the
 * current page's analytics map, adds post-specific keys and sends an event_click, then either
 * hands a follow change to the FollowListener or opens a target through BeidianUtils. The author
 * and follow taps need a session and open the login route when there is none.
 */
package com.valsaro.beishop.home.detail.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageSessionManager;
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
import com.valsaro.beishop.home.detail.PdtCommentListFragment;
import com.valsaro.beishop.home.detail.adapter.CommentImageAdapter;
import com.valsaro.beishop.home.detail.holder.MaterialListBaseHolder;
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.util.HashMap;

public final class CommentPostItemNewProvider extends ItemProvider {
    /**
     * Copied onto each holder at bind time; it receives the follow and unfollow requests from the
     * follow button.
     */
    private FollowListener followListener;
    /**
     * Handed to each holder's bottom view; when it is a PdtCommentListFragment, its non-empty
     * tagName is added to click events as tag.
     */
    BaseFragment fragment;
    /**
     * On "素材" it switches holders to the new bottom view and allows copy on long press; it is also
     * sent as the tab key in every click event.
     */
    String tab;
    /**
     * Sent as iid in every click event and passed to the bottom view's bind.
     */
    String iid;

    /**
     * These values stay fixed for the provider's life; tab is read in every ViewHolder
     * constructor, so all holders share the same bottom-view choice.
     */
    public CommentPostItemNewProvider(String iid, BaseFragment fragment, FollowListener listener, String tab) {
        this.followListener = listener;
        this.fragment = fragment;
        this.tab = tab;
        this.iid = iid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates against parent without attaching, so RecyclerView can attach the row itself;
        // the bottom view chosen in the holder constructor then gets the fragment.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_post_item_new, parent, false));
        holder.bottomView.setFragment(fragment);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final MineBexBaseModel item, final int position) {
        // The casts assume this provider only receives holders it created and PostInfo items;
        // anything else throws ClassCastException.
        final ViewHolder holder = (ViewHolder) h;
        final PostInfo info = (PostInfo) item;

        // Stored on the holder because the follow click handler below reads the listener from
        // there.
        holder.followListener = this.followListener;
        holder.bind(info);
        // A new adapter is built on every bind, tied to this position and the post's mMemberId,
        // and set on the grid even for video posts, where it is never filled.
        holder.imageAdapter = new CommentImageAdapter(fragment, holder.itemView.getContext(), null, position, info.mMemberId);
        holder.photos.setAdapter(holder.imageAdapter);
        holder.nickName.setText(info.mNick);
        holder.intro.setText(info.mIntro);
        if (!TextUtils.isEmpty(info.mRelationTag)) {
            holder.relationTag.setVisibility(View.VISIBLE);
            // With a relation tag shown, the nickname is capped at screen width minus 230dp so the
            // tag fits on the row; a 1080px screen at density 3 gives 1080 − 690 = 390px.
            holder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication())-CommonUtil.dpToPxAppContext(230.0F));
            holder.relationTag.setText(info.mRelationTag);
        } else {
            // Without the tag the cap is the full screen width, which also replaces a smaller cap
            // left over from a recycled row.
            holder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
            holder.relationTag.setVisibility(View.GONE);
        }
        ImageRequest imageRequest = AvatarImageLoader.createLoader(holder.itemView.getContext()).load(info.mAvatar);
        imageRequest.imageType = 2;
        imageRequest.into(holder.avatar);

        // 关注状态: 已关注(1), 关注(0), 互相关注(2)
        TextView followText = holder.followText;
        ImageView followIcon = holder.followIcon;
        LinearLayout followLayout = holder.followLayout;
        
        // Status 1 and 2 share the gray-on-white followed look and differ only in label, while 0
        // shows the yellow follow button; other values match no branch, so these views keep what
        // they last showed.
        if (info.mFollowStatus == 1) {
            followText.setText("已关注");
            followText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_main_99));
            followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
            followLayout.setBackgroundResource(R.drawable.comment_bg_follow_white);
        } else if (info.mFollowStatus == 0) {
            followText.setText("关注");
            followText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            followIcon.setImageResource(R.drawable.pdt_ic_find_follow_white);
            followLayout.setBackgroundResource(R.drawable.comment_bg_follow_yellow);
        } else if(info.mFollowStatus == 2){
            followText.setText("互相关注");
            followText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_main_99));
            followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
            followLayout.setBackgroundResource(R.drawable.comment_bg_follow_white);
        }
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no session the tap only opens the login route: no event is sent and the
                // listener is not called.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login");
                    return;
                }
                // Only status 0 counts as a follow request; 1, 2 and any other value take the
                // unfollow branch.
                if (info.mFollowStatus == 0) {//关注
                    HashMap<String, Object> properties = new HashMap<>();
                    PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                    if (currentPage != null) {
                        // The page map goes in first, so the keys put after it replace any page
                        // keys with the same name.
                        properties.putAll(currentPage.toMap());
                    }
                    properties.put("e_name", "关注心得_点击");
                    if (!TextUtils.isEmpty(info.mRelationTag)) {
                        properties.put("relation_tag", info.mRelationTag);
                    }
                    properties.put("position", position);
                    properties.put("id", info.getBizId());
                    properties.put("iid", iid);
                    properties.put("tab", tab);
                    properties.put("e_name", "关注心得_点击");
                    // tag is added only when the fragment is a PdtCommentListFragment with a
                    // non-empty tagName.
                    if (fragment instanceof PdtCommentListFragment) {
                        String tagName = ((PdtCommentListFragment) fragment).tagName;
                        if (!TextUtils.isEmpty(tagName)) {
                            properties.put("tag", tagName);
                        }
                    }
                    properties.put("type", "心得");
                    AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                    // The listener gets true and the post's mUid; nothing here changes
                    // mFollowStatus, so this row keeps its old look until it is bound again.
                    holder.followListener.onFollow(true, info.mUid, info);
                } else {//取消关注
                    HashMap<String, Object> properties = new HashMap<>();
                    PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                    if (currentPage != null) {
                        properties.putAll(currentPage.toMap());
                    }
                    properties.put("e_name", "取关心得_点击");
                    if (!TextUtils.isEmpty(info.mRelationTag)) {
                        properties.put("relation_tag", info.mRelationTag);
                    }
                    properties.put("position", position);
                    properties.put("id", info.getBizId());
                    properties.put("iid", iid);
                    properties.put("tab", tab);
                    properties.put("e_name", "取关心得_点击");
                    if (fragment instanceof PdtCommentListFragment) {
                        String tagName = ((PdtCommentListFragment) fragment).tagName;
                        if (!TextUtils.isEmpty(tagName)) {
                            properties.put("tag", tagName);
                        }
                    }
                    properties.put("type", "心得");
                    AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                    // Reached with false for status 1, 2 or any other non-zero value.
                    holder.followListener.onFollow(false, info.mUid, info);
                }
            }
        });
        if (!TextUtils.isEmpty(info.mSubject)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(info.mSubject);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        holder.memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same login gate as the follow button; after tracking, it opens the
                // author's home through memberHomeTarget.
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login");
                    return;
                }
                
                HashMap<String, Object> properties = new HashMap<>();
                PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                if (currentPage != null) {
                    properties.putAll(currentPage.toMap());
                }
                properties.put("e_name", "心得发布人_点击");
                if (!TextUtils.isEmpty(info.mRelationTag)) {
                    properties.put("relation_tag", info.mRelationTag);
                }
                properties.put("position", position);
                properties.put("id", info.getBizId());
                properties.put("iid", iid);
                properties.put("tab", tab);
                properties.put("e_name", "心得发布人_点击");
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        properties.put("tag", tagName);
                    }
                }
                properties.put("type", "心得");
                AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.memberHomeTarget);
            }
        });

        holder.content.setText(info.mSummary);
        // Content, title and read-all taps all send the same 内容_点击 event and open mTarget.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> properties = new HashMap<>();
                PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                if (currentPage != null) {
                    properties.putAll(currentPage.toMap());
                }
                properties.put("e_name", "内容_点击");
                if (!TextUtils.isEmpty(info.mRelationTag)) {
                    properties.put("relation_tag", info.mRelationTag);
                }
                properties.put("position", position);
                properties.put("id", info.getBizId());
                properties.put("iid", iid);
                properties.put("tab", tab);
                properties.put("e_name", "内容_点击");
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        properties.put("tag", tagName);
                    }
                }
                properties.put("type", "心得");
                AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });
        // The read-all link is shown only when there is a target to open.
        if (TextUtils.isEmpty(info.mTarget)) {
            holder.readAll.setVisibility(View.GONE);
        } else {
            holder.readAll.setVisibility(View.VISIBLE);
        }

        // The repurchase tag is hidden when empty, so a recycled row does not keep an old tag.
        if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
            holder.repurchaseTag.setVisibility(View.VISIBLE);
            holder.repurchaseTag.setText(info.mRepurchaseTag);
        } else {
            holder.repurchaseTag.setVisibility(View.GONE);
        }
        holder.readAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> properties = new HashMap<>();
                PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                if (currentPage != null) {
                    properties.putAll(currentPage.toMap());
                }
                properties.put("e_name", "内容_点击");
                if (!TextUtils.isEmpty(info.mRelationTag)) {
                    properties.put("relation_tag", info.mRelationTag);
                }
                properties.put("position", position);
                properties.put("id", info.getBizId());
                properties.put("iid", iid);
                properties.put("tab", tab);
                properties.put("e_name", "内容_点击");
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        properties.put("tag", tagName);
                    }
                }
                properties.put("type", "心得");
                AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copying runs only for users not matched by isPlainUserLegacy and only on the 素材
                // tab; every path returns false, so the long press is reported as not consumed.
                if (LoginTypeManager.isPlainUserLegacy()) {
                    return false;
                }
                if (!TextUtils.equals("素材", tab)) {
                    return false;
                }
                CommonUtil.copyToClipboard(MinebexApp.getApplication(), holder.content.getText().toString(), "");
                com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.msg_copy_success));
                return false;
            }
        });

        // Builds the same event as a content tap, so title, content and read-all taps are counted
        // as one kind of click.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> properties = new HashMap<>();
                PageInfo currentPage = PageSessionManager.getInstance().currentPage;
                if (currentPage != null) {
                    properties.putAll(currentPage.toMap());
                }
                properties.put("e_name", "内容_点击");
                if (!TextUtils.isEmpty(info.mRelationTag)) {
                    properties.put("relation_tag", info.mRelationTag);
                }
                properties.put("position", position);
                properties.put("id", info.getBizId());
                properties.put("iid", iid);
                properties.put("tab", tab);
                properties.put("e_name", "内容_点击");
                if (fragment instanceof PdtCommentListFragment) {
                    String tagName = ((PdtCommentListFragment) fragment).tagName;
                    if (!TextUtils.isEmpty(tagName)) {
                        properties.put("tag", tagName);
                    }
                }
                properties.put("type", "心得");
                AnalyseManager2.getTracker().onEventWithParams("event_click", properties);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });
        // The bottom view picked for this tab gets the post, its position and iid.
        holder.bottomView.bind(info,position,iid);

        // 视频
        if (info.isVideoType()) {
            // Video posts show the single cover container and hide the grid; the cover URL and its
            // width and height go to loadImage, and the tag icon comes from videoInfo.videoTag.
            holder.singleContainer.setVisibility(View.VISIBLE);
            holder.photos.setVisibility(View.GONE);
            MaterialVideoInfo videoInfo = info.videoInfo;
            loadImage(holder.productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
            holder.videoTag.setVisibility(View.VISIBLE);
            ImageLoader.with(holder.itemView.getContext()).load(info.videoInfo.videoTag).into(holder.videoTag);
            holder.singleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap opens the player route with the video URL, a full_screen_close flag
                    // and a height-to-width ratio.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", info.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // 有导航栏时再减去底部导航栏高度
                    if (BeidianUtils.hasNavigationBar(context)) {
                        // Ratio = (screen height − status bar − bottom inset) / screen width, for
                        // example (2340 − 80 − 130) / 1080 ≈ 1.97; the float cast on the numerator
                        // keeps the fraction.
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context)) / BeidianUtils.getScreenWidth(context));
                    } else {
                        // Without a navigation bar only the status bar is taken off: (2340 − 80) /
                        // 1080 ≈ 2.09.
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context) - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(context));
                    }
                    UrlRouter.open(context,"minebex://bb/base/video_player",bundle);
                }
            });
        } else {
            // Image posts hide the video container and fill the grid adapter created earlier in
            // this bind.
            holder.singleContainer.setVisibility(View.GONE);
            holder.photos.setVisibility(View.VISIBLE);

            holder.imageAdapter.setTrackInfo(tab, "心得", info.getBizId());
            // isVideoType() is false in this branch, so the type passed here is always picture.
            holder.imageAdapter.setMaterialInfo(info.getShareId(), info.isVideoType() ? "video" : "picture");
            // Clearing before addAll keeps the grid to this post's images; notifyDataSetChanged
            // then redraws through the same adapter that getAdapter returns.
            holder.imageAdapter.clearItems();
            holder.imageAdapter.addAll(info.mImgs);
            holder.photos.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so its constructor can read the provider's tab; views are looked up once
     * here and reused on every bind.
     */
    public class ViewHolder extends MaterialListBaseHolder {
        LinearLayout memberLayout;
        ImageView avatar;
        ImageView followIcon;
        TextView nickName;
        TextView intro;
        TextView relationTag;
        TextView repurchaseTag;
        TextView followText;
        LinearLayout followLayout;
        private LinearLayout followContainer;
        RecyclerView photos;
        TextView title;
        TextView readAll;
        TextView content;
        ImageView productImage;
        /**
         * Either a MaterialProvider over the new bottom layout or a DetailActionBinder over the
         * old one, both built with "post".
         */
        DetailProvider bottomView;
        CommentImageAdapter imageAdapter;
        FrameLayout singleContainer;
        ImageView videoTag;
        FollowListener followListener;

        public ViewHolder(View itemView) {
            super(itemView);
            memberLayout = (LinearLayout) itemView.findViewById(R.id.ll_member);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            intro = (TextView) itemView.findViewById(R.id.tv_intro);
            relationTag = (TextView) itemView.findViewById(R.id.tv_relation_tag);
            repurchaseTag = (TextView) itemView.findViewById(R.id.tv_repurchase_tag);
            followText = (TextView) itemView.findViewById(R.id.tv_follow);
            followLayout = (LinearLayout) itemView.findViewById(R.id.ll_follow);
            followContainer = (LinearLayout) itemView.findViewById(R.id.ll_follow_container);
            photos = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            readAll = (TextView) itemView.findViewById(R.id.tv_read_all);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product);
            // Photos are laid out in 3 columns with 2dp spacing between cells.
            photos.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), 3));
            photos.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(2.0F), false));

            View newBottom = itemView.findViewById(R.id.pdt_bottom_view_new);
            View oldBottom = itemView.findViewById(R.id.pdt_bottom_view);
            // On the 素材 tab the new bottom layout is shown and the old one hidden; any other tab
            // does the reverse, and the holder keeps this choice for its whole life.
            if (TextUtils.equals("素材", tab)) {
                oldBottom.setVisibility(View.GONE);
                newBottom.setVisibility(View.VISIBLE);
                bottomView = new MaterialProvider<>(newBottom, "post");
            } else {
                oldBottom.setVisibility(View.VISIBLE);
                newBottom.setVisibility(View.GONE);
                bottomView = new DetailActionBinder<>(oldBottom, "post");
            }

            singleContainer = (FrameLayout) itemView.findViewById(R.id.fl_single);
            videoTag = (ImageView) itemView.findViewById(R.id.iv_video_tag);
            if (TextUtils.equals("素材", tab)) {
                oldBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the list owner to act on follow taps: hasFollowed is true when the tapped
     * post's status was 0 and false otherwise, and memberId carries the post's mUid.
     */
    public interface FollowListener {
        void onFollow(boolean hasFollowed, long memberId, PostInfo postInfo);
    }
}
