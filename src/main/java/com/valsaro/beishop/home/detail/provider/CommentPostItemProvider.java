/*
 * Renders one post-style comment item in a RecyclerView and wires up its clicks.
 * onCreateViewHolder inflates the row, and ViewHolder looks up its views and picks one of two
 * bottom-bar binders from tabName. onBindViewHolder fills the row from a PostInfo: author row,
 * follow button, title, text, tags, and either a video cover or a three-column image grid. Click
 * listeners check the login session, log through trackClick and open the item's targets. Follow
 * clicks only forward a request through FollowCallback, and the fragment, tabName and iid given to
 * the constructor are shared by every row this provider binds.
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
import com.valsaro.beishop.home.detail.model.MaterialVideoInfo;
import com.valsaro.beishop.home.detail.model.PostInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves every row of its type, so the fields below are read by all bound holders and
 * all of their click listeners.
 */
public final class CommentPostItemProvider extends ItemProvider {
    /**
     * Copied into each holder on bind, and invoked when the follow button is clicked.
     */
    private FollowCallback callback;
    /**
     * Passed to every CommentImageAdapter and to each holder's bottom bar, and checked in
     * trackClick for a PdtCommentListFragment tag.
     */
    BaseFragment fragment;
    /**
     * Decides the bottom-bar layout when a holder is created, enables copy on long press, and is
     * sent with tracking events.
     */
    String tabName;
    String iid;

