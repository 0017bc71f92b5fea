/*
 * Opens the profile page of the user whose id is stored on the clicked view under the tag_uid key.
 * It builds an intent for the c2c_profile route and marks it single-top, so an instance already on
 * top of the stack is reused. It adds the uid and the class name of the calling activity, then
 * starts the intent through ChatNavigator.
 */
package com.valsaro.minebex.message.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.IntentUtils;

/**
 * 打开C2C用户的个人介绍页
 */
public final class C2CProfileClickListener implements View.OnClickListener {
    private String position = null;

    public C2CProfileClickListener() {
    }

    @Override
    public final void onClick(View v) {
        // The view must belong to an Activity context, or this cast throws ClassCastException.
        Activity activity = (Activity) v.getContext();
        String to = String.valueOf(v.getTag(R.id.tag_uid));
        if (to == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " 需要通过setTag的方式传进来uid");
        }
        final String pos = position;
        final String year = null;
        Intent intent = IntentUtils.buildIntent("minebex://c2c_profile");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("uid", to);
        intent.putExtra("test_page", activity.getClass().getName());
        if (!TextUtils.isEmpty(pos)) {
            intent.putExtra("position", pos);
        }
        if (!TextUtils.isEmpty(year)) {
            intent.putExtra("tab", year);
        }
        ChatNavigator.startActivity(activity, intent);
    }
}
