/*
 * Manages one shared floating view once install has registered activity lifecycle callbacks. On
 * each resume the view is attached to the activity's decor view when one of its router targets
 * matches a configured router, or when a web page's url contains a configured target. On each
 * pause the view is detached. show fills in the view's text, image and countdown, and setVisible
 * passes visibility through. Before install, or after uninstall clears the view, show and
 * setVisible return without doing anything.
 */
package com.valsaro.beishop.bdbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager2;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.util.LifecycleAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.beishop.bdbase.utils.CountdownTimer;
import com.valsaro.beishop.bdbase.view.DoubleCommissionView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入口管理
 */
public final class DoubleCommissionFloat {

    /**
     * A single view shared by all activities. A view can have only one parent, which is why it is
     * removed before each add.
     */
    private static DoubleCommissionView2 floatView;
    /**
     * Last resumed activity, used by uninstall to reach its decor view. It is held weakly so this
     * static field does not keep the activity alive.
     */
    private static WeakReference<Activity> activityRef; // 类型使用弱引用

    private static LifecycleAdapter lifecycleCallbacks = new LifecycleAdapter() {

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);

            if(activity!=null && floatView!=null) {
                // Recorded on every resume, even when the page turns out not to match.
                activityRef = new WeakReference<>(activity);

                ArrayList<String> routers= ConfigManager.getInstance().getDoubleCommissionRouters();
                ArrayList<String> webUrls=ConfigManager.getInstance().getDoubleCommissionTargets();

                boolean isInRouter=false;
                // The page matches if any configured router appears in the activity's target list.
                // For example, targets [a, b] and routers [c, b] match on b.
                List<String> lists = HBRouter.getTarget(activity);
                if (lists != null && routers!=null) {
                    for (int i = 0; i < routers.size(); i++) {
                        if(lists.contains(routers.get(i))){
                            isInRouter=true;
                            break;
                        }
                    }
                }

                //针对WebView界面单独加处理
                if(activity.getClass()!=null && activity.getClass().toString()!=null &&
                    (activity.getClass().toString().contains("BdWXDevActivity") ||
                        activity.getClass().toString().contains("WebViewActivity")
                    )
                    && activity.getIntent()!=null
                    && !TextUtils.isEmpty(activity.getIntent().getStringExtra("url"))
                    && webUrls!=null) {

                    // The second route covers web pages. The activity class name must contain one
                    // of the two names, and its "url" extra must contain any configured target as
                    // a substring. Either route alone is enough to set isInRouter.
                    for (int i=0;i<webUrls.size();i++){
                        if(activity.getIntent().getStringExtra("url").contains(webUrls.get(i))){
                            isInRouter=true;
                            break;
                        }
                    }
                }

                if (isInRouter){

                    //先从已经添加的父布局中移除
                    if (floatView.getParent()!=null){
                        ((ViewGroup) floatView.getParent()).removeView(floatView);
                    }

                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity= Gravity.BOTTOM | Gravity.RIGHT;
                    // The bottom margin is the bottom inset plus dpToPx(108), and the right margin
                    // is dpToPx(5). For example, a 48-pixel inset and a dpToPx(108) result of 324
                    // give a 372-pixel margin.
                    lp.bottomMargin=AppUtils.getBottomInsetHeight((Context) activity)+AppUtils.dpToPx(108.0f);
                    lp.rightMargin=AppUtils.dpToPx(5.0f);
                    rootView.addView(floatView,lp);

                    // Exposure is reported only if the view is visible when attached. The first
                    // router target is included when one exists.
                    if (floatView.getVisibility()== View.VISIBLE){//悬浮出现上报
                        Map<String,Object> map=new HashMap<>();
                        map.put("e_name","佣金翻倍卡悬浮_曝光");
                        if (lists!=null && lists.size()>0){
                            map.put("router",lists.get(0));
                        }
                        AnalyseManager2.getTracker().onEventWithParams("float_start",map);
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);

            // The view is removed on every pause, whether the page matched or not. Removing a view
            // that is not a child of this decor view has no effect.
            if(activity!=null){
                ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                rootView.removeView(floatView);
            }
        }
    };

    public static void install(Application app) {
        if (null == app) return;

        // Activity lifecycle callbacks exist only from API 14. Below that no view is created, so
        // every later call does nothing.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
            floatView = DoubleCommissionView2.getInstance(app.getApplicationContext());
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static void uninstall(Application app) {
        if (null == app) return;
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

            // floatView is cleared only while the last resumed activity can still be reached.
            if (activityRef != null && activityRef.get() != null && floatView != null) {
                ViewGroup rootView = (ViewGroup) activityRef.get().getWindow().getDecorView();
                rootView.removeView(floatView);
                floatView = null;
            }
        }
    }

    public static void show(long endTime, String desc, String imgUrl, String targetUrl){
        if(floatView==null){
            return;
        }

        // An empty targetUrl keeps the previous target, and an empty imgUrl keeps the current
        // image.
        if (!TextUtils.isEmpty(targetUrl)){
            floatView.targetUrl = targetUrl;
        }

        if (TextUtils.isEmpty(desc)){
            floatView.descText.setVisibility(View.GONE);
        } else {
            floatView.descText.setVisibility(View.VISIBLE);
            floatView.descText.setText(desc);
        }

        if (!TextUtils.isEmpty(imgUrl)){
            Glide.b(floatView.getContext()).a(imgUrl).a(floatView.bgImage);
        }

        // The old timer is cancelled so that only the timer from the latest show call drives the
        // view.
        if (floatView.countDownTimer != null) {
            floatView.countDownTimer.cancel();//清空旧定时器
        }

        floatView.endTime = endTime;
        // An endTime of 0 or less hides the time text and starts no timer. A positive value is
        // formatted at once and then counted down by a new CountdownTimer started with 1000L.
        if (floatView.endTime > 0) {//无截止时间隐藏逻辑
            floatView.timeText.setVisibility(View.VISIBLE);
            floatView.timeText.setText(floatView.formatTime(TimeUtils.formatRemaining(endTime)));

            floatView.countDownTimer = new CountdownTimer();
            floatView.countDownTimer.setInterval(endTime).setListener(floatView.timerCallback).start(1000L);
        } else {
            floatView.timeText.setVisibility(View.GONE);
        }
    }

    //赋予控制显隐
    public static void setVisible(boolean visible){
        if(floatView==null)
            return;

        floatView.setCommissionViewVisibility(visible);
    }

}
