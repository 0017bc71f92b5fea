/*
 * Input panel layout whose text field, send view, container and two Space placeholders are
 * assigned by InputPanel_ViewBinding. Text and hint pass straight through to the EditText.
 * onTouchEvent treats touches at or above the outside-touch placeholder's bottom as outside the
 * input area. When the keyboard is showing and dismissOnTouchOutside is set, such a touch hides
 * the keyboard and, unless keepVisible is set, also the input container.
 */
package com.valsaro.beishop.bdbase.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.legacy.widget.Space;

import butterknife.BindView;

/**
 * 键盘输入面板
 */
public class InputPanel extends LinearLayout {

    @BindView
    EditText mEtInput;
    @BindView
    View mInputClickArea;
    @BindView
    View mLlInputContainer;
    @BindView
    Space mKeyboardPlaceHolder;
    @BindView
    View mTvSendComment;
    @BindView
    Space mOutSideTouchPlaceHolder;

    /**
     * 键盘是否显示
     */
    private boolean keyboardShowing;

    /**
     * 是否点击输入面板外部关闭输入面板
     */
    private boolean dismissOnTouchOutside;
    /**
     * 点击发送后输入面板是否保持可见状态
     */
    private boolean keepVisible;
    private int navigationBarHeight;

    private OnInputSendListener inputSendListener;

    protected InputPanel() {
        super(null);
    }

    public String getInput() {
        return mEtInput.getText().toString();
    }

    protected void setInputText(String inputText) {
        mEtInput.setText(inputText);
    }

    protected void setHint(String hint) {
        mEtInput.setHint(hint);
    }

    /**
     * requestLayout is required because editing the LayoutParams height alone does not re-measure
     * the placeholder.
     */
    private void setKeyboardHeight(int keyboardHeight) {
        mKeyboardPlaceHolder.getLayoutParams().height = keyboardHeight;
        mKeyboardPlaceHolder.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No outside region exists while the placeholder has zero height, so default handling
        // applies.
        if (mOutSideTouchPlaceHolder.getHeight() <= 0) {
            return super.onTouchEvent(event);
        }
        float outSideTouchY = mOutSideTouchPlaceHolder.getBottom();
        // Example: with a placeholder bottom of 600, a touch at y 580 counts as outside and one at
        // y 620 does not.
        boolean outSideTouch = event.getY() <= outSideTouchY;
        if (outSideTouch && keyboardShowing && dismissOnTouchOutside) {
            KeyboardHelper.hideKeyboard(mEtInput);

            if (!keepVisible) {
                mLlInputContainer.setVisibility(GONE);
            }

            // Consumes the touch even when the container stays visible.
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnInputSendListener(OnInputSendListener inputSendListener) {
        this.inputSendListener = inputSendListener;
    }

    public void setNavigationbarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    public interface OnInputSendListener {
    }

}
