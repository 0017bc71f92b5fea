/*
 * Hides the toolbar of the hosting BaseActivity and removes the top margin of its content view. It
 * reaches both through reflection on private fields.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.ToolBarHelper;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 去掉导航栏
 */
public class HybridActionChangeNavigationBarHidden implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            // Any context other than a BaseActivity changes nothing but still reports success.
            BaseActivity activity = null;
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }
            if (activity != null) {
                // Reads the private toolbar helper field by reflection; if the field name changes
                // or the helper is null, the exception is reported as a failure.
                Field field = BaseActivity.class.getDeclaredField("mToolBarHelper");
                field.setAccessible(true);
                ToolBarHelper mToolBarHelper = (ToolBarHelper) field.get(activity);
                mToolBarHelper.toolBar.setVisibility(View.GONE);
                Field userViewField = mToolBarHelper.getClass().getDeclaredField("mUserView");
                userViewField.setAccessible(true);
                View userView = ((View) userViewField.get(mToolBarHelper));
                // The top margin is zeroed only for FrameLayout params, so the content moves up
                // into the space the hidden toolbar leaves.
                if (userView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) userView.getLayoutParams()).topMargin = 0;
                }
            }
            hybridCallback.actionDidFinish(null, null);
        } catch (Exception e) {
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
