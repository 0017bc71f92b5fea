/*
 * Shows a floating countdown reminder for an unpaid order described by an AlertInfo. createView
 * inflates the layout and caches its views. bind stores the AlertInfo in alertInfo, fills the
 * title and image, arranges the countdown fields by type and starts a CountdownTimer whose
 * listener, countdownCallback, rewrites the digits on each tick. onClick and onExpose choose their
 * analytics event name by whether alertInfo.type is 1, so they rely on bind having run first.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.bdmessage.model.OrderNotPayInfoResult;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

import java.util.HashMap;
import java.util.Locale;

public final class OrderNotPayHolder implements MessageHolder<OrderNotPayInfoResult.AlertInfo> {
    private View rootView;
    private ImageView logoView;
    private TextView titleView;
    private TextView descView;
    TextView hourText;
    private TextView hourDescView;
    TextView minuteText;
    private TextView minuteDescView;
    TextView secondText;
    private TextView secondDescView;

    OrderNotPayInfoResult.AlertInfo alertInfo;

    @Override
    public void onClick(OrderNotPayInfoResult.AlertInfo data) {

        // Nothing happens without a non-empty target. Navigation uses the application context, and
        // the click event name follows the stored alertInfo, not the data argument.
        if (data != null && !TextUtils.isEmpty(data.target)) {
            UrlRouter.navigate(AppGlobals.getApplication(), data.target, null);
            if (alertInfo != null && alertInfo.type == 1) {
                HashMap<String, Object> args = new HashMap<>();
                args.put("router", "obm/mart/home");
                args.put("e_name", "APP首页_待付尾款提醒悬浮点击");
                args.put("uid", AccountManager.getUser().mUId);
                AnalyseManager2.getInstance().onEventWithParams("event_click", args);
            } else {
                HashMap<String, Object> args = new HashMap<>();
                args.put("router", "obm/mart/home");
                args.put("e_name", "APP首页_待支付提醒悬浮点击");
                args.put("uid", AccountManager.getUser().mUId);
                AnalyseManager2.getInstance().onEventWithParams("event_click", args);
            }
        }
    }

    @Override
    public boolean canShow(OrderNotPayInfoResult.AlertInfo data, Activity activity) {
        if (activity == null) {
            return false;
        }

        if (!ActivityLifecycleTracker.getInstance().appInForeground) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void bind(OrderNotPayInfoResult.AlertInfo data) {
        if (data == null) {
            return;
        }

        alertInfo = data;

        ImageLoader.with(AppGlobals.getApplication()).load(data.thumbImg)
                .prepare()
                .into(logoView);
        titleView.setText(data.title);

        // Type 1 shows the hour fields, sets the minute separator to a colon and hides the seconds
        // label. Other types hide the hour fields and label minutes and seconds with 分 and 秒.
        // descView is only set for type 1.
        if (data.type == 1) {
            descView.setText(data.desc);
            hourText.setVisibility(View.VISIBLE);
            hourDescView.setVisibility(View.VISIBLE);
            secondDescView.setVisibility(View.GONE);
            minuteDescView.setText(":");
        } else {
            hourText.setVisibility(View.GONE);
            hourDescView.setVisibility(View.GONE);
            secondDescView.setVisibility(View.VISIBLE);
            minuteDescView.setText("分");
            secondDescView.setText("秒");
        }

        // gmtEnd is handed to the timer as received, and its ticks arrive through
        // countdownCallback.
        new CountdownTimer().setInterval(data.gmtEnd)
                .setListener(countdownCallback)
                .start(100);
    }

    /**
     * One listener serves every timer this holder starts. It reads alertInfo on each tick, so a
     * later bind changes which layout it fills.
     */
    private CountdownTimer.CountdownListener countdownCallback = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 3,725,400 ms left gives 3725 s and 62 whole minutes. The seconds keep their
            // fraction: 3725.4 % 60 = 5.4.
            long diffTime_sec = millisUntilFinished / 1000;
            long diffTime_min = diffTime_sec / 60;
            int min_pure = (int) diffTime_min;
            float sec2_pure = (millisUntilFinished / 1000.f) % 60;
            // type 1 shows hours, so the minutes are reduced to the remainder within the hour
            if (alertInfo != null && alertInfo.type == 1) {
                // Continuing the example, 62 minutes become hour 1 and minute 2, shown as 01 and
                // 02. Other types keep 62 minutes.
                int hour_pure = (int) (diffTime_min / 60);
                min_pure -= hour_pure * 60;
                hourText.setText(String.format(Locale.CHINA, "%02d", hour_pure));
            }
            minuteText.setText(String.format(Locale.CHINA, "%02d", min_pure));
            // The width of 2 is shorter than the formatted text, so 5.4 prints as 5.4 with no
            // leading zero.
            secondText.setText(String.format(Locale.CHINA, "%02.1f", sec2_pure));
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    public View createView() {
        rootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_order_not_pay_msg_view, null);

        logoView = rootView.findViewById(R.id.iv_logo);
        titleView = rootView.findViewById(R.id.tv_title);
        minuteText = rootView.findViewById(R.id.tv_countdown_minute);
        secondText = rootView.findViewById(R.id.tv_countdown_second);
        descView = rootView.findViewById(R.id.tv_desc);
        hourText = rootView.findViewById(R.id.tv_countdown_houer);
        hourDescView = rootView.findViewById(R.id.tv_hour_desc);
        minuteDescView = rootView.findViewById(R.id.tv_minute_desc);
        secondDescView = rootView.findViewById(R.id.tv_second_desc);

        return rootView;
    }

    @Override
    public void onExpose() {
        // Sends float_start with the same router and uid as the click event. A null alertInfo
        // falls into the non-type-1 event name.
        if (alertInfo != null && alertInfo.type == 1) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("router", "obm/mart/home");
            args.put("e_name", "APP首页_待付尾款提醒悬浮曝光");
            args.put("uid", AccountManager.getUser().mUId);
            AnalyseManager2.getInstance().onEventWithParams("float_start", args);
        } else {
            HashMap<String, Object> args = new HashMap<>();
            args.put("router", "obm/mart/home");
            args.put("e_name", "APP首页_待支付提醒悬浮曝光");
            args.put("uid", AccountManager.getUser().mUId);
            AnalyseManager2.getInstance().onEventWithParams("float_start", args);
        }
    }
}
