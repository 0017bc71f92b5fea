/*
 * A Weex refresh component with its own header view. It tracks pull, release and refresh states
 * and drives the header's visuals from the pull callbacks. It also registers with the parent's
 * swipe layout and reports each refresh offset change to JS as a "bdpullingdown" event. Height
 * comes from the refreshHeight attribute and is reapplied after each layout.
 */
package com.valsaro.minebex.weex.component;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.CommonUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BaseBounceView;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义 刷新组件
 */

public class MinebexRefreshComponent extends WXRefresh implements WXSwipeLayout.OnRefreshOffsetChangedListener {
    private RefreshHeaderView refreshHeaderView;
    private static final int VALUE_DEFAULT_HEIGHT = 120;
    private static final int VALUE_PX_2_DP = 2;
    /**
     * State constants. The state field starts at 0, which is STATE_PULL.
     */
    private static final int STATE_PULL = 0;
    private static final int STATUE_RELEASE = 1;
    private static final int STATUE_REFRESH = 2;
    private int state;
    private int refreshHeight = VALUE_DEFAULT_HEIGHT;

    public MinebexRefreshComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        // The header is created and added as a child when the component is constructed, so the
        // other methods can use refreshHeaderView.
        refreshHeaderView = new RefreshHeaderView(instance, parent, basicComponentData);
        addChild(refreshHeaderView);
    }

    @Override
    public float getLayoutHeight() {
        // Always reports 70 dp in pixels, whatever the style says.
        return CommonUtil.dpToPxAppContext(70);
    }

    @WXComponentProp(name = "localRefresh")
    public void isUseLocalRefresh(boolean use) {
        if(use) {
            refreshHeaderView.setVisibility("visible");
        } else {
            refreshHeaderView.setVisibility("hidden");
        }
    }

    @WXComponentProp(name = "refreshHeight")
    public void getRefreshHeight(int height) {
        // The attribute value is halved before it is used as dp, so 240 gives 120 dp. The default
        // is 120.
        refreshHeight = height / VALUE_PX_2_DP;
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPxAppContext(refreshHeight),
                0, 0, 0, 0);
    }

    @Override
    public void onFinishLayout() {
        super.onFinishLayout();
        // The height is applied again after each layout pass. When the parent host is a bounce
        // view, this component is also added as a listener on its swipe layout.
        setHostLayoutParams(getHostView(), ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPxAppContext(refreshHeight),
                0, 0, 0, 0);
        if (getParent() != null && getParent().getHostView() instanceof BaseBounceView) {
            ((BaseBounceView) getParent().getHostView()).getSwipeLayout().addOnRefreshOffsetChangedListener(this);
        }
    }

    @Override
    public void onPullingDown(float dy, int pullingDistance, float viewHeight) {
        super.onPullingDown(dy, pullingDistance, viewHeight);
        StringBuilder builder = new StringBuilder();
        builder.append(dy).append(" ").append(pullingDistance).append(" ").append(viewHeight);
        // Header methods run only on state changes. Pulling past viewHeight switches to release,
        // and going back below it switches to pull. The first pull never calls pullToRefresh
        // because state starts at STATE_PULL.
        if(pullingDistance > viewHeight) {
            if(state != STATUE_RELEASE) {
                refreshHeaderView.getHostView().releaseToRefresh();
                state = STATUE_RELEASE;
            }
        } else if(state != STATE_PULL) {
            refreshHeaderView.getHostView().pullToRefresh();
            state = STATE_PULL;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        state = STATUE_REFRESH;
        refreshHeaderView.getHostView().refreshing();
    }

    @Override
    public void setDisplay(String display) {
        super.setDisplay(display);
        // Only the value "hide" resets the header and sets the state back to pull.
        if(!TextUtils.isEmpty(display) && display.equals("hide")) {
            refreshHeaderView.getHostView().reset();
            state = STATE_PULL;
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Only the offset is real; dy and viewHeight are always sent as 0.
        Map<String, Object> result = new HashMap<>();
        result.put("dy", 0);
        result.put("pullingDistance", offset);
        result.put("viewHeight", 0);
        fireEvent("bdpullingdown", result);
    }
}
