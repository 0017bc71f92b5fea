/*
 * Connects the scrolling MarqueeView to Weex. It maps the value, color and fontSize attributes
 * onto the view and stops the scroll loop when the component is destroyed.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义 跑马灯 组件
 */

public class MarqueeText extends WXComponent<MarqueeView> {
    public MarqueeText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MarqueeView initComponentHostView(@NonNull Context context) {
        MarqueeView view = new MarqueeView(context);
        // Only the later call has a lasting effect, so the text starts out black.
        view.setTextColor(16);
        view.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public boolean setProperty(String key, Object value) {
        // Both keys are handled here and return true even when the value is null, so the base
        // class never applies them as ordinary styles.
        switch (key) {
            case "color":
                String color = WXUtils.getString(value, null);
                if(null != color) {
                    setTextColor(color);
                }
                return true;
            case "fontSize":
                String fontSize = WXUtils.getString(value, null);
                if(null != fontSize) {
                    setTextSize(fontSize);
                }
                return true;

        }

        return super.setProperty(key, value);
    }

    @WXComponentProp(name = "value")
    public void setText(String text) {
        getHostView().setText(text);
    }

    @WXComponentProp(name = "fontSize")
    public void setTextSize(String fontSize) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("fontSize", fontSize);
        // The size is wrapped in a one-entry style map so WXStyle can scale it against the
        // instance's viewport width.
        getHostView().setTextSize(WXStyle.getFontSize(map, getInstance().getInstanceViewPortWidth()));
    }

    @WXComponentProp(name = "color")
    public void setTextColor(String color) {
        getHostView().setTextColor(WXResourceUtils.getColor(color));
    }

    @Override
    public void destroy() {
        // Stopping the roll removes the repeating frame callback, so the view no longer posts
        // itself again.
        super.destroy();
        getHostView().stopRoll();
    }
}
