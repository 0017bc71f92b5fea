/*
 * Renders one settings row with a title, a status text, a trailing arrow and an optional checkbox.
 * setData fills them from a SettingDatasModel. The model's key chooses the status text and which
 * controls show, so calling setData again rebinds the row.
 */
package com.valsaro.beishop.mine.settings.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;

/**
 * 设置项
 *
 */
public final class SettingItemView extends RelativeLayout {
    private TextView titleView;
    private TextView statusView;
    private ImageView arrowView;
    private CheckBox checkBox;

    /**
     * Only this constructor is public. It chains through the private ones with null attributes and
     * style 0.
     */
    public SettingItemView(Context context) {
        this(context, null);
    }

    private SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(getContext(), R.layout.common_view_setting, this);
        titleView = (TextView) this.findViewById(R.id.title);
        statusView = (TextView) this.findViewById(R.id.status);
        checkBox = (CheckBox) this.findViewById(R.id.cb_status);
        arrowView = (ImageView) findViewById(R.id.arrow);
    }

    public final void setData(SettingDatasModel datas) {
        titleView.setText(datas.title);

        if (TextUtils.equals("notice", datas.key)) {
            // For the notice key, the status shows the system notification permission as read at
            // bind time, not the model's desc.
            boolean isNotifyEnable = NotificationManagerCompat.from(MinebexApp.getApplication()).areNotificationsEnabled();

            if (!isNotifyEnable) {
                statusView.setText("避免错过订单状态通知-去开启");
            } else {
                statusView.setText("已开启");
            }

        } else if (TextUtils.equals("version", datas.key)) {
            statusView.setText(DeviceInfo.getAppVersionName(MinebexApp.getApplication()));
        } else {
            statusView.setText(datas.desc);
        }

        // INVISIBLE hides the arrow but keeps its space, so these rows stay aligned with rows that
        // show it.
        if (TextUtils.equals("version", datas.key) ||
                TextUtils.equals("check_update", datas.key) ||
                TextUtils.equals("scan", datas.key) ||
                TextUtils.equals("cache", datas.key) ||
                TextUtils.equals("shop_product_add", datas.key) ||
                TextUtils.equals("screenshot", datas.key)) {
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals("shop_product_add", datas.key) ||
                TextUtils.equals("screenshot", datas.key)) {
            checkBox.setVisibility(View.VISIBLE);
            // Any non-zero status counts as checked, for example 2 checks the box.
            if (datas.status == 0) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }

        try {
            // A null color keeps the current text color. A string that Color.parseColor rejects
            // throws, the exception is caught below, and the current color is kept as well.
            if (datas.color != null) {
                statusView.setTextColor(Color.parseColor(datas.color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
