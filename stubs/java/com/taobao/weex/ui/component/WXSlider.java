// Stand-in for the Weex SDK (not served): the slider component.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import com.taobao.weex.ui.view.BaseFrameLayout;
import com.taobao.weex.ui.view.WXCirclePageAdapter;
import com.taobao.weex.ui.view.WXCircleViewPager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public class WXSlider extends WXVContainer<FrameLayout> {
    protected WXCirclePageAdapter mAdapter;
    protected ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean isInfinite = true;
    private WXCircleViewPager mViewPager;

    public WXSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        mViewPager = new WXCircleViewPager(context);
        mViewPager.setCircle(isInfinite);
        mAdapter = new WXCirclePageAdapter(isInfinite);
        mViewPager.setAdapter(mAdapter);
        BaseFrameLayout host = new BaseFrameLayout(context);
        host.addView(mViewPager);
        return host;
    }
}
