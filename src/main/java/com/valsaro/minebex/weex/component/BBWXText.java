/*
 * Adds a "textIndent" attribute to the Weex text component. setProperty converts the design-unit
 * value to pixels, and updateExtra rebuilds the incoming text layout with a first-line leading
 * margin of that size before passing it on. Every property, textIndent included, still reaches the
 * superclass.
 */
package com.valsaro.minebex.weex.component;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.utils.DeviceInfo;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXText;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class BBWXText extends WXText {
    private static final String TEXT_INDENT = "textIndent";
    /**
     * First-line indent in pixels; 0 means layouts pass through unchanged.
     */
    private int mTextIndent;
    private static final int DEFAULT_SCREEN_WIDTH = 750;//默认按照为设计稿rpx换算

    public BBWXText(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);

    }

    public BBWXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        if (TextUtils.equals(key, TEXT_INDENT) && param instanceof String) {
            try {
                // Integer arithmetic: "28" on a 1080-px screen gives 28 × 1080 / 750 = 40. A value
                // that fails to parse leaves the previous indent in place.
                mTextIndent = Integer.parseInt((String) param) * DeviceInfo.getScreenWidth(MinebexApp.appContext) / DEFAULT_SCREEN_WIDTH;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.setProperty(key, param);
    }

    @Override
    public void updateExtra(Object data) {
        if (mTextIndent != 0 && data instanceof StaticLayout) {
            StaticLayout staticLayout = (StaticLayout) data;
            CharSequence charSequence = staticLayout.getText();
            // Only SpannableString text is rebuilt. The new string copies just the characters, so
            // earlier spans are dropped. LeadingMarginSpan.Standard(mTextIndent, 0) indents the
            // first line of each paragraph and no other line, across the whole text.
            if (charSequence instanceof SpannableString) {
                SpannableString spannableString = new SpannableString(charSequence.toString());
                spannableString.setSpan(new LeadingMarginSpan.Standard(mTextIndent, 0), 0, charSequence.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The new layout reuses the old paint, width, alignment and line spacing, with
                // includepad set to true.
                data = new StaticLayout(spannableString, staticLayout.getPaint(), staticLayout.getWidth(), staticLayout.getAlignment(), staticLayout.getSpacingMultiplier(), staticLayout.getSpacingAdd(), true);
            }
        }
        super.updateExtra(data);
    }

    /**
     * Factory used when registering the component; it builds through the three-argument
     * constructor.
     */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws
                IllegalAccessException, InvocationTargetException, InstantiationException {
            return new BBWXText(instance, parent, basicComponentData);
        }
    }
}
