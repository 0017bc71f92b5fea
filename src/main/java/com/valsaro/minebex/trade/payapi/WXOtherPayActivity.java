package com.valsaro.minebex.trade.payapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.WeixinOtherPayPageData;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BdBaseActivity;

/**
 * 微信代付页(bb/trade/weixin_other_pay)：展示待代付的订单，把代付链接分享给微信好友
 */
public class WXOtherPayActivity extends BdBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WeixinOtherPrepay prepay = getIntent().getParcelableExtra("weixin_result");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        if (prepay == null || prepay.page_data == null) {
            finish();
            return;
        }
        setCenterTitle(prepay.page_title);
        final WeixinOtherPayPageData data = prepay.page_data;
        ImageView image = new ImageView(this);
        content.addView(image, new LinearLayout.LayoutParams(CommonUtil.dpToPx(this, 80.0f), CommonUtil.dpToPx(this, 80.0f)));
        ImageLoader.with(this).load(data.img).into(image);
        addText(content, data.title);
        addText(content, "¥" + CommonUtil.formatTrimmedDecimal(data.payment, 100));
        if (data.detail != null) {
            addText(content, data.detail.title);
            if (data.detail.desc != null) {
                addText(content, TextUtils.join("\n", data.detail.desc));
            }
        }
        final Button shareButton = new Button(this);
        shareButton.setText(data.btn_default_text);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.share_info == null) {
                    return;
                }
                // 2：分享给微信好友
                shareToPlatform(2, data.share_info.desc, data.share_info.url, data.share_info.img, data.share_info.title, null, -1);
                shareButton.setText(data.btn_success_text);
            }
        });
        content.addView(shareButton);
        if (prepay.page_tip != null && !TextUtils.isEmpty(prepay.page_tip.text)) {
            TextView tipView = addText(content, prepay.page_tip.text);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(WXOtherPayActivity.this, prepay.page_tip.target);
                }
            });
        }
    }

    private TextView addText(LinearLayout content, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        content.addView(textView);
        return textView;
    }
}
