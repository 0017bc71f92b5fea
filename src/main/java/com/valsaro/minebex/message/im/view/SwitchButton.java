package com.valsaro.minebex.message.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 聊天设置里的开关(置顶、消息免打扰)
 */
public class SwitchButton extends Switch {

    /**
     * Two-argument constructor so the switch can be inflated from layout XML.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
