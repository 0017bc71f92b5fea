/*
 * A tip bar in the message center that asks the user to turn on notifications. Tapping the close
 * icon hides the bar and stores a false flag under a key that includes the app version name.
 * Tapping the bar itself logs a click, then either opens this app's system notification settings
 * or, when notifications are already on, shows a toast and hides the bar.
 */
package com.valsaro.minebex.message.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BeidianUtils;

/**
 * 消息中心点击消息开启提醒提示TipView
 *
 */

public class MsgCenterNoticeTipView extends LinearLayout {

    /**
     * Holds the app version name, read once when the class loads. It is appended to the preference
     * key, so the flag stored on close applies to the current version name only.
     */
    public static String appName = DeviceInfo.getAppVersionName(MinebexApp.getApplication());

    private ImageView closeButton;
    private TextView noticeText;
    /**
     * This must be an Activity for the settings launch to work. Any other context makes the cast
     * fail inside the try, and the user sees the failure toast.
     */
    private Context context;

    public MsgCenterNoticeTipView(Context context) {
        this(context, null, -1);
    }

    public MsgCenterNoticeTipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MsgCenterNoticeTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Inflating with this as the root attaches the tip layout's children directly, so both
        // views are looked up from the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_center_notice_tip, this);

        noticeText = (TextView) view.findViewById(R.id.tv_msg_center_notice);
        closeButton = (ImageView) view.findViewById(R.id.iv_msg_center_notice_close);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // The bar hides at once, and the stored false flag records the dismissal under the
                // version-specific key.
                PreferenceUtils.putBoolean(MinebexApp.getApplication(), "msg_center_open_notifycation_" + appName, false);
                PageTracker.getInstance().trackPageEvent(null, "APP消息中心_关闭消息提醒点击", null);
            }
        });

        // The whole bar is the click target. The close icon consumes its own taps, so they never
        // reach this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BeidianUtils.trackClickEvent("e_name", "APP消息中心_开启消息提醒点击");
                // A settings screen opens only when notifications are off; otherwise the else
                // branch shows a toast and hides the bar.
                if (!NotificationManagerCompat.from(MinebexApp.getApplication()).areNotificationsEnabled()) {
                    try {

                        Intent intent = new Intent();
                        // API 26 and higher pass the package through the
                        // android.provider.extra.APP_PACKAGE extra of the app notification
                        // settings action.
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("android.provider.extra.APP_PACKAGE", MinebexApp.getApplication().getPackageName());
                        } else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", MinebexApp.getApplication().getPackageName());
                            intent.putExtra("app_uid", MinebexApp.getApplication().getApplicationInfo().uid);
                        } else {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("package:" + MinebexApp.getApplication().getPackageName()));
                        }

                        ((Activity) MsgCenterNoticeTipView.this.context).startActivityForResult(intent, 1000);
                    } catch (Exception e) {
                        // Any failure, such as a failed cast or no activity handling the intent,
                        // is printed and reported with a toast, and the bar stays visible.
                        e.printStackTrace();
                        ToastUtils.show("打开失败！");
                    }
                } else {
                    // Notifications are already on, so the tip hides. Unlike the close button,
                    // this path stores no flag.
                    ToastUtils.show("已经打开此权限");
                    MsgCenterNoticeTipView.this.setVisibility(GONE);
                }

            }
        });

    }
}
