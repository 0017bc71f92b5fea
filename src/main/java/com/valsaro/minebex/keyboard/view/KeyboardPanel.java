/*
 * A layout wrapping a MultiKeyboardView that turns key codes into edits on a target
 * KeyboardEditText. The constructor inflates a layout chosen by category, but no Keyboard is
 * attached until setKeyboardType loads one and registers this panel as the action listener. onKey
 * first forwards each code to the external key listener, then treats -13 and -8 as close, -5 as
 * delete, skips -10, and inserts any other code as a character at the selection.
 */
package com.valsaro.minebex.keyboard.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valsaro.minebex.keyboard.KeyboardEditText;
import com.valsaro.minebex.weex.R;

/**
 * 定制键盘基础布局视图
 */
public final class KeyboardPanel extends RelativeLayout implements KeyboardView.OnKeyboardActionListener {

    /**
     * 键盘类型
     */
    public static final int KEYBOARD_CATEGORY_GENERAL = 1;// 默认的数字键盘
    public static final int KEYBOARD_CATEGORY_DECIMAL = 2;// 小数点数字键盘
    /**
     * Steward gets its own layouts here and in MultiKeyboardView, and the dialog hides its header
     * for it.
     */
    public static final int KEYBOARD_CATEGORY_STEWARD = 4;// 管家版定制的数字键盘

    /**
     * Both inflated layouts must contain a MultiKeyboardView with this id for the cast and later
     * calls to work.
     */
    MultiKeyboardView numberKeyboardView;
    private Keyboard keyboard;

    /**
     * The current category; KeyboardPanelTouchListener reads it to reload the same layout.
     */
    int keyboardType;
    /**
     * The field that receives edits, set by KeyboardDialog and replaced by
     * KeyboardPanelTouchListener.
     */
    KeyboardEditText targetEditText;
    private KeyboardDialog.OnKeyDownListener keyListener;

    /**
     * When null, the close keys only hide the key view and notify no one.
     */
    private OnOkOrHiddenKeyListener okOrHiddenKeyListener;

    /**
     * 创建定制键盘视图
     *
     * @param context      窗口环境
     * @param keyboardType 键盘种类
     * @param listener     按键回调
     */
    public KeyboardPanel(Context context, int keyboardType, KeyboardDialog.OnKeyDownListener listener) {
        super(context);
        this.keyboardType = keyboardType;
        keyListener = listener;
        if (keyboardType == KEYBOARD_CATEGORY_STEWARD) {
            inflate(getContext(), R.layout.beidai_layout_keyboard_input_steward, this);
        } else {
            inflate(getContext(), R.layout.beidai_layout_keyboard_input, this);
        }
        numberKeyboardView = (MultiKeyboardView) findViewById(R.id.keyboard_number);
    }

    /**
     * Hides only the key view; the dialog stays showing.
     */
    private void hideKeyboardView() {
        numberKeyboardView.setVisibility(GONE);
    }

    /**
     * 设置键盘类型
     */
    void setKeyboardType(int type) {
        // Any value outside the three constants, such as 3, takes the default branch.
        keyboardType = type;
        switch (type) {
            case KEYBOARD_CATEGORY_GENERAL:
                keyboard = new Keyboard(getContext(), R.xml.beidai_keyboard_number);
                break;
            case KEYBOARD_CATEGORY_DECIMAL:
                keyboard = new Keyboard(getContext(), R.xml.beidai_keyboard_decimal);
                break;
            case KEYBOARD_CATEGORY_STEWARD:
                keyboard = new Keyboard(getContext(), R.xml.beidai_keyboard_steward);
                break;
            default:
                // 其他类型使用身份证键盘布局
                keyboard = new Keyboard(getContext(), R.xml.beidai_keyboard_idcard);
                break;
        }

        // 为键盘视图设置键盘布局
        numberKeyboardView.setKeyboard(keyboard);
        // Set on every load, replacing any earlier listener.
        numberKeyboardView.setOnKeyboardActionListener(this);
    }