    /**
     * The casts assume this provider is registered only for PostInfo items and receives holders
     * made by onCreateViewHolder. Every view property is set on both branches of each check, so a
     * recycled holder does not keep values from its previous item.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, MineBexBaseModel mineBexBaseModel, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        PostInfo info = (PostInfo) mineBexBaseModel;
        holder.followCallback = callback;
        // A new adapter is built on every bind and replaces whatever the recycled holder held; the
        // image branch below fills it.
        holder.imageAdapter = new CommentImageAdapter(fragment, holder.itemView.getContext(), null, position, info.mMemberId);
        holder.photoList.setAdapter(holder.imageAdapter);
        holder.nickName.setText(info.mNick);
        holder.intro.setText(info.mIntro);
        // With a relation tag, the nickname is capped at screen width minus 230dp. For example, on
        // a 1080px-wide screen at density 3, 230dp is 690px, leaving 390px. Without a tag, the cap
        // is reset to the full screen width.
        if (!TextUtils.isEmpty(info.mRelationTag)) {
            holder.relationTag.setVisibility(View.VISIBLE);
            holder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()) - CommonUtil.dpToPxAppContext(230.0f));
            holder.relationTag.setText(info.mRelationTag);
        } else {
            holder.nickName.setMaxWidth(CommonUtil.getScreenWidth(MinebexApp.getApplication()));
            holder.relationTag.setVisibility(View.GONE);
        }
        ImageRequest avatarRequest = AvatarImageLoader.createLoader(holder.itemView.getContext()).
                load(info.mAvatar);
        avatarRequest.imageType = 2;
        avatarRequest.into(holder.avatar);
        TextView followText = holder.followText;
        ImageView followIcon = holder.followIcon;
        LinearLayout followLayout = holder.followLayout;
        // Statuses 1 and 2 share the gray followed style and differ only in label, while 0 gets
        // the yellow follow style. Any other value sets nothing here, so the views keep what the
        // recycled holder last showed.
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
        } else if (info.mFollowStatus == 2) {
            followText.setText("互相关注");
            followText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_main_99));
            followIcon.setImageResource(R.drawable.pdt_ic_find_followed_gray);
            followLayout.setBackgroundResource(R.drawable.comment_bg_follow_white);
        }
        // Without a session, this opens the login route and stops. Status 0 asks to follow, and
        // every other status asks to unfollow. No view state changes here, so the host must update
        // mFollowStatus and rebind for the button to change.
        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login");
                    return;
                }
                if (info.mFollowStatus == 0) {
                    trackClick("关注心得_点击", info, position);
                    holder.followCallback.onFollowChanged(true, info.mUid, info);
                } else {
                    trackClick("取关心得_点击", info, position);
                    holder.followCallback.onFollowChanged(false, info.mUid, info);
                }
            }
        });
        if (!TextUtils.isEmpty(info.mSubject)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(info.mSubject);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // Opening the author's home page needs a session too. The content text and the read-all
        // and title views below open mTarget without that check.
        holder.memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.hasSession()) {
                    HBRouter.open(context, "beibeiaction://beidian/ask_login");
                    return;
                }
                trackClick("心得发布人_点击", info, position);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.memberHomeTarget);
            }
        });
        holder.content.setText(info.mSummary);
        // 点击整个文章内容
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick("内容_点击", info, position);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });

        // 有跳转目标时显示 阅读全文
        if (TextUtils.isEmpty(info.mTarget)) {
            holder.readAll.setVisibility(View.GONE);
        } else {
            holder.readAll.setVisibility(View.VISIBLE);
        }

        // 复购标签
        if (!TextUtils.isEmpty(info.mRepurchaseTag)) {
            holder.repurchaseTag.setVisibility(View.VISIBLE);
            holder.repurchaseTag.setText(info.mRepurchaseTag);
        } else {
            holder.repurchaseTag.setVisibility(View.GONE);
        }

        holder.readAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("内容_点击", info, position);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });
        // Copying happens only for non-legacy-plain users on the "素材" tab. It copies the text
        // currently shown, which is mSummary. Every path returns false, including after a copy.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (LoginTypeManager.isPlainUserLegacy()) {
                    return false;
                }
                if (!TextUtils.equals("素材", tabName)) {
                    return false;
                }
                CommonUtil.copyToClipboard(MinebexApp.getApplication(),
                        holder.content.getText().toString(), "");
                com.dovar.dtoast.c.a(context, context.getResources().getString(R.string.msg_copy_success));
                return false;
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick("内容_点击", info, position);
                BeidianUtils.openTarget(holder.itemView.getContext(), info.mTarget);
            }
        });
        // The concrete binder behind bottomBar was fixed when the holder was created, from tabName
        // at that time.
        holder.bottomBar.bind(info, position, iid);
        // The video branch hides the image grid and the image branch hides the video frame, so
        // recycled rows switch cleanly between the two.
        if (info.isVideoType()) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.photoList.setVisibility(View.GONE);
            final MaterialVideoInfo videoInfo = info.videoInfo;
            loadImage(holder.productImage, videoInfo.videoCover, videoInfo.coverWidth, videoInfo.coverHeight);
            holder.videoTag.setVisibility(View.VISIBLE);
            ImageLoader.with(holder.itemView.getContext()).load(info.videoInfo.videoTag).into(holder.videoTag);
            holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", info.videoInfo.videoUrl);
                    bundle.putBoolean("full_screen_close", true);
                    // The aspect ratio passed to the player is usable height over screen width.
                    // The bottom inset is subtracted only when a navigation bar is present. For
                    // example, a screen 2340 high and 1080 wide, with an 80 status bar and a 130
                    // inset, gives (2340-80-130)/1080 ≈ 1.97; without a navigation bar it gives
                    // 2260/1080 ≈ 2.09. The float cast on the numerator avoids integer division.
                    if (BeidianUtils.hasNavigationBar(context)) {
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context)
                                - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity()) - BeidianUtils.getBottomInsetHeight(context)) / BeidianUtils.getScreenWidth(context));
                    } else {
                        bundle.putFloat("ratio", (float) (BeidianUtils.getScreenHeight(context)
                                - CommonUtil.getStatusBarHeight(MinebexApp.getCurrentActivity())) / BeidianUtils.getScreenWidth(context));
                    }
                    UrlRouter.open(context, "minebex://bb/base/video_player", bundle);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.photoList.setVisibility(View.VISIBLE);
            // Tracking and material info are set before the items are replaced. Since this branch
            // runs only when isVideoType() is false, the type passed is always "picture".
            holder.imageAdapter.setTrackInfo(tabName, "心得", info.getBizId());
            holder.imageAdapter.setMaterialInfo(info.getShareId(), info.isVideoType() ? "video" : "picture");
            // The items are cleared before adding, so a recycled adapter never mixes in old
            // images. The following notifyDataSetChanged goes through photoList's adapter, which
            // is imageAdapter set at the top of the bind.
            holder.imageAdapter.clearItems();
            holder.imageAdapter.addAll(info.mImgs);
            holder.photoList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The fields must be set here before any holder is created, because ViewHolder reads tabName
     * in its constructor.
     */
    public CommentPostItemProvider(String iid, BaseFragment fragment, FollowCallback callback, String tabName) {
        this.callback = callback;
        this.fragment = fragment;
        this.tabName = tabName;
        this.iid = iid;
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // The row is inflated against the parent for layout params but not attached. The bottom
        // bar gets the fragment once per holder, not on every bind.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pdt_comment_post_item, viewGroup, false));
        viewHolder.bottomBar.setFragment(fragment);
        return viewHolder;
    }

