/*
 * Binds PersonalInfoActivity's view fields to views in an inflated layout and clears them again.
 * The constructor looks up each ID in source and assigns the result directly to the target's
 * package-visible fields. unbind later sets every one of those fields back to null, and it can run
 * only once per binding instance.
 */
package com.valsaro.beishop.mine.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.mine.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
    private PersonalInfoActivity target;

    /**
     * Each findRequiredViewAsType throws when the ID is missing or the view has another type, and
     * the error names the field. The layout must therefore contain all eleven IDs.
     */
    @UiThread
    public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
        this.target = target;

        target.mHbTopBar = Utils.findRequiredViewAsType(source, R.id.hb_topBar, "field 'mHbTopBar'", HBTopbar.class);
        target.mRLAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mRLAvatar'", RelativeLayout.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
        target.mRlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'mRlNickname'", RelativeLayout.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mRlWetChatId = Utils.findRequiredViewAsType(source, R.id.rl_wet_chat_id, "field 'mRlWetChatId'", RelativeLayout.class);
        target.mTvWetChatId = Utils.findRequiredViewAsType(source, R.id.tv_wet_chat_id, "field 'mTvWetChatId'", TextView.class);
        target.mTvCleanPersonalInfo = Utils.findRequiredViewAsType(source, R.id.tv_clean_personal_info, "field 'mTvCleanPersonalInfo'", TextView.class);
        // Uses findRequiredView without a type argument because this field is declared as a plain
        // View.
        target.mRlWechatQrcode = Utils.findRequiredView(source, R.id.ll_wet_chat_qrcode, "field 'mRlWechatQrcode'");
        target.mIvWechatQrcode = Utils.findRequiredViewAsType(source, R.id.iv_wet_chat_qrcode, "field 'mIvWechatQrcode'", ImageView.class);
        target.mTvWechatQrcode = Utils.findRequiredViewAsType(source, R.id.tv_wet_chat_qrcode, "field 'mTvWechatQrcode'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoActivity target = this.target;
        // target is cleared before the fields, so a second unbind fails with IllegalStateException
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references into the view tree.
        target.mHbTopBar = null;
        target.mRLAvatar = null;
        target.mIvAvatar = null;
        target.mRlNickname = null;
        target.mTvNickname = null;
        target.mRlWetChatId = null;
        target.mTvWetChatId = null;
        target.mTvCleanPersonalInfo = null;
        target.mRlWechatQrcode = null;
        target.mIvWechatQrcode = null;
        target.mTvWechatQrcode = null;
    }
}
