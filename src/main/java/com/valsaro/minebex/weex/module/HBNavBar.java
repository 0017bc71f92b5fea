/*
 * Weex module that lets page JavaScript drive the native top bar: title, background colour, left
 * and right buttons, and visibility. Each call first finds the TopBarController for the calling
 * instance and silently does nothing when none is found. JSON params are turned into navbar model
 * objects by serialising them and parsing the string with GsonUtils. Button taps flow back to
 * JavaScript through kept-alive callbacks.
 */
package com.valsaro.minebex.weex.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.navbar.model.NavBarBackgroundModel;
import com.valsaro.minebex.navbar.model.NavBarButtonModel;
import com.valsaro.minebex.navbar.model.NavBarTitleModel;
import com.valsaro.minebex.navbar.topbar.ButtonClickListener;
import com.valsaro.minebex.navbar.topbar.TopBarController;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.weex.WXDevFragment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过端上的标题栏模块来设置 Weex 页面的标题栏
 */
public class HBNavBar extends WXModule {

    /**
     * Does nothing for null params or when the conversion yields null.
     */
    @JSMethod
    public void setTitle(JSONObject params) {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null && params != null) {
            NavBarTitleModel titleModel = GsonUtils.fromJson4(params.toString(), NavBarTitleModel.class);
            if (titleModel != null) {
                topBarController.setTopBarTitle(titleModel);
            }
        }
    }

    @JSMethod
    public void setBackgroundColor(JSONObject params) {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null && params != null) {
            NavBarBackgroundModel navBarBackgroundModel = GsonUtils.fromJson4(params.toString(), NavBarBackgroundModel.class);
            if (navBarBackgroundModel != null) {
                // The instance is passed along with the model, unlike the title call.
                topBarController.setTopBarBackgroundColor(navBarBackgroundModel, mWXSDKInstance);
            }
        }
    }

    /**
     * A null or empty array is ignored and leaves the current buttons in place; removeLeftButtons
     * clears them. Models are collected in array order, with no null check on each.
     */
    @JSMethod
    public void setLeftButtons(JSONArray params, final JSCallback callback) {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null && params != null && params.size() > 0) {
            List<NavBarButtonModel> models = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                NavBarButtonModel model = GsonUtils.fromJson4(params.getJSONObject(i).toString(), NavBarButtonModel.class);
                models.add(model);
            }
            topBarController.setTopBarLeftButtons(models, new ButtonClickListener() {
                @Override
                public void onClick(int index) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("index", index);
                        // invokeAndKeepAlive keeps the callback usable, so every tap, not just the
                        // first, sends {"index": n} with the index the controller reports.
                        callback.invokeAndKeepAlive(result);
                    }
                }
            });
        }
    }

    /**
     * Mirrors setLeftButtons for the right side, including ignoring an empty array.
     */
    @JSMethod
    public void setRightButtons(JSONArray params, final JSCallback callback) {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null && params != null && params.size() > 0) {
            List<NavBarButtonModel> models = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                NavBarButtonModel model = GsonUtils.fromJson4(params.getJSONObject(i).toString(), NavBarButtonModel.class);
                models.add(model);
            }
            topBarController.setTopBarRightButtons(models, new ButtonClickListener() {
                @Override
                public void onClick(int index) {
                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        result.put("index", index);
                        callback.invokeAndKeepAlive(result);
                    }
                }
            });
        }
    }

    @JSMethod
    public void removeLeftButtons() {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null) {
            topBarController.removeTopBarLeftButtons();
        }
    }

    @JSMethod
    public void removeRightButtons() {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null) {
            topBarController.removeTopBarRightButtons();
        }
    }

    @JSMethod
    public void show() {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null) {
            topBarController.showTopBar();
        }
    }

    @JSMethod
    public void hide() {
        TopBarController topBarController = getNavBarContextListener();
        if (topBarController != null) {
            topBarController.hideTopBar();
        }
    }

    /**
     * Resolution order: the instance's context itself, if it implements TopBarController.
     * Otherwise the fragments of its FragmentActivity are searched, and the first WXDevFragment
     * whose instance id equals this module's instance id is returned. Returns null for any other
     * context or when no fragment matches.
     */
    private TopBarController getNavBarContextListener() {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof TopBarController) {
            return (TopBarController)context;
        } else if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity.getSupportFragmentManager() != null) {
                List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
                if (fragmentList.size() > 0) {
                    for (Fragment fragment : fragmentList) {
                        // 判断是否是本实例的对应的Fragment
                        if (fragment instanceof WXDevFragment) {
                            WXDevFragment wxDevFragment = (WXDevFragment) fragment;
                            // Matching by instance id lets several Weex fragments share one
                            // activity while each page drives only its own bar.
                            if (wxDevFragment.getInstance() != null && mWXSDKInstance != null && TextUtils.equals(wxDevFragment.getInstance().getInstanceId(), mWXSDKInstance.getInstanceId())) {
                                return (TopBarController) fragment;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

}
