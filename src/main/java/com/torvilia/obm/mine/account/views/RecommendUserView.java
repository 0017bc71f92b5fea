/*
 * Shows one recommended user as an avatar, a nickname and a tick, styled as selected or
 * unselected. The first state comes from the selected XML attribute, and setSelected changes it
 * later; both paths restyle through applySelectedStyle. setUser fills in the data, and
 * getRecommendInfo returns it.
 */
package com.torvilia.obm.mine.account.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvilia.obm.mine.account.model.InviteInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.mine.R;

public class RecommendUserView extends ConstraintLayout {
    private boolean selected = false;
    private ImageView tickImage;
    private TextView nickNameView;
    private CircleImageView avatarView;
    private InviteInfo.RecommendInfo recommendInfo;

    public RecommendUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attribute is read before inflating so that the first applySelectedStyle call sees
        // it; recycle hands the TypedArray back to the system.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendUserView);
        selected = typedArray.getBoolean(R.styleable.RecommendUserView_selected, false);
        typedArray.recycle();

        // The layout is attached to this view so the findViewById calls below can find its
        // children; applySelectedStyle must run after them because it uses all three views.
        LayoutInflater.from(context).inflate(R.layout.obm_layout_recommend_user, this, true);

        tickImage = findViewById(R.id.iv_tick);
        nickNameView = findViewById(R.id.tv_nick_name);
        avatarView = findViewById(R.id.iv_avatar);

        applySelectedStyle();
    }

    public RecommendUserView(Context context) {
        this(context, null);
    }

    public RecommendUserView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Selected means a 40dp square avatar, a white name and a visible tick; unselected means 36dp,
     * a grey name and the tick set to GONE. setLayoutParams applies the new size.
     */
    private void applySelectedStyle() {
        LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();
        if (selected) {
            layoutParams.width = CommonUtil.dpToPxAppContext(40.0F);
            layoutParams.height = CommonUtil.dpToPxAppContext(40.0F);
            avatarView.setLayoutParams(layoutParams);
            nickNameView.setTextColor(0xffffffff);
            tickImage.setVisibility(VISIBLE);
        } else {
            layoutParams.width = CommonUtil.dpToPxAppContext(36.0F);
            layoutParams.height = CommonUtil.dpToPxAppContext(36.0F);
            avatarView.setLayoutParams(layoutParams);
            nickNameView.setTextColor(0xff999999);
            tickImage.setVisibility(GONE);
        }
    }

    /**
     * recommendInfo must not be null. With an empty avatar URL no image load starts, so the avatar
     * keeps the image it already had.
     */
    public void setUser(InviteInfo.RecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;

        if (!TextUtils.isEmpty(this.recommendInfo.avatar)) {
            ImageLoader.with(getContext()).load(this.recommendInfo.avatar).into(avatarView);
        }
        nickNameView.setText(this.recommendInfo.nick);
    }

    public InviteInfo.RecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        // Restyles only when the value actually changes.
        if (this.selected != selected) {
            this.selected = selected;
            applySelectedStyle();
        }
    }
}
