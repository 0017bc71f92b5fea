/*
 * Feeds a ListView of notices from NoticeItem records, choosing icons, text, follow button style
 * and click target from each item's action code. It folds older items: the first status-2 item
 * that directly follows a status-1 item becomes a show-history row, and the rows after it are
 * hidden. While folded, paging in the owning C2CMyMsgCommonFragment is off until the user taps to
 * expand. Follow taps send a FollowRequest through that fragment, which holds one request at a
 * time and receives the result. updateFollowState then writes the new follow state into matching
 * items and redraws.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.chat.ChatRouter;
import com.valsaro.minebex.message.messagecenter.model.NoticeItem;
import com.valsaro.minebex.message.messagecenter.model.SucessConfirm;
import com.valsaro.minebex.message.messagecenter.request.FollowRequest;
import com.valsaro.minebex.message.views.C2CFollowButton;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.makeramen.RoundedImageView;

import java.util.List;

public final class NoticeListAdapter extends BaseListAdapter<NoticeItem> {
    /**
     * Set once the user taps the history row; nothing here clears it, so from then on every row is
     * drawn unfolded.
     */
    private boolean historyExpanded;
    /**
     * Records, together with foldStartPosition, that a fold row has been drawn, so rows after it
     * are hidden while historyExpanded is false.
     */
    private boolean historyFolded;
    /**
     * Position of the row that shows the history prompt.
     */
    private int foldStartPosition;
    private C2CMyMsgCommonFragment fragment;
    /**
     * The follow button most recently tapped, stored on each tap before the login check.
     */
    private LinearLayout lastFollowButton;
    /**
     * Field initializers run after super(acti, items) returns, so activity here holds whatever
     * BaseListAdapter's constructor assigned.
     */
    private int gapPx = CommonUtil.dpToPx(activity, 12.0F);
    /**
     * Three quarters of gapPx in integer arithmetic; for example, a gapPx of 36 gives 27.
     */
    private int smallGapPx = gapPx * 9 / 12;

    public NoticeListAdapter(Activity acti, List<NoticeItem> items, C2CMyMsgCommonFragment fragment) {
        super(acti, items);
        this.fragment = fragment;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        NoticeViewHolder viewHolder;
        // A recycled row reuses its view and holder; only a new row inflates the layout and looks
        // up its child views.
        if (convertView == null) {
            viewHolder = new NoticeViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.c2c_item_notice, null);
            viewHolder.avatarView = (RoundedImageView) convertView.findViewById(R.id.iv_user_header_porprait);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_customor_name);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_message);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.heartIcon = (ImageView) convertView.findViewById(R.id.iv_heart);
            viewHolder.momentIcon = (ImageView) convertView.findViewById(R.id.iv_moment);
            viewHolder.followButton = (C2CFollowButton) convertView.findViewById(R.id.follow_btn);
            viewHolder.historyLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_show_history);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice);
            viewHolder.historyText = (TextView) convertView.findViewById(R.id.tv_show_history);
            viewHolder.concernText = (TextView) convertView.findViewById(R.id.tv_concern);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        }
        // Recycled rows keep the visibility of their last item, so both layouts are reset before
        // the fold rules below apply.
        viewHolder.historyLayout.setVisibility(View.GONE);
        viewHolder.contentLayout.setVisibility(View.VISIBLE);

        final NoticeItem item = items.get(position);

        // 以下代码解决已读消息折叠问题
        if (item.mStatus == 2 && position > 0 && items.get(position - 1).mStatus == 1) {
            // Example: statuses [1, 1, 2, 2] make position 2 the history row and hide position 3.
            // setHasMore(false) stops the fragment from loading more pages while the rest is
            // folded.
            if (!historyExpanded) {
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.historyLayout.setVisibility(View.VISIBLE);
                historyFolded = true;
                foldStartPosition = position;
                fragment.setHasMore(false);
            }
        }

        // Rows past the fold are fully hidden. This depends on the fold row having been bound
        // first, so that historyFolded and foldStartPosition are already set.
        if (historyFolded && position > foldStartPosition && !historyExpanded) {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.historyLayout.setVisibility(View.GONE);
        }

        // A new listener is set on each bind. Expanding clears the fold, redraws every row
        // unfolded and turns paging back on.
        viewHolder.historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyExpanded = true;
                historyFolded = false;
                notifyDataSetChanged();
                fragment.setHasMore(true);
            }
        });

        viewHolder.nameView.setText(item.mNick);

        // All optional icons start hidden on every bind, and each action case below shows only the
        // ones it uses.
        viewHolder.heartIcon.setVisibility(View.GONE);
        viewHolder.momentIcon.setVisibility(View.GONE);
        viewHolder.followButton.setVisibility(View.GONE);

        viewHolder.timeView.setText(item.mGmtCreate);
        // Actions 1, 101 and 102 show the heart and the moment image. Actions 3, 100, 103 and any
        // unlisted action show only the moment image. Action 4 swaps the message text for the
        // concern text and shows the follow button.
        switch (item.mAction) {
            case 1:
            case 101:
            case 102: {
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                viewHolder.concernText.setVisibility(View.GONE);
                viewHolder.heartIcon.setVisibility(View.VISIBLE);
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
                break;
            }

            case 3: {
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                viewHolder.concernText.setVisibility(View.GONE);
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
                break;
            }

            case 4: {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                viewHolder.messageView.setVisibility(View.GONE);
                viewHolder.concernText.setVisibility(View.VISIBLE);
                viewHolder.concernText.setText(item.getMessage());

                // 按关注状态设置按钮样式
                C2CFollowButton stateButton = viewHolder.followButton;
                int isFollow = item.mIsFollow;
                Resources resources = stateButton.getResources();
                // mIsFollow picks the label: 1 shows 已关注, 2 shows 互相关注, 0 shows 关注 with its icon,
                // 3 hides the button, and 4 and 5 show 去看看 and 去小店. Any other value leaves the
                // button visible with the style the recycled view last had.
                if (isFollow == 1) {
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setBackgroundResource(R.drawable.btn_unfollow);
                    stateButton.followIcon.setImageResource(R.drawable.ic_gz_weiguanzhu);
                    stateButton.followIcon.setVisibility(View.GONE);
                    stateButton.followText.setTextColor(resources.getColor(R.color.text_main_99));
                    stateButton.followText.setText("已关注");
                } else if (isFollow == 2) {
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setBackgroundResource(R.drawable.btn_unfollow);
                    stateButton.followIcon.setVisibility(View.GONE);
                    stateButton.followIcon.setImageResource(R.drawable.ic_gz_yihuzhu);
                    stateButton.followText.setTextColor(resources.getColor(R.color.text_main_99));
                    stateButton.followText.setText("互相关注");
                } else if (isFollow == 0) {
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setBackgroundResource(R.drawable.im_btn_follow);
                    stateButton.followIcon.setVisibility(View.VISIBLE);
                    stateButton.followIcon.setImageResource(R.drawable.ic_im_funline_follow);
                    stateButton.followText.setTextColor(resources.getColor(R.color.bg_red_ff4965));
                    stateButton.followText.setText("关注");
                } else if (isFollow == 3) {
                    stateButton.setVisibility(View.GONE);
                } else if (isFollow == 4 || isFollow == 5) {
                    stateButton.setVisibility(View.VISIBLE);
                    stateButton.setBackgroundResource(R.drawable.im_btn_follow);
                    stateButton.followIcon.setVisibility(View.GONE);
                    stateButton.followText.setTextColor(resources.getColor(R.color.text_main_33));
                    stateButton.followText.setText(isFollow == 4 ? "去看看" : "去小店");
                }
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
                break;
            }

            case 100: {
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                viewHolder.concernText.setVisibility(View.GONE);
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
                break;
            }
            case 103: {
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                viewHolder.concernText.setVisibility(View.GONE);
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
                break;
            }

            default: {
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                viewHolder.concernText.setVisibility(View.GONE);
                viewHolder.momentIcon.setVisibility(View.VISIBLE);
                viewHolder.messageView.setText(item.getMessage());
                ImageRequest momentRequest = ImageLoader.with(activity).load(item.mImg);
                momentRequest.placeholderRes = Integer.MIN_VALUE;
                momentRequest.into(viewHolder.momentIcon);
            }
        }
        // Each branch sets a new click listener, so a recycled row never keeps the target of its
        // previous item. Action 4 opens the sender's profile through C2CProfileClickListener,
        // which reads the uid from the tag set just before it.
        if (item.mAction == 4) {
            convertView.setTag(R.id.tag_uid, item.mFromUid);
            convertView.setOnClickListener(new C2CProfileClickListener());
        } else if (item.mAction == 101) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mType 2 opens the recipe page; every other type opens the post page. Both
                    // use mCorrelationId as the post id.
                    if (item.mType == 2) {
                        //是菜谱
                        HBRouter.open(activity, String.format("minebex://bb/forum/recipe_detail?post_id=%s",
                                item.mCorrelationId));
                    } else {
                        HBRouter.open(activity, String.format("minebex://bb/forum/post_detail?post_id=%s",
                                item.mCorrelationId));
                    }
                }
            });
        } else if (item.mAction == 100 || item.mAction == 102) {
            // Actions 100 and 102 treat mCorrelationId as a comment id and open its comment list;
            // action 103 opens the experience page with it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(activity, String.format("minebex://bb/forum/post_detail_comment_list?comment_id=%s",
                            item.mCorrelationId));
                }
            });
        } else if (item.mAction == 103) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(activity, String.format("minebex://bb/forum/experience_detail?comment_id=%s",
                            item.mCorrelationId));
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = NoticeListAdapter.this.activity;
                }
            });
        }

        final C2CFollowButton followButton = viewHolder.followButton;
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastFollowButton = followButton;
                // Without a session, the tap only shows a login prompt and opens the login screen;
                // no request is sent.
                if (!AccountManager.hasSession()) {
                    ToastUtils.show("请先登录");
                    Intent intent = ChatNavigator.createLoginIntent((Context) activity);
                    ChatNavigator.startActivity(activity, intent);
                    return;
                }
                // Any nonzero follow state sends type 1, and only state 0 sends type 0; for
                // example, mIsFollow 2 gives type 1.
                int type = item.mIsFollow != 0 ? 1 : 0;
                String followingUid = item.mFromUid;
                // 取消尚未完成的关注请求
                if (fragment.followRequest != null && !fragment.followRequest.isFinished) {
                    fragment.followRequest.finish();
                    fragment.followRequest = null;
                }
                // The fragment holds the single current follow request, so a new tap replaces it,
                // and the fragment's confirmListener receives the response.
                FollowRequest request = new FollowRequest();
                request.mEntityParams.put("following_uid", followingUid);
                request.mEntityParams.put("type", type);
                fragment.followRequest = request;
                fragment.followRequest.setRequestListener(fragment.confirmListener);
                fragment.addRequestToQueue(fragment.followRequest);
            }
        });

        viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRouter.openWegoMine(activity, item.mUid);
            }
        });

        // 使用item的tag为uid，防止快速滑动导致显示相关
        ImageRequest avatarRequest = ImageLoader.with(activity).load(item.mAvaTar);
        avatarRequest.placeholderRes = R.drawable.default_base;
        avatarRequest.into(viewHolder.avatarView);
        // C2CProfileClickListener reads this tag, so an avatar tap opens the profile page of
        // mFromUid.
        viewHolder.avatarView.setTag(R.id.tag_uid, item.mFromUid);
        viewHolder.avatarView.setOnClickListener(new C2CProfileClickListener());
        return convertView;
    }

    /**
     * Copies the confirmed follow state into every follow notice (action 4) from the same uid, so
     * duplicate notices from one user change together. It then redraws, so the button styles
     * chosen in getView follow the new mIsFollow.
     */
    public final void updateFollowState(SucessConfirm confirm) {
        for (int i = 0; i < items.size(); i++) {
            NoticeItem item = items.get(i);
            if (item.mAction == 4) {
                if (TextUtils.equals(item.mFromUid, confirm.mFollowingUid)) {
                    item.mIsFollow = confirm.mData;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Stored as the row view's tag, so a recycled row skips the findViewById lookups.
     */
    static final class NoticeViewHolder {
        RoundedImageView avatarView;
        LinearLayout historyLayout, contentLayout;
        TextView nameView;
        TextView messageView;
        TextView timeView;
        TextView historyText;
        TextView concernText;
        ImageView heartIcon, momentIcon;
        C2CFollowButton followButton;

        private NoticeViewHolder() {
        }
    }
}
