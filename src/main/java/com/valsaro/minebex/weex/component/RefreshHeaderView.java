/*
 * Weex component whose host view is a pull-to-refresh loading layout, built from the class set in
 * the shared PtrConfig and pinned to a fixed header height after each layout. The layout is always
 * built for pulling from the start in vertical orientation.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class RefreshHeaderView extends WXComponent<BaseLoadingLayout> {

    public RefreshHeaderView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected BaseLoadingLayout initComponentHostView(@NonNull Context context) {
        try {
            // Builds whatever loading layout class is configured, by reflection, through its
            // four-argument constructor. Any failure falls back to MineBexPtrLoadingLayout with the
            // same arguments.
            return (BaseLoadingLayout) PtrConfig.getInstance().getLoadingLayoutCls().getConstructor(
                    Context.class, PullToRefreshBase.Mode.class, PullToRefreshBase.Orientation.class, AttributeSet.class)
                    .newInstance(context, PullToRefreshBase.Mode.PULL_FROM_START,
                            PullToRefreshBase.Orientation.VERTICAL, null);
        } catch (Exception e) {
            // Reflection failures, such as a missing constructor or a constructor that throws, are
            // only logged before the fallback below is used.
            e.printStackTrace();
        }
        return new MineBexPtrLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START,
                PullToRefreshBase.Orientation.VERTICAL, null);
    }

    @Override
    public void onFinishLayout() {
        super.onFinishLayout();
        // Runs after super so that its sizes replace those from the layout pass: width -1
        // (MATCH_PARENT) and height 120dp in pixels, with the last four arguments zero.
        setHostLayoutParams(getHostView(),-1, CommonUtil.dpToPxAppContext(120.0F), 0,0,0,0);
    }
}
