/*
 * Shows a block of up to four followed users with a description, a "more" control and a login
 * prompt. The constructor collects the four user slots in layout order, and bindUser fills one
 * slot from a FollowedListBean. The two listener classes handle the login-guide tap and the "more"
 * tap. Login gating depends on the adapter's needLogin, read through isAdapterEnabled.
 */
package com.torvilia.obm.material.home.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvilia.obm.material.R;
import com.torvilia.obm.material.home.adapter.MaterialHomeAdapter;
import com.torvilia.obm.material.home.model.FollowedModel;
import com.torvilia.obm.material.home.view.MomentLayout;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.UrlRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendItemHolder extends RecyclerView.ViewHolder {

    public MomentLayout momentLayout;

    public TextView descView;

    public LinearLayout rightButtonsLayout;
    public TextView moreView;

    /**
     * Indexes 0 to 3 correspond to ll_user_1 through ll_user_4.
     */
    public List<ViewGroup> userViews = new ArrayList<>();

    MaterialHomeAdapter adapter;

    /** The followed block last bound here; click handlers read it. */
    public FollowedModel model;

    public RecommendItemHolder(@NonNull View itemView, MaterialHomeAdapter adapter) {
        super(itemView);
        momentLayout = (MomentLayout) itemView.findViewById(R.id.ll_content);

        descView = (TextView) itemView.findViewById(R.id.tv_desc);

        rightButtonsLayout = (LinearLayout) itemView.findViewById(R.id.ll_right_btn);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);

        userViews.add(itemView.findViewById(R.id.ll_user_1));
        userViews.add(itemView.findViewById(R.id.ll_user_2));
        userViews.add(itemView.findViewById(R.id.ll_user_3));
        userViews.add(itemView.findViewById(R.id.ll_user_4));

        this.adapter = adapter;
    }

    /**
     * Returns false when there is no adapter, so the holder counts as not logged in.
     */
    public final boolean isAdapterEnabled() {
        if (adapter == null) {
            return false;
        }
        return adapter.needLogin;
    }

    /**
     * A null user makes the slot INVISIBLE rather than GONE, so the other slots keep their places.
     * The listener is still replaced so that a recycled slot cannot open the previous user's
     * target.
     */
    public final void bindUser(final ViewGroup userView, final FollowedModel.FollowedListBean user) {
        userView.setVisibility(user == null ? View.INVISIBLE : View.VISIBLE);
        final RecommendItemHolder holder = this;
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user == null) {
                    return;
                }
                UrlRouter.open(holder.itemView.getContext(), user.target, null);
            }
        });
        if (user == null) {
            return;
        }

        ImageView avatar = (ImageView) userView.findViewById(R.id.iv_avatar);
        ImageLoader.with(itemView.getContext())
                .load(user.avatar)
                .into(avatar);
        // Only the user's own entry gets the ring background; passing null clears a ring left by a
        // recycled slot.
        userView.findViewById(R.id.fl_avatar).setBackground(user.self ? itemView.getContext().getDrawable(R.drawable.obm_bg_shape_user_circle_stroke) : null);

        TextView nickName = (TextView) userView.findViewById(R.id.tv_name);
        nickName.setText(user.nick);
    }

    /**
     * 未登录指引点击
     */
    public static final class LoginGuideClickListener implements View.OnClickListener {
        private RecommendItemHolder holder;

        public LoginGuideClickListener(RecommendItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            // Opens loginAction only when an adapter exists and needLogin is false.
            if (holder.adapter != null && !holder.isAdapterEnabled()) {
                UrlRouter.open(holder.itemView.getContext(), holder.adapter.loginAction, null);
            }
        }
    }

    /**
     * 右侧更多点击
     */
    public static final class MoreClickListener implements View.OnClickListener {
        private RecommendItemHolder holder;
        private FollowedModel model;

        /**
         * The model is fixed at construction, so taps use rightTarget from that model rather than
         * from the holder's current model field.
         */
        public MoreClickListener(RecommendItemHolder holder, FollowedModel model) {
            this.holder = holder;
            this.model = model;
        }

        @Override
        public final void onClick(View view) {
            UrlRouter.open(holder.itemView.getContext(), model.rightTarget, null);

            HashMap<String, String> params = new HashMap<>();
            PageTracker.getInstance().trackEvent(null, "我的关注_全部按钮_点击", params);
        }

    }
}
