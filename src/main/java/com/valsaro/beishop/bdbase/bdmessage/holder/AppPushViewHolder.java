/*
 * Builds and fills the push-style banner for MessagePopup. createView inflates the layout and
 * looks up each child view. bind copies an AppPushData into those views and, when an end time is
 * set, runs a countdown that writes hours, minutes and seconds on each tick. The bound data is
 * kept so that onExpose and onClick can report events with its push id. The countdown is cancelled
 * when the root view leaves the window, and createView must run before bind, since bind writes
 * into the views it finds.
 */
package com.valsaro.beishop.bdbase.bdmessage.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.core.ActivityLifecycleTracker;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.bdmessage.model.AppPushData;
import com.valsaro.beishop.bdbase.utils.AvatarImageLoader;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AppPushViewHolder implements MessageHolder {
    private AppPushData pushData;
    private View rootView;

    /**
     * Only the activity and the app's foreground state decide; the data itself is not checked
     * here.
     */
    @Override
    public boolean canShow(Object data, Activity activity) {
        if (activity == null) {
            return false;
        } else if (!ActivityLifecycleTracker.getInstance().appInForeground) {
            return false;
        }
        return true;
    }

    /**
     * Returning true makes MessagePopup add the swipe-up-to-close touch listener to this banner.
     */
    @Override
    public boolean isBlocking() {
        return true;
    }

    /**
     * data must be an AppPushData or null. null returns early and keeps any data bound earlier.
     */
    @Override
    public void bind(Object data) {
        AppPushData pushData = (AppPushData) data;
        if (pushData == null) {
            return;
        }
        this.pushData = pushData;
        // Each icon is shown only when its address is non-empty and is then loaded as a circle;
        // otherwise its view is hidden.
        if (!TextUtils.isEmpty(pushData.mTitleIcon)) {
            AvatarImageLoader.createLoader(AppGlobals.getApplication()).load(pushData.mTitleIcon).circleCrop().into(titleIconView);
            titleIconView.setVisibility(View.VISIBLE);
        } else {
            titleIconView.setVisibility(View.GONE);

        }
        titleView.setText(pushData.mTitle);
        descView.setText(pushData.mContent);
        if (!TextUtils.isEmpty(pushData.mRightIcon)) {
            AvatarImageLoader.createLoader(AppGlobals.getApplication()).load(pushData.mRightIcon).circleCrop().into(rightIconView);
            rightIconView.setVisibility(View.VISIBLE);
        } else {
            rightIconView.setVisibility(View.GONE);
        }
        // gmtEnd is an end time in the form that CountdownTimer and TimeUtils.getRemainingSeconds
        // take. Zero or less hides the whole countdown block.
        if (pushData.gmtEnd > 0) {
            timeContainer.setVisibility(View.VISIBLE);
            timeDescView.setText(pushData.mTimeDesc);
            timer = new CountdownTimer().setInterval(pushData.gmtEnd).setListener(countDownCallback);

            timer.start(100L);
            // The hour cells are decided once, at bind time. With 7,300 seconds left, 7300/60/60 =
            // 2 shows them, while 3,599 seconds gives 0 and hides them for the rest of the
            // countdown.
            long leftHours = TimeUtils.getRemainingSeconds(pushData.gmtEnd) / 60 / 60;
            if ((int) leftHours > 0) {
                hourView.setVisibility(View.VISIBLE);
                hourDescView.setVisibility(View.VISIBLE);

            } else {
                hourView.setVisibility(View.GONE);
                hourDescView.setVisibility(View.GONE);
            }
        } else {
            timeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView() {
        // Inflated with the application context and no parent; MessagePopup later places it in a
        // PopupWindow.
        rootView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.layout_app_push, null);
        titleIconView = rootView.findViewById(R.id.iv_title_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);
        rightIconView = rootView.findViewById(R.id.iv_right_icon);
        timeContainer = rootView.findViewById(R.id.ll_time_container);
        timeDescView = rootView.findViewById(R.id.tv_time_desc);
        hourView = rootView.findViewById(R.id.tv_countdown_houer);
        hourDescView = rootView.findViewById(R.id.tv_hour_desc);
        minuteView = rootView.findViewById(R.id.tv_countdown_minute);
        minuteDescView = rootView.findViewById(R.id.tv_minute_desc);
        secondView = rootView.findViewById(R.id.tv_countdown_second);
        secondDescView = rootView.findViewById(R.id.tv_second_desc);
        // The countdown ends with the popup: closing it takes the view off the window.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onExpose() {
        // Needs an earlier bind that succeeded, since the event values come from the stored
        // pushData.
        if (pushData == null) {
            return;
        }
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("target", pushData.target);
        eventParams.put("push_id", pushData.mPushId);
        eventParams.put("title", pushData.mTitle);
        eventParams.put("type", "beidian");
        eventParams.put("desc", pushData.mContent);
        PageTracker.getInstance().trackGlobalEvent("push_show", eventParams);
    }

    /**
     * The route target comes from the argument, but the click event uses the stored pushData. An
     * empty target skips both routing and tracking.
     */
    @Override
    public void onClick(Object pushInfo) {
        AppPushData data = (AppPushData) pushInfo;
        if (data == null || TextUtils.isEmpty(data.target)) {
            return;
        }
        UrlRouter.route(AppGlobals.getApplication(), data.target, null);
        if (pushData != null) {
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("push_id", pushData.mPushId);
            eventParams.put("type", "beidian");
            PageTracker.getInstance().trackPageEvent(null, "贝店下拉push_点击", eventParams);
        }
    }

    private ImageView titleIconView;
    private TextView titleView;
    private TextView descView;
    private ImageView rightIconView;
    private LinearLayout timeContainer;
    private TextView timeDescView;
    TextView hourView;
    private TextView hourDescView;
    TextView minuteView;
    private TextView minuteDescView;
    TextView secondView;
    private TextView secondDescView;
    private CountdownTimer timer;


    /**
     * Turns the remaining milliseconds into two-digit hours, minutes within the hour, and seconds
     * with one decimal. For 3,725,400 ms this gives 3725 s, 62 min and 1 h, shown as 01, 02 and
     * 5.4.
     */
    private CountdownTimer.CountdownListener countDownCallback = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            long leftSeconds = millisUntilFinished / 1000;
            int leftMinutes = (int) (leftSeconds / 60);
            int leftHouers = leftMinutes / 60;
            hourView.setText(String.format(Locale.CHINA, "%02d", leftHouers));
            minuteView.setText(String.format(Locale.CHINA, "%02d", leftMinutes - leftHouers * 60));
            secondView.setText(String.format(Locale.CHINA, "%02.1f", (millisUntilFinished / 1000F % 60F)));
        }

        @Override
        public void onFinish() {
        }
    };
}