    /**
     * Looks up every view once per inflated row and configures the image grid as three columns
     * with 6dp spacing. The layout contains both bottom views, and the constructor shows one and
     * hides the other. The choice depends on the outer tabName, so later changes to tabName do not
     * affect holders that already exist.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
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
        RecyclerView photoList;
        TextView title;
        TextView readAll;
        TextView content;
        ImageView productImage;
        DetailProvider bottomBar;
        FollowCallback followCallback;
        CommentImageAdapter imageAdapter;
        FrameLayout videoLayout;
        ImageView videoTag;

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
            photoList = (RecyclerView) itemView.findViewById(R.id.rv_photos);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            readAll = (TextView) itemView.findViewById(R.id.tv_read_all);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product);
            photoList.setLayoutManager(new MyGridLayoutManager(itemView.getContext(), 3));
            photoList.addItemDecoration(new GridSpacingItemDecoration(BeidianUtils.dpToPx(6.0f), false));
            View bottomViewNew = itemView.findViewById(R.id.pdt_bottom_view_new);
            View bottomViewOld = itemView.findViewById(R.id.pdt_bottom_view);
            if (TextUtils.equals("素材", CommentPostItemProvider.this.tabName)) {
                bottomViewOld.setVisibility(View.GONE);
                bottomViewNew.setVisibility(View.VISIBLE);
                bottomBar = new MaterialProvider<>(bottomViewNew, "post");
            } else {
                bottomViewOld.setVisibility(View.VISIBLE);
                bottomViewNew.setVisibility(View.GONE);
                bottomBar = new DetailActionBinder<>(bottomViewOld, "post");
            }
            videoLayout = (FrameLayout) itemView.findViewById(R.id.fl_single);
            videoTag = (ImageView) itemView.findViewById(R.id.iv_video_tag);
        }
    }
    /**
     * isFollow is true when a follow is requested and false for an unfollow. The PostInfo is
     * passed along so the host can update it.
     */
    public interface FollowCallback {
        void onFollowChanged(boolean isFollow, long uid, PostInfo shopInfo);
    }

    /**
     * Builds the parameter map for a click event and sends it as "event_click". The current page's
     * map is added first, so the item keys put afterwards override any page keys with the same
     * names. relation_tag is added only when non-empty, and tag is added only when the fragment is
     * a PdtCommentListFragment with a non-empty tagName.
     */
    private void trackClick(String e_name, PostInfo info, int pos) {
        Map<String, Object> params = new HashMap<String, Object>();
        PageInfo pageInfo = PageSessionManager.getInstance().currentPage;
        if (pageInfo != null) {
            params.putAll(pageInfo.toMap());
        }
        params.put("e_name", e_name);
        if (!TextUtils.isEmpty(info.mRelationTag)) {
            params.put("relation_tag", info.mRelationTag);
        }
        params.put("position", pos);
        params.put("id", info.getBizId());
        params.put("iid", iid);
        params.put("tab", tabName);
        params.put("e_name", e_name);
        if (CommentPostItemProvider.this.fragment instanceof PdtCommentListFragment) {
            String tag = ((PdtCommentListFragment) fragment).tagName;
            if (!TextUtils.isEmpty(tag)) {
                params.put("tag", tag);
            }
        }
        params.put("type", "心得");
        AnalyseManager2.getTracker().onEventWithParams("event_click", params);
    }
}
