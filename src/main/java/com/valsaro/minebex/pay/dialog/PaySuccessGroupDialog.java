/*
 * Builds an alert popup at least as wide as the screen, shown after payment and filled from one ad
 * record: title, avatar, description, subtitle and commission. Each optional text and the avatar
 * are applied only when non-empty; otherwise the layout's defaults stay. The commission is always
 * formatted. One click handler serves both buttons. Close dismisses the dialog and logs a close
 * event, and receive logs a receive event and opens the ad target through the URL router.
 */
package com.valsaro.minebex.pay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;

import java.util.HashMap;
import java.util.Map;

public final class PaySuccessGroupDialog implements View.OnClickListener {
    /**
     * Callers show this after construction; a tap outside the dialog closes it.
     */
    public AlertDialog dialog;
    private Context context;
    private PayResult.BdPopupAds ads;
    private TextView subtitleView;
    private TextView titleView;
    private TextView descView;
    private TextView receiveButton;
    private ImageView closeButton;
    private CircleImageView avatarView;
    private ImageView bgView;
    private TextView commissionView;

    public PaySuccessGroupDialog(Context context, PayResult.BdPopupAds ads) {
        this.context = context;
        this.ads = ads;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style
                .BdPaySuccessGroupDiaglog);
        LayoutInflater inflater = LayoutInflater.from(this.context);

        View convertView = inflater.inflate(R.layout.popup_bd_pay_success_group, null, false);

        avatarView = (CircleImageView) convertView.findViewById(R.id.cv_avatar);
        titleView = (TextView) convertView.findViewById(R.id.tv_title);
        descView = (TextView) convertView.findViewById(R.id.tv_desc);
        commissionView = (TextView) convertView.findViewById(R.id.tv_commission);

        receiveButton = (TextView) convertView.findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        closeButton = (ImageView) convertView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        bgView = (ImageView) convertView.findViewById(R.id.iv_bg);
        subtitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);

        // This forces the content to be at least as wide as the screen.
        convertView.setMinimumWidth(CommonUtil.getScreenWidth(this.context));
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The view is set on the already created dialog, which works because this happens before
        // the dialog is first shown.
        dialog.setView(convertView);

        if (!TextUtils.isEmpty(this.ads.title)) {
            titleView.setText(this.ads.title);
        }

        if (!TextUtils.isEmpty(this.ads.avatar)) {
            AvatarImageLoader.createLoader(this.context).load(this.ads.avatar).into(avatarView);
            // The white border of width 2 is only applied when an avatar is being loaded.
            avatarView.setBorderWidth(2);
            avatarView.setBorderColor(Color.WHITE);
        }

        if (!TextUtils.isEmpty(this.ads.desc)) {
            descView.setText(this.ads.desc);
        }

        if (!TextUtils.isEmpty(this.ads.subtitle)) {
            subtitleView.setText(this.ads.subtitle);
        }
        // Unlike the other fields, the commission is set unconditionally, from the numeric value
        // with 100 as the second argument.
        commissionView.setText(CommonUtil.formatTrimmedDecimal(this.ads.commission, 100));
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by view id, not by reference.
        if (v.getId() == R.id.btn_close) {
            dialog.dismiss();

            Map<String, Object> params = new HashMap<>();
            params.put("router", "bb/trade/pay_success");
            PageTracker.getInstance().trackPageEvent(null, "支付结果页_全额免单弹窗_关闭点击", params);
        } else if (v.getId() == R.id.btn_receive) {
            Map<String, Object> params = new HashMap<>();
            params.put("router", "bb/trade/pay_success");
            PageTracker.getInstance().trackPageEvent(null, "支付结果页_全额免单弹窗_领取点击", params);
            if (!TextUtils.isEmpty(this.ads.target))
                UrlRouter.open(context, this.ads.target);
        }
    }
}
