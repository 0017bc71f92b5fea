/*
 * Base activity that reports its lifecycle to PageTracker: onStart binds page info for annotated
 * activities, onResume starts the page, onPause stops it and onStop destroys it. The analyse
 * overloads send custom actions with optional extras to trackPageEvent, using this activity as the
 * page host. On Android 8.0 and 8.1, when FixOrientationUtils asks for it, onCreate resets the
 * requested orientation by reflection and setRequestedOrientation ignores calls.
 */
package com.valsaro.minebex.analyse.superclass;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minebex.android.util.FixOrientationUtils;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentHolder;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoBinder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * activity 基类, 在生命周期中进行页面统计
 */
public class AnalyseActivity extends AppCompatActivity implements PageComponentHolder, PageListenerProvider {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Applies only when targetSdkVersion is above 26 and the device runs API 26 or 27. The
        // reset happens before super.onCreate, so the framework's onCreate already sees an
        // unspecified orientation.
        if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (FixOrientationUtils.isFixOrientation(this)) {
                try {
                    // Reads Activity's private mActivityInfo by reflection; any failure is printed
                    // and creation goes on with the original orientation.
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo info = (ActivityInfo) field.get(this);
                    info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        PageTracker pageTracker = PageTracker.getInstance();
        // Unannotated activities are not bound here but still receive the start, stop and destroy
        // calls.
        if (PageTracker.hasPageAnnotation(this)) {
            pageTracker.bindPageInfo(this);
        }

    } 

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance()
                   .onPageStart(this);
    }

    @Override
    public void onPause() {
        PageTracker.getInstance()
                   .onPageStop(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Because onStop destroys the page record, returning from the background goes through
        // onStart again, which binds the page info anew before onResume starts it.
        PageTracker.getInstance()
                   .onPageDestroy(this);
        super.onStop();
    }

    public void analyse(String action) {
        analyse(action, null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void analyse(String action, Map extraMap) {
        analyse(this, action, extraMap);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void analyse(Object pageHost, String action, Map extraMap) {
        PageTracker.getInstance()
                   .trackPageEvent(pageHost, action, extraMap);
    }

    public String getPageName() {
        return PageTracker.getInstance()
                          .getPageTarget(this);
    }

    public void onTrack(View v) {

    };

    /**
     * Returns no extra map by default; subclasses override it.
     */
    public HashMap<String, Object> getExtMapInfo() {
        return null;
    }

    /**
     * 返回页面对应的 router
     *
     * @param position 多router页面中router对应的position
     */
    public String getRouter(List<String> trackers, int position) {
        // position must be a valid index into trackers, otherwise List.get throws
        // IndexOutOfBoundsException.
        return trackers.get(position);
    }

    /**
     * 重新收集缓存id
     */
    public void reFillIdTags() {
        if (PageTracker.hasPageAnnotation(this)) {
            // getAnnotation gives null when the class has no TrackingConfig, and that null is
            // passed on as is.
            TrackingConfig trackingConfig = this.getClass()
                                                .getAnnotation(TrackingConfig.class);
            PageInfo pageInfo = PageInfoBinder.getInstance()
                                              .getPageInfo(this);
            // Fields are recollected only when PageInfoBinder already holds info for this
            // activity.
            if (pageInfo != null) {
                PageTracker.collectAnnotatedFields(this, pageInfo, trackingConfig);
            }
        }
    }

	@Override
    public List<PageComponent> getPageComponents() {
    	return null;
    }

	@Override
    public List<PageListener> getPageListener() {
    	return null;
    }

    /**
     * 兼容处理 Android 8.0/8.1, 需要修正方向时不调用 setRequestedOrientation
     *
     * @param requestedOrientation 设置的方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Unlike onCreate, this check does not look at targetSdkVersion; when it passes, the
        // requested orientation is dropped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if ((FixOrientationUtils.isFixOrientation(this)))
                return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
