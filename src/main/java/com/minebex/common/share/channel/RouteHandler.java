package com.minebex.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.share.R;
import com.minebex.common.share.ShareParams;

public final class RouteHandler extends ShareChannel {

    @Override
    public final void prepare(Context context) {
    }

    @Override
    public final void share(Context context, ShareParams shareParams) throws IllegalArgumentException {
        // An empty routeUrl or a non-Activity context does nothing, with no toast, event or
        // callback.
        if (!TextUtils.isEmpty(shareParams.routeUrl) && (context instanceof Activity)) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(activity, HBRouter.getActivityName("minebex://" + shareParams.routeUrl));
            intent.putExtra("tab", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        }
    }
}
