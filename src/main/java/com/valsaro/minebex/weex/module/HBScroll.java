/*
 * Weex module that lets page JavaScript ask the native host to scroll its list to the top, finding
 * the ScrollTopControl the same way HBNavBar finds its top bar.
 */
package com.valsaro.minebex.weex.module;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.valsaro.minebex.scroll.ScrollTopControl;
import com.valsaro.minebex.scroll.model.ScrollTopModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.weex.WXDevFragment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class HBScroll extends WXModule {
    @JSMethod
    public void pageScrollToTop(JSONObject params) {
        // Null params are ignored, but the converted model is passed on without a null check, so a
        // null model can reach the controller.
        ScrollTopControl contextListener = getNavBarContextListener();
        if (contextListener != null && params != null) {
            ScrollTopModel model = GsonUtils.fromJson4(params.toString(), ScrollTopModel.class);
            contextListener.listScrollToTop(model);
        }
    }

    /**
     * Returns the context when it implements ScrollTopControl, otherwise the first WXDevFragment
     * in the activity whose instance id matches this module's. Returns null when neither is found,
     * which makes pageScrollToTop a no-op.
     */
    private ScrollTopControl getNavBarContextListener() {
        Context context = mWXSDKInstance.getContext();
        if (context instanceof ScrollTopControl) {
            return (ScrollTopControl) context;
        } else if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity.getSupportFragmentManager() != null) {
                List<Fragment> fragmentList = fragmentActivity.getSupportFragmentManager().getFragments();
                if (fragmentList.size() > 0) {
                    for (Fragment fragment : fragmentList) {
                        // 判断是否是本实例的对应的Fragment
                        if (fragment instanceof WXDevFragment) {
                            WXDevFragment wxDevFragment = (WXDevFragment) fragment;
                            // Instance id matching keeps a call from scrolling another Weex page
                            // hosted in the same activity.
                            if (wxDevFragment.getInstance() != null && mWXSDKInstance != null && TextUtils.equals(wxDevFragment.getInstance().getInstanceId(), mWXSDKInstance.getInstanceId())) {
                                return (ScrollTopControl) fragment;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
