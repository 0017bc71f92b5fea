/*
 * Shows a message banner as a PopupWindow pinned to the top of the current activity, just below
 * the status bar. Callers must call setBizType first, which picks the MessageHolder that builds,
 * fills and handles the banner, and then call show(data). The holder, content view, countdown
 * timer and touchStartY are shared with the package's click, touch and auto-dismiss helpers. After
 * showing, a countdown started half a second later closes the banner. The banner also closes when
 * its host activity is destroyed, on a click, or on an upward swipe for blocking holders.
 */
package com.valsaro.beishop.bdbase.bdmessage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BaseUtils;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.bdmessage.holder.AppPushViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.CommonMsgViewHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.FloatTopMsgHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.MessageHolder;
import com.valsaro.beishop.bdbase.bdmessage.holder.OrderNotPayHolder;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;

/**
 * AppPush 样式
 */
public final class MessagePopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Banner lifetime in seconds; AutoDismissRunnable reads it when it sets the countdown
     * deadline.
     */
    static int AUTO_HIDE_SECONDS = 3;
    /**
     * 点击处理
     */
    MessageHolder msgHolder;
    /**
     * Y position of the last ACTION_DOWN, written and read by AddCartDialogClickListener.
     */
    int touchStartY;

    /**
     * One timer per popup, reused across shows. dismiss cancels it, and AutoDismissRunnable
     * cancels it before each restart.
     */
    final CountdownTimer countDownTimer = new CountdownTimer();
    CountdownTimer.CountdownListener countDownCallback = new CountdownTimer.CountdownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Reaching the deadline is what closes the banner automatically.
            dismiss();
        }
    };

    /**
     * 跟随app生命周期关闭popup
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only the destruction of the activity that hosts the banner triggers a dismiss; other
            // activities finishing leave the banner open.
            if (activity == MessagePopup.this.activity) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismiss();
                }
            }
        }
    };

    /**
     * 设置popup业务场景类型
     */
    public MessagePopup setBizType(String bizTypeStr) {
        // An empty type leaves the current holder and view untouched. An unknown non-empty type
        // clears the holder, so a later show returns false.
        if (TextUtils.isEmpty(bizTypeStr)) {
            return this;
        }

        switch (bizTypeStr) {
            case "BIZ_TYPE_COMMON":
                msgHolder = new CommonMsgViewHolder();
                break;
            case "BIZ_TYPE_IM":
                msgHolder = new FloatTopMsgHolder();
                break;
            case "BIZ_TYPE_CART_PAY_ALERT":
                msgHolder = new OrderNotPayHolder();
                break;
            case "BIZ_TYPE_APP_PUSH":
                msgHolder = new AppPushViewHolder();
                break;
            default:
                msgHolder = null;
        }

        if (msgHolder != null) {
            // The view is built once per setBizType call, so show only binds data into a view that
            // already exists.
            contentView = msgHolder.createView();
        }
        return this;
    }

    /**
     * 直接显示，需要先 {@link MessagePopup#setBizType}
     *
     * @return true 显示成功
     */
    public boolean show(Object msgData) {
        // Without data or a view built by setBizType, nothing is shown and no listeners are
        // registered.
        if (msgData == null || contentView == null) {
            return false;
        }

        activity = AppGlobals.getCurrentActivity();
        boolean canShow = activity != null && msgHolder != null && msgHolder.canShow(msgData, activity);
        if (!canShow) { //判断时机是显示的前一刻
            return false;
        }

        if (msgHolder != null) {
            msgHolder.bind(msgData);
            // A click goes to the holder and then dismisses the banner. The swipe-up touch
            // listener is added only for holders that report blocking, such as the app-push holder
            // and not the common one.
            contentView.setOnClickListener(new SkuPanelSetup(this, msgData));
            if (msgHolder.isBlocking()) {
                contentView.setOnTouchListener(new AddCartDialogClickListener(this));
            }
        }

        //关闭事件
        AppGlobals.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        //popup显示
        if (activity != null && !BaseUtils.isActivityDead(activity)) {
            try {
                if (activity != null && contentView != null) {
                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    // Full width with height taken from the content, shown with Gravity.TOP at a y
                    // offset equal to the status bar height, so the banner sits just under the
                    // status bar.
                    popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setAnimationStyle(R.style.apppush_anim_style);
                    popupWindow.showAtLocation(rootView, Gravity.TOP, 0, CommonUtil.getStatusBarHeight(AppGlobals.getCurrentActivity()));

                    // The countdown starts 500 ms after showing, so the banner stays up for
                    // roughly AUTO_HIDE_SECONDS plus that half second.
                    new Handler().postDelayed(new AutoDismissRunnable(this), 500);
                    contentView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //埋点
        if (msgHolder != null) {
            // Exposure is reported once canShow has passed. true is returned even when the
            // activity was dead or showing threw, because those cases only skip creating the
            // window.
            msgHolder.onExpose();
        }
        return true;
    }

    /**
     * 强制关闭
     */
    public void dismiss() {
        // Can be called repeatedly: the timer is cancelled every time, and the window is closed
        // only while it is showing. Listeners are unregistered only when show created a window.
        try {
            countDownTimer.cancel();
            if (popupWindow != null && contentView != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                contentView.setVisibility(View.GONE);
                AppGlobals.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
