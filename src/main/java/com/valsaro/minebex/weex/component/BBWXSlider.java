/*
 * Replaces WXSlider's host view with its own circular pager and adapter, and injects them into the
 * superclass's private fields by reflection so the inherited slider logic drives them. When the
 * "infinite" attribute is false, padding and page-margin attributes given in 750-unit design width
 * are scaled to pixels. They are then applied so neighbouring pages show at the edges. With
 * "center" alignment, an extra page-change listener shifts the padding as pages are selected.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.adapter.BBWXPageAdapter;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXSlider;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.BaseFrameLayout;
import com.taobao.weex.ui.view.WXCircleViewPager;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

@Component(lazyload = false)
public class BBWXSlider extends WXSlider {
    /**
     * Attribute keys; they are read only when the slider is not infinite.
     */
    public static final String MIDDLE_PAGE = "sliderMiddlePageAlign";
    public static final String PADDING_LEFT = "sliderPaddingLeft";
    public static final String PADDING_RIGHT = "sliderPaddingRight";
    public static final String PAGE_MARGIN = "sliderItemMargin";

    /**
     * Pixel values; they stay 0 for an infinite slider or when parsing fails.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPageMargin;
    private boolean mMiddlePage;
    private WXCircleViewPager mViewPager;

    @Deprecated
    public BBWXSlider(final WXSDKInstance instance,
                      final WXVContainer parent,
                      final String instanceId,
                      final boolean isLazy,
                      BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public BBWXSlider(final WXSDKInstance instance,
                      final WXVContainer parent,
                      BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public BaseFrameLayout initComponentHostView(@NonNull Context context) {
        BaseFrameLayout indicatorHostView = new BaseFrameLayout(context);
        // Defaults to true when there are no attributes or no "infinite" entry.
        boolean isInfinite = true;
        if (getAttrs() != null) {
            WXAttr attr = getAttrs();
            isInfinite = WXUtils.getBoolean(attr.get("infinite"), true);
            // Writes the flag into WXSlider's private isInfinite so the inherited logic agrees
            // with this pager; on failure the exception is printed and the superclass keeps its
            // own value.
            try {
                Field field = WXSlider.class.getDeclaredField("isInfinite");
                field.setAccessible(true);
                field.set(this, isInfinite);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isInfinite) {
                String paddingLeft = WXUtils.getString(attr.get(PADDING_LEFT), "");
                String paddingRight = WXUtils.getString(attr.get(PADDING_RIGHT), "");
                String pageMargin = WXUtils.getString(attr.get(PAGE_MARGIN), "");
                String middlePage = WXUtils.getString(attr.get(MIDDLE_PAGE), "");
                try {
                    // Scales design units to pixels as value × screenWidth / 750. For example, 30
                    // on a 1080-px screen gives 30 × 1.44 = 43.2, truncated to 43. A missing
                    // attribute is the empty string, which fails to parse and resets all three
                    // values to 0; mMiddlePage then keeps its previous value.
                    mPaddingLeft = (int) (Integer.parseInt(paddingLeft) * ((float) (DeviceInfo.getScreenWidth(context)) / 750));
                    mPaddingRight = (int) (Integer.parseInt(paddingRight) * ((float) (DeviceInfo.getScreenWidth(context)) / 750));
                    mPageMargin = (int) (Integer.parseInt(pageMargin) * ((float) (DeviceInfo.getScreenWidth(context)) / 750));
                    mMiddlePage = TextUtils.equals(middlePage, "center");
                } catch (Exception e) {
                    mPaddingLeft = 0;
                    mPaddingRight = 0;
                    mPageMargin = 0;
                }
            }
        }

        mViewPager = new WXCircleViewPager(context);
        try {
            // Puts this pager into WXSlider's private mViewPager so the inherited methods operate
            // on it.
            Field field = WXSlider.class.getDeclaredField("mViewPager");
            field.setAccessible(true);
            field.set(this, mViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager.setCircle(isInfinite);
        mViewPager.setLayoutParams(params);
        // mAdapter and mPageChangeListener are inherited; the adapter receives the same infinite
        // flag and pixel values as the pager.
        mAdapter = new BBWXPageAdapter(isInfinite, mPaddingLeft, mPaddingRight, mPageMargin);
        mViewPager.setAdapter(mAdapter);
        indicatorHostView.addView(mViewPager);
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        registerActivityStateListener();
        // Turning clipping off lets the neighbouring pages draw inside the padding, and the page
        // margin sets the gap between them.
        if (mPaddingLeft != 0 || mPaddingRight != 0 || mPageMargin != 0) {
            mViewPager.setClipToPadding(false);
            mViewPager.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
            mViewPager.setPageMargin(mPageMargin);
            if (mMiddlePage) {
                mViewPager.addOnPageChangeListener(new PageChangeListener());
            }
        }
        return indicatorHostView;
    }

    /**
     * For a centre-aligned, padded slider, rebalances the horizontal padding on each selection.
     * lastPos holds the real position of the last handled selection, so reselecting it returns
     * early. It is updated only when the component has at least one event.
     */
    protected class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int lastPos = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mAdapter.getRealPosition(position) == lastPos) {
                return;
            }
            // Nothing to adjust when the adapter holds no real pages.
            if (mAdapter == null || mAdapter.getRealCount() == 0) {
                return;
            }
            int pos = mAdapter.getRealPosition(position);
            if (mChildren != null && pos < mChildren.size()) {
                if (mPaddingLeft != 0 || mPaddingRight != 0) {
                    // Uses the raw pager position against the child count. The first and last
                    // positions keep the configured padding so the edge page sits flush.
                    if (position == 0 || position == mChildren.size() - 1) {
                        mViewPager.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
                    } else {
                        // Moves half the right padding to the left. For example, left 40 and right
                        // 60 give paddingMiddle 30, so the padding becomes 70 on the left and 30
                        // on the right, which centres the middle page.
                        int paddingMiddle = mPaddingRight / 2;
                        mViewPager.setPadding(mPaddingLeft + paddingMiddle, 0, mPaddingRight - paddingMiddle, 0);
                    }
                }
                if (getEvents().size() == 0) {
                    return;
                }
                lastPos = mAdapter.getRealPosition(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Factory used when registering the component; it always builds through the three-argument
     * constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws
                IllegalAccessException, InvocationTargetException, InstantiationException {
            return new BBWXSlider(instance, parent, basicComponentData);
        }
    }
}
