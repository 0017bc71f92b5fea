/*
 * Singleton that, once opened, puts the check panel over every resumed activity and takes it off
 * when the activity pauses. On resume it keeps a weak reference to the activity, fetches that
 * activity's event JSON from DataCenter, and adds or reuses the panel in the decor view. It fills
 * the panel with clickable views found by walking the view tree with OnClickListenerChecker. The
 * panel's refresh button rebuilds the content for the current activity, and its close button
 * unregisters the callbacks and removes the panel. The open flag is static.
 */
package com.valsaro.minebex.automation.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.automation.DataCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeZhaCheckViewManager implements NeZhaCheckView.INeZhaCheckViewListener {
    /**
     * Set as the panel's view tag, so that findViewWithTag can find an existing panel in a decor
     * view.
     */
    private static final String TAG = "com.valsaro.minebex.nzcheck.NeZhaCheckView";
    // 开启实时检查开关
    private static boolean isNeZhaCheckViewOpen = false;
    private static NeZhaCheckViewManager sInstance;
    private Application mApp;
    private WeakReference<Activity> mCurrentActivity;

    private NeZhaCheckViewManager() {
    }

    /**
     * Double-checked creation. The application is stored only on the first call, and later
     * arguments are ignored.
     */
    public static NeZhaCheckViewManager getInstance(Application application) {
        if (null == sInstance) {
            synchronized (NeZhaCheckViewManager.class) {
                if (null == sInstance) {
                    sInstance = new NeZhaCheckViewManager();
                    sInstance.mApp = application;
                }
            }
        }
        return sInstance;
    }

    public static boolean isNeZhaCheckViewOpen() {
        return isNeZhaCheckViewOpen;
    }

    /**
     * 开启悬浮框
     */
    public void displayNeZhaView() {
        // The panel appears on the next activity resume, not on the activity already showing.
        mApp.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        isNeZhaCheckViewOpen = true;
    }

    /**
     * 关闭悬浮框
     */
    public void closeNeZhaView() {
        mApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Removes the panel from the last resumed activity, if that activity has not been
        // collected.
        removeNeZhaCheckView(getCurrentActivity());
        isNeZhaCheckViewOpen = false;
    }

    /**
     * 获取当前activity
     */
    private Activity getCurrentActivity() {
        if (null != mCurrentActivity) {
            return mCurrentActivity.get();
        }
        return null;
    }

    /**
     * 添加自定义View到Activity的DecorView
     * 并将bindEventsContent、可点击的view作为信息显示暴露出来
     *
     * @param activity
     * @param bindEventsContent       本页面已绑定事件
     */
    private void addNeZhaCheckView(Activity activity, JsonObject bindEventsContent) {
        if (null == activity) {
            return;
        }
        // Assumes the window's decor view is a FrameLayout; the cast throws otherwise.
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (null == decorView) {
            return;
        }
        // Reuses a panel already in this decor view so that a second one is not stacked on top.
        NeZhaCheckView neZhaCheckView = decorView.findViewWithTag(TAG);
        if (null == neZhaCheckView) {
            neZhaCheckView = new NeZhaCheckView(activity);
            neZhaCheckView.setListener(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are given in dp and converted with dip2px, keeping the panel clear of the
            // top, bottom and right edges.
            lp.bottomMargin = dip2px(activity, 100);
            lp.topMargin = dip2px(activity, 100);
            lp.rightMargin = dip2px(activity, 80);
            neZhaCheckView.setLayoutParams(lp);
            neZhaCheckView.setTag(TAG);
            decorView.addView(neZhaCheckView);
        } else {
            neZhaCheckView.setVisibility(View.VISIBLE);
        }

        // Both lists get the same results; each setter keeps only the tagged or only the untagged
        // views.
        List<View> results = checkClickableViews(activity);
        if (null != results) {
            neZhaCheckView.setUnbindNezhaIdViews(results);
            neZhaCheckView.setBindNezhaIdViews(results);
        }
        if (null != bindEventsContent) {
            // The count is the number of top-level entries in the JSON object.
            neZhaCheckView.setEventsSizeInfo("此页面下发无痕打点数量：" + bindEventsContent.entrySet().size());
            neZhaCheckView.setEventsContentInfo(JsonFormatUtil.formatJson(bindEventsContent.toString()));
        } else {
            neZhaCheckView.setEventsSizeInfo("此页面没有下发无痕打点数据");
        }
    }

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A weak reference, so holding the current activity does not keep it from being
            // garbage collected.
            mCurrentActivity = new WeakReference<>(activity);
            JsonObject bindEventsContent = getBindJson(activity);
            addNeZhaCheckView(activity, bindEventsContent);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Removing on pause means the next resume builds a fresh panel with current data.
            removeNeZhaCheckView(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    /**
     * dp转换px
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, so the result rounds to the nearest pixel. For example, 100
        // dp at density 2.625 gives 262.5 + 0.5 = 263.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Get current bind events from cache memory
     */
    private JsonObject getBindJson(Activity activity) {
        return DataCenter.getInstance().getData(activity);
    }

    /**
     * Query all bind events from Activity root View
     */
    private Map<String, String> queryBindEvents(Activity activity) {
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        return queryBindEvents(decorView);
    }

    /**
     * Query All bind events View from root View
     */
    private Map<String, String> queryBindEvents(ViewGroup rootView) {
        // Maps each tag value under key 2131623995 to the view's resource entry name, searching
        // depth-first. A repeated tag value keeps the name found last. A failed name lookup skips
        // that view.
        Map<String, String> results = new HashMap<>();
        int childCount = rootView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rootView.getChildAt(i);
            if (null != child.getTag(2131623995)) {
                try {
                    results.put(child.getTag(2131623995).toString(), child.getResources().getResourceEntryName(child.getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (child instanceof ViewGroup) {
                results.putAll(queryBindEvents((ViewGroup) child));
            }
        }
        return results;
    }

    /**
     * 返回DecorView下所有设置了点击事件的view
     */
    private List<View> checkClickableViews(Activity activity) {
        List<View> results = new ArrayList<>();
        // Starts from the decor view, so the results also cover views outside the content area.
        results.addAll(getContainListenerChildViews((ViewGroup) (activity.getWindow().getDecorView())));
        return results;
    }

    /**
     * return all child view which view containing Clicklistener
     *
     * @param parent parent view.
     * @return all child view list.
     */
    private List<View> getContainListenerChildViews(ViewGroup parent) {
        List<View> viewList = new ArrayList<>();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            if (OnClickListenerChecker.getInstance().startCheck(childView)) {
                viewList.add(childView);
            }
            // Recurses into every ViewGroup except ListView and RecyclerView. Those lists are
            // checked themselves, but their item views are not.
            if (childView instanceof ViewGroup && !(childView instanceof ListView) && !(childView instanceof RecyclerView)) {
                viewList.addAll(getContainListenerChildViews((ViewGroup) childView));
            }
        }

        return viewList;
    }

    /**
     * 从Activity移除NeZhaCheckView
     */
    private void removeNeZhaCheckView(Activity activity) {
        // A null activity can come from getCurrentActivity once the weak reference has cleared.
        if (null == activity) return;
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        if (null == decorView) return;
        NeZhaCheckView neZhaCheckView = decorView.findViewWithTag(TAG);
        if (null != neZhaCheckView) {
            // 移除旧View
            decorView.removeView(neZhaCheckView);
        }
    }


    @Override
    public void refresh() {
        // Rebuilds the panel for the activity that was last resumed. If it is gone,
        // addNeZhaCheckView returns at once.
        addNeZhaCheckView(getCurrentActivity(), getBindJson(getCurrentActivity()));
    }

    @Override
    public void close() {
        closeNeZhaView();
    }
}
