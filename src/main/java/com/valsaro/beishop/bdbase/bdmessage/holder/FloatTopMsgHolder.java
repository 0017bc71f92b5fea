/*
 * Shows a notification as a floating view at the top of the screen and reacts to it. createView
 * builds the view and caches its child views, bind fills them from a NotificationModel and stores
 * it as model, and onExpose reads that stored model to report a push_show event. So createView
 * must come before bind, and bind before onExpose, for anything to show or be tracked. canShow and
 * onClick work on the data passed to them, and both pick their behaviour by data.source, treating
 * bd_im and customer apart from every other source.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.bdmessage.BdMessageConfig;

import java.util.HashMap;
import java.util.Map;

public final class FloatTopMsgHolder implements MessageHolder<NotificationModel> {
    private View rootView;

    private NotificationModel model;

    private ImageView logoView;
    private TextView titleView;
    private TextView descView;

    @Override
    public void onClick(NotificationModel data) {
        String target = data.target;

        if ("bd_im".equals(data.source)) {
            target = BeidianUtils.toRouterUrl("bd/message/home");
        } else if ("customer".equals(data.source)) {
            target = ConfigManager.getInstance().getCustomServerChat();
        }

        // With no current activity the click is dropped without navigating anywhere.
        if (AppGlobals.getCurrentActivity() != null) {
            UrlRouter.navigate(AppGlobals.getCurrentActivity(), target, null);
        }
    }

    @Override
    public boolean canShow(NotificationModel data, Activity topActivity) {
        if (data == null) {
            return false;
        }

        if (topActivity == null) {
            return false;
        }

        if (!ActivityLifecycleTracker.getInstance().appInForeground) {
            return false;
        }

        String className = topActivity.getComponentName().getClassName();

        // For bd_im, the banner is suppressed on an activity whose class name contains
        // .C2CMessageCenterActivity. It is also suppressed when the activity's intent has a url
        // extra containing either IM sub URL from BdMessageConfig.
        if ("bd_im".equals(data.source)) {
            if (className.contains(".C2CMessageCenterActivity")) {
                return false;
            }

            if (topActivity != null && topActivity.getIntent() != null) {
                Bundle bundle = topActivity.getIntent().getExtras();
                if (bundle != null) {
                    String url = bundle.getString("url");
                    if (!TextUtils.isEmpty(url) && (url.contains(BdMessageConfig.getImSubCUrl())
                            || url.contains(BdMessageConfig.getImSubMUrl()))) {
                        return false;
                    }
                }
            }
        } else if ("customer".equals(data.source)
                && className.contains(".PersistWebViewActivity")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void bind(NotificationModel data) {
        // A null argument returns early and leaves the previously bound model and texts in place.
        if (data == null) {
            return;
        }

        model = data;
        titleView.setText(data.title);
        descView.setText(data.desc);
        // Without an image URL nothing is loaded, so logoView keeps whatever it showed before.
        if (!TextUtils.isEmpty(data.mImg)) {
            ImageLoader.with(AppGlobals.getApplication()).load(data.mImg).into(logoView);
        }
    }

    @Override
    public View createView() {
        rootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_float_top_msg_view, null);

        logoView = rootView.findViewById(R.id.iv_logo);
        titleView = rootView.findViewById(R.id.tv_name);
        descView = rootView.findViewById(R.id.tv_content);

        return rootView;
    }

    @Override
    public void onExpose() {
        if (model == null) return;
        Map<String, Object> properties = new HashMap<>();
        String target = model.target;

        // Customer messages report a router URL here, not the configured chat address that onClick
        // navigates to.
        if ("bd_im".equals(model.source)) {
            target = BeidianUtils.toRouterUrl("bd/message/home");
        } else if ("customer".equals(model.source)) {
            target = BeidianUtils.toRouterUrl("bb/base/customer");
        }

        properties.put("target", target);
        properties.put("title", model.title);
        properties.put("source", model.source);
        properties.put("desc", model.desc);

        PageTracker.getInstance().trackGlobalEvent("push_show", properties);
    }
}
