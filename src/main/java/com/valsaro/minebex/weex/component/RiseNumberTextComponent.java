/*
 * Weex component wrapping RiseNumberText: it maps style and animation properties onto the view and
 * stores the target number and whether to show it as float. The host-view factory posts a start on
 * the main looper 100 ms after creation. The start uses numberRise and isFloat as they stand at
 * that moment, so only values set within that window are animated. color, fontSize and textAlign
 * are handled directly in setProperty; other keys go to the superclass.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

public class RiseNumberTextComponent extends WXComponent<RiseNumberText> {

    private boolean isFloat = true;
    private float numberRise;

    public RiseNumberTextComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basic) {
        super(instance, parent, basic);
    }

    @Override
    protected RiseNumberText initComponentHostView(Context context) {
        RiseNumberText riseNumberText = new RiseNumberText(context);
        // 特殊处理，延迟启动动画
        Handler handler = new Handler(Looper.getMainLooper());
        // Props applied in the 100 ms before this runs (number, text, isFloat, duration, delay)
        // shape the animation. Changes after it do not restart it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host view can be gone if the component was destroyed before the delay ran
                // out.
                if (getHostView() == null)
                    return;
                if (isFloat)
                    getHostView().withNumber(numberRise).start();
                else
                    getHostView().withNumber((int) numberRise).start();
            }
        }, 100);
        return riseNumberText;
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            // These three keys return true even when the value is null and nothing is applied, so
            // super never sees them.
            case "color":
                String color = WXUtils.getString(param, null);
                if (color != null) {
                    setTextColor(color);
                }
                return true;
            case "fontSize":
                String fontSize = WXUtils.getString(param, null);
                if (fontSize != null) {
                    setTextSize(fontSize);
                }
                return true;
            case "textAlign":
                String textAlign = WXUtils.getString(param, null);
                if (textAlign != null) {
                    setTextAlign(textAlign);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

  @WXComponentProp(name = "text")
  public void setText(float text) {
    getHostView().setText(String.valueOf(text));
    this.numberRise = text;
  }

    @WXComponentProp(name = "fontSize")
    public void setTextSize(String textSize) {
        Map<String, Object> styles = new HashMap<>(1);
        styles.put("fontSize",textSize);
        // Wraps the value in a one-entry style map so WXStyle.getFontSize can convert it against
        // the instance viewport width.
        getHostView().setTextSize(WXStyle.getFontSize(styles, getInstance().getInstanceViewPortWidth()));
    }
    @WXComponentProp(name = "color")
    public void setTextColor(String textColor) {
        getHostView().setTextColor(WXResourceUtils.getColor(textColor));
    }

    @WXComponentProp(name = "duration")
    public void setDuration(int duration) {
        getHostView().setDuration(duration);
    }

    @WXComponentProp(name = "delay")
    public void setDelay(int delay) {
        getHostView().setDelay(delay);
    }

    @WXComponentProp(name = "textAlign")
    public void setTextAlign(String align) {
        getHostView().setTextAlign(align);
    }

    @WXComponentProp(name = "isFloat")
    public void isFloat(boolean isFloat) {
        // Only read by the delayed start, so it must be set within the first 100 ms.
        this.isFloat = isFloat;
    }

    @WXComponentProp(name = "number")
    public void withNumber(float number) {
        // Stores the target only. Nothing is displayed until the delayed start animates toward it.
        this.numberRise = number;
    }
}
