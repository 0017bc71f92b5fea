/*
 * Looks up and holds the WeChat guide area's container, title, description and detail button from
 * a root view. It keeps the activity for WechatGuideClickListener.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public final class WechatGuideViewHolder {

    public View guideContainer;
    public TextView titleText;
    public TextView descText;
    public TextView detailButton;
    /**
     * Package-private so that WechatGuideClickListener, in the same package, can read it.
     */
    Activity activity;

    /**
     * A null root leaves all fields null.
     */
    public WechatGuideViewHolder(View rootView, Activity activity){
        if (rootView == null){
            return;
        }

        this.activity = activity;

        guideContainer = (ViewGroup) rootView
                .findViewById(R.id.ll_weixin_guide_container);
        titleText = (TextView) rootView.findViewById(R.id.tv_wechat_title);
        descText = (TextView) rootView.findViewById(R.id.tv_wechat_desc);
        detailButton = (TextView) rootView.findViewById(R.id.tv_show_detail);
    }
}
