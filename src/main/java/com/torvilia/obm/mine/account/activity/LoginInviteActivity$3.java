package com.torvilia.obm.mine.account.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.torvilia.obm.mine.account.views.RecommendUserView;

/**
 * Tap handler for a user in the multi-recommend row.
 */
final class LoginInviteActivity$3 implements View.OnClickListener {
    private LoginInviteActivity activity;
    private LinearLayout layout;

    LoginInviteActivity$3(LoginInviteActivity activity2, LinearLayout linearLayout) {
        this.activity = activity2;
        this.layout = linearLayout;
    }

    /**
     * A tap selects that user, clears the others and immediately opens the confirmation flow, so
     * the bind button is not needed after a tap.
     */
    @Override
    public final void onClick(View view) {
        LoginInviteActivity.trackClick("输入邀请码页面的店主头像的点击");
        // Only RecommendUserView children take part; any other child is skipped.
        for (int i = 0; i < this.layout.getChildCount(); i++) {
            View childAt = this.layout.getChildAt(i);
            if (childAt instanceof RecommendUserView) {
                if (view.equals(childAt)) {
                    childAt.setSelected(true);
                    this.activity.selectedRecommend = ((RecommendUserView) childAt).getRecommendInfo();
                    LoginInviteActivity.requestConfirmInfo(this.activity, this.activity.selectedRecommend.obmCode);
                } else {
                    childAt.setSelected(false);
                }
            }
        }
    }
}