    /**
     * 设置 “OK” 或 “隐藏” 按钮点击监听器
     *
     * @param listener 点击监听器
     */
    public void setOnOKOrHiddenKeyClickListener(OnOkOrHiddenKeyListener listener) {
        okOrHiddenKeyListener = listener;
    }

    /**
     * Casts the code to a char and replaces the selection with it; with a collapsed cursor this is
     * a plain insert. Example: text 123 with 1 to 3 selected and code '5' becomes 15, with the
     * cursor at 2.
     */
    private void insertChar(int primaryCode) {
        KeyboardEditText focusCurrent = targetEditText;
        Editable editable = focusCurrent.getEditableText();
        int start = focusCurrent.getSelectionStart();
        int end = focusCurrent.getSelectionEnd();
        String insertChar = Character.toString((char) primaryCode);
        editable.replace(start, end, insertChar); // 替换文字
        // 对光标进行重新的定位
        if (start != end) {
            focusCurrent.setSelection(start + insertChar.length());
        }
    }

    /**
     * Replaces the external key listener; KeyboardEditText.setKeyDownListener calls it.
     */
    public void setOnKeyListener(KeyboardDialog.OnKeyDownListener listener) {
        keyListener = listener;
    }

    public interface OnEditTextTouchListener {

        void onEditTextTouch(KeyboardEditText view, MotionEvent event);
    }

    @Override
    public void onPress(int primaryCode) {
        // MultiKeyboardView tracks the highlight only for the codes it accepts.
        if (numberKeyboardView != null) {
            numberKeyboardView.setKeyHighlighted(primaryCode, true);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        if (numberKeyboardView != null) {
            numberKeyboardView.setKeyHighlighted(primaryCode, false);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // 根据 ASCII 码值对数据进行相对应的处理
        if (keyListener != null) {
            // The external listener sees every code, including those this method then ignores.
            keyListener.onKey(primaryCode);
        }
        // -13 and -8 follow the same path: the target loses focus, then the OK or hide listener is
        // called, or with none set the key view is hidden.
        if (primaryCode == -13) {
            // 清除输入框焦点
            if (targetEditText != null && targetEditText.hasFocus()) {
                targetEditText.clearFocus();
            }
            if (okOrHiddenKeyListener != null) {
                okOrHiddenKeyListener.onOkOrHiddenKeyClick();
            } else {
                hideKeyboardView();
            }
        } else if (primaryCode == -8) {
            // 清除输入框焦点
            if (targetEditText != null && targetEditText.hasFocus()) {
                targetEditText.clearFocus();
            }
            if (okOrHiddenKeyListener != null) {
                okOrHiddenKeyListener.onOkOrHiddenKeyClick();
            } else {
                hideKeyboardView();
            }
        } else if (primaryCode == -5) {
            // A collapsed cursor deletes the char before it, otherwise the range; at 0, start
            // clamps so delete(0,0) does nothing. Example: cursor 3 in 1234 gives 124.
            if (targetEditText != null) {
                int start = targetEditText.getSelectionStart();
                int end = targetEditText.getSelectionEnd();
                if (start == end) {
                    --start;
                }
                if (start < 0) {
                    start = 0;
                }
                targetEditText.getEditableText().delete(start, end); // 删除内容
            }
        } else if (primaryCode != -10) {
            if (targetEditText != null) {
                // In the decimal and steward categories, 46 is inserted only when the whole text
                // is non-empty and has no '.'; empty text or 1.5 rejects it, while 15 accepts it.
                if (primaryCode == 46 && (keyboardType == KEYBOARD_CATEGORY_DECIMAL ||
                        keyboardType == KEYBOARD_CATEGORY_STEWARD)) {
                    String textChar = targetEditText.getText().toString();
                    if (!TextUtils.isEmpty(textChar) && !textChar.contains(".")) {
                        insertChar(primaryCode);
                    }
                } else {
                    insertChar(primaryCode);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Text and swipe callbacks are not used by this panel.
     */
    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

}
