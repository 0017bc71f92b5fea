/*
 * Adds three JS-callable methods to an edit component, all acting on its WXEditText host view:
 * clearing the text, replacing it with the cursor at the end, and toggling password masking. Each
 * is a no-op while the host view is not yet created.
 */
package com.valsaro.minebex.weex.component;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

/**
 * 输入框扩展
 */
public class BBWXEditText extends AbstractEditComponent {
    public BBWXEditText(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @JSMethod
    public void clear() {
        WXEditText wxEditText = getHostView();
        if (wxEditText != null) {
            if (wxEditText.getText().length() > 0) {// clear content text
                wxEditText.getText().clear();
            }
        }
    }

    @JSMethod
    public void setText(String text) {
        WXEditText wxEditText = getHostView();
        if (wxEditText != null) {
            wxEditText.setText(text);
            // Moves the cursor to the end of the shown text, which a maxlength filter may have
            // cut; null or empty text puts it at 0.
            wxEditText.setSelection(wxEditText.length());
        }
    }

    /**
     * true shows the characters plainly (HideReturnsTransformationMethod only hides carriage
     * returns); false masks them with the password transformation.
     */
    @JSMethod
    public void show(boolean show) {
        WXEditText wxEditText = getHostView();
        if (wxEditText != null) {
            if (show) {
                wxEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                wxEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
