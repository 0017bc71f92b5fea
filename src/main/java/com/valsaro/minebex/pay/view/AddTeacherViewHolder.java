/*
 * Looks up and holds the add-teacher area's views (container, title, QR image, WeChat name and add
 * button) from a given root view. It also keeps the hosting activity, which SaveQrClickListener
 * later reads for clipboard access and routing.
 */
package com.valsaro.minebex.pay.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

public final class AddTeacherViewHolder {

    public View teacherContainer;
    public TextView titleText;
    public ImageView qrCodeView;
    public TextView wechatNameText;
    public TextView addButton;
    public Activity activity;

    /**
     * A null root returns early and leaves every field null, the activity included.
     */
    public AddTeacherViewHolder(View rootView, Activity activity){
        if (rootView == null){
            return;
        }

        this.activity = activity;
        teacherContainer = (ViewGroup) rootView
                .findViewById(R.id.ll_add_teacher_container);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        qrCodeView = (ImageView) rootView.findViewById(R.id.iv_wechat_qrcode);
        wechatNameText = (TextView) rootView.findViewById(R.id.tv_wechat_name);
        addButton = (TextView) rootView.findViewById(R.id.btn_add_teacher);
    }
}
