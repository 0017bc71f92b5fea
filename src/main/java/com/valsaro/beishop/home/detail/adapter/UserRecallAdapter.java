/*
 * Shows a list of users as avatar-and-nickname items, taken from the list given at construction.
 * When there are 2 or fewer users, the first and last items get extra outer margins; with more,
 * those margins are 0. Tapping any avatar records a page event, then, if a MaterialProvider was
 * given, asks it to choose a photo. It then shares to a circle or adds a share record, depending
 * on the provider's material type.
 */
package com.valsaro.beishop.home.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.detail.model.MaterialCircleInfo;
import com.valsaro.beishop.home.detail.model.UserRecallData;
import com.valsaro.beishop.home.detail.provider.MaterialProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商详素材头部好友流失召回Adapter
 *
 */
public class UserRecallAdapter extends RecyclerView.Adapter {

    /**
     * 20dp converted to pixels once, when the class loads, using the application context.
     */
    private static final int avatarMargin = CommonUtil.dpToPxAppContext(20.0f);//好友头像左右边距

    private Context context;//上下文
    private List<UserRecallData.UserInfo> users;//流失用户列表
    private MaterialProvider listener;//头像点击监听

    /**
     * Private. The public constructor calls it and then sets the click listener.
     */
    private UserRecallAdapter(@NonNull Context context, List<UserRecallData.UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    public UserRecallAdapter(Context context, List<UserRecallData.UserInfo> users, MaterialProvider listener) {
        this(context, users);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null user list means no rows rather than a NullPointerException.
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_material_item_user, parent, false);
        return new UserAvatarViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserAvatarViewHolder viewHolder = (UserAvatarViewHolder) holder;
        if(users == null) {
            return;
        }

        // The outer margins depend on the count. With 2 users, row 0 gets a 20dp left margin and
        // row 1 a 20dp right margin. With 1 user, row 0 is both first and last, so it gets both
        // margins. With 3 or more, both are 0.
        if (position == 0) {
            //第一个的左边距
            if(getItemCount() > 2) {
                ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = 0;
            }else {
                ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).leftMargin = avatarMargin;
            }
        }

        // Compared with users.size() - 1, so a single item also passes this check and gets its
        // right margin here.
        if (position == users.size() - 1) {
            //最后一个的右边距
            if(getItemCount() > 2) {
                ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = 0;
            }else {
                ((ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams()).rightMargin = avatarMargin;
            }
        }

        UserRecallData.UserInfo userInfo = users.get(position);
        ImageLoader.with(context).load(userInfo.avatar).into(viewHolder.avatar);
        viewHolder.nick.setText(userInfo.nick);

        // Every avatar shares one handler. The click is the same whichever user was tapped.
        viewHolder.itemView.setOnClickListener(view -> onAvatarClick(view));
    }

    private void onAvatarClick(View view) {
        //event_track_商详素材_流失召回_好友头像点击
        Map<String, Object> ext = new HashMap<>();
        // The event carries a fixed url value.
        ext.put("url", "obm/product/detail");
        AnalyseManager2.getTracker().onPageStartWithParams("商详素材_流失召回_好友头像点击", ext);
        // Without a listener, only the event is recorded.
        if (listener != null) {
            // requestChoosePhoto runs before either share call.
            listener.requestChoosePhoto();
            // Circle material is shared to its circle by id. Any other material only gets a share
            // record tagged share.
            if (listener.material instanceof MaterialCircleInfo) {
                listener.shareToCircle(((MaterialCircleInfo) listener.material).mMaterialCircleId);
            } else {
                listener.addShareRecord("share");
            }
        }
    }

    /**
     * Caches the avatar and nickname views for each row.
     */
    static final class UserAvatarViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;//头像
        TextView nick; //昵称

        UserAvatarViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nick = itemView.findViewById(R.id.tv_nick);
        }
    }
}
